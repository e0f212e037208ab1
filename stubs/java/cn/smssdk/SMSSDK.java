/*
 * Stand-in for the SMS verification SDK's cn.smssdk.SMSSDK (not available here): a plain
 * replacement that sends no SMS. It makes a random 4-digit code per phone number, writes it to the
 * log (tag "SMSSDK") and checks it on submit. Test hook: lastCode(phone).
 */
package cn.smssdk;

import android.content.Context;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * Verification codes by SMS. Answers go to the registered handlers on a background thread, as the
 * real SDK's do.
 */
public class SMSSDK {

    private static final String TAG = "SMSSDK";

    public static final int EVENT_GET_VERIFICATION_CODE = 2;
    public static final int EVENT_SUBMIT_VERIFICATION_CODE = 3;
    public static final int RESULT_COMPLETE = -1;
    public static final int RESULT_ERROR = 0;

    private static final List<EventHandler> handlers = new CopyOnWriteArrayList<EventHandler>();
    private static final Map<String, String> codes = new ConcurrentHashMap<String, String>();
    private static final Random random = new Random();
    private static final ExecutorService executor = Executors.newSingleThreadExecutor(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread thread = new Thread(r, "SMSSDK");
            thread.setDaemon(true);
            return thread;
        }
    });

    public static void initSDK(Context context, String appKey, String appSecret) {
    }

    public static void registerEventHandler(EventHandler handler) {
        if (handler != null && !handlers.contains(handler)) {
            handlers.add(handler);
        }
    }

    public static void unregisterAllEventHandler() {
        handlers.clear();
    }

    /**
     * Makes a new code for phone (replacing an earlier one) and logs it.
     */
    public static void getVerificationCode(String country, String phone) {
        if (phone == null || phone.trim().length() == 0) {
            dispatch(EVENT_GET_VERIFICATION_CODE, RESULT_ERROR, error(603, "请输入手机号码"));
            return;
        }
        String code = String.format("%04d", random.nextInt(10000));
        codes.put(phone, code);
        Log.i(TAG, "verification code for +" + country + " " + phone + ": " + code);
        dispatch(EVENT_GET_VERIFICATION_CODE, RESULT_COMPLETE, Boolean.FALSE);
    }

    /**
     * Answers RESULT_COMPLETE when code is the last one made for phone, else RESULT_ERROR.
     */
    public static void submitVerificationCode(String country, String phone, String code) {
        String expected = phone == null ? null : codes.get(phone);
        if (expected != null && expected.equals(code)) {
            Map<String, Object> data = new HashMap<String, Object>();
            data.put("country", country);
            data.put("phone", phone);
            dispatch(EVENT_SUBMIT_VERIFICATION_CODE, RESULT_COMPLETE, data);
        } else {
            dispatch(EVENT_SUBMIT_VERIFICATION_CODE, RESULT_ERROR, error(468, "验证码错误"));
        }
    }

    /**
     * Test hook: the last code made for phone, or null.
     */
    public static String lastCode(String phone) {
        return codes.get(phone);
    }

    private static Throwable error(int status, String description) {
        JSONObject json = new JSONObject();
        try {
            json.put("status", status);
            json.put("description", description);
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
        return new Throwable(json.toString());
    }

    private static void dispatch(final int event, final int result, final Object data) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                for (EventHandler handler : handlers) {
                    handler.afterEvent(event, result, data);
                }
            }
        });
    }
}
