/*
 * Wraps one payment: the constructor keeps the order's fields, alipay() builds the order string
 * and hands it to PayTask on a new thread, and the result string is parsed on the main thread to
 * call the listener given to setOnPayResult.
 */
package com.wu.simon.zhongke.utils;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.alipay.sdk.app.PayTask;

/**
 * Pays one order through Alipay. The payment runs on a background thread and the outcome is
 * answered on the main thread (onPaySuccess only for resultStatus 9000).
 */
public class PayUtils {

    private static final String SUCCESS = "9000";

    private Activity activity;
    private String orderNo;
    private String name;
    private String info;
    private String price;
    private OnPayResult onPayResult;
    /**
     * Bound to the main looper, so results arrive on the main thread whichever thread built this
     * object.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    public PayUtils(Activity activity, String orderNo, String name, String info, String price) {
        this.activity = activity;
        this.orderNo = orderNo;
        this.name = name;
        this.info = info;
        this.price = price;
    }

    public void setOnPayResult(OnPayResult onPayResult) {
        this.onPayResult = onPayResult;
    }

    public void alipay() {
        // Built on the calling thread before the worker starts.
        final String orderInfo = getOrderInfo();
        new Thread(new Runnable() {
            @Override
            public void run() {
                PayTask payTask = new PayTask(activity);
                // pay blocks until the payment flow ends, which is why it runs off the main
                // thread.
                final String result = payTask.pay(orderInfo);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // The listener is read only when the result arrives, so it may be set
                        // after alipay(); with none set the outcome is dropped.
                        if (onPayResult == null) {
                            return;
                        }
                        if (SUCCESS.equals(getResultStatus(result))) {
                            onPayResult.onPaySuccess();
                        } else {
                            onPayResult.onPayFail();
                        }
                    }
                });
            }
        }).start();
    }

    private String getOrderInfo() {
        // Each field becomes key="value", joined with &, e.g. out_trade_no="A1"&subject="...".
        return "out_trade_no=\"" + orderNo + "\""
                + "&subject=\"" + name + "\""
                + "&body=\"" + info + "\""
                + "&total_fee=\"" + price + "\""
                + "&service=\"mobile.securitypay.pay\""
                + "&payment_type=\"1\""
                + "&_input_charset=\"utf-8\"";
    }

    /**
     * Reads the value in braces after "resultStatus=" from a result such as
     * resultStatus={9000};memo={};result={...}.
     */
    private static String getResultStatus(String result) {
        if (result == null) {
            return null;
        }
        String key = "resultStatus={";
        // Trace for resultStatus={9000};memo={}: the key sits at 0, start moves past its 14
        // characters to 14, the next } is at 18, and 9000 is returned. A missing key or brace
        // gives null, which counts as failure.
        int start = result.indexOf(key);
        if (start < 0) {
            return null;
        }
        start += key.length();
        int end = result.indexOf("}", start);
        return end < 0 ? null : result.substring(start, end);
    }

    public interface OnPayResult {
        void onPaySuccess();

        void onPayFail();
    }
}
