package com.wu.simon.zhongke.utils;

import android.content.Context;

import cn.smssdk.EventHandler;
import cn.smssdk.SMSSDK;

/**
 * Thin wrapper around the SMS verification SDK. getSMSCode registers the screen's handler, which
 * then also receives the answer to submitSMSCode; screens unregister it in onDestroy.
 */
public class SMSUtils {

    /** Mainland China, the only country the app sends codes to. */
    private static final String COUNTRY = "86";
    /** Placeholders: the stand-in SDK needs no real key. */
    private static final String APP_KEY = "zhongke";
    private static final String APP_SECRET = "zhongke";

    public static void initSMS(Context context) {
        SMSSDK.initSDK(context, APP_KEY, APP_SECRET);
    }

    /**
     * Asks for a code sent to phone. handler gets EVENT_GET_VERIFICATION_CODE now and
     * EVENT_SUBMIT_VERIFICATION_CODE after submitSMSCode, on a background thread.
     */
    public static void getSMSCode(String phone, EventHandler handler) {
        // one handler at a time, so pressing the button twice does not answer a submit twice
        SMSSDK.unregisterAllEventHandler();
        SMSSDK.registerEventHandler(handler);
        SMSSDK.getVerificationCode(COUNTRY, phone);
    }

    public static void submitSMSCode(String phone, String code) {
        SMSSDK.submitVerificationCode(COUNTRY, phone, code);
    }
}
