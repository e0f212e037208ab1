/*
 * Stand-in for the Alipay SDK's com.alipay.sdk.app.PayTask (not available here): a billing
 * replacement that never takes money and always answers "not paid" (resultStatus 6001, the user
 * cancelled). Test hook: lastOrderInfo().
 */
package com.alipay.sdk.app;

import android.app.Activity;
import android.util.Log;

/**
 * Runs one payment. pay blocks, so callers run it off the main thread.
 */
public class PayTask {

    private static volatile String lastOrderInfo;

    public PayTask(Activity activity) {
    }

    /**
     * Returns the result string in Alipay's format: resultStatus={..};memo={..};result={..}.
     */
    public String pay(String orderInfo) {
        lastOrderInfo = orderInfo;
        Log.i("PayTask", "pay (stand-in, not paid): " + orderInfo);
        return "resultStatus={6001};memo={用户取消};result={}";
    }

    /**
     * Test hook: the order string of the last pay call, or null.
     */
    public static String lastOrderInfo() {
        return lastOrderInfo;
    }
}
