package com.wu.simon.zhongke.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.network.wu.simon.simonsframework.utils.ToastUtils;

/**
 * Opens a QQ chat with a given number.
 */
public class QQUtils {

    /**
     * Starts QQ's chat with qq, or shows "未安装QQ" when QQ is not installed.
     */
    public static void jumpToQQ(Context context, String qq) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("mqqwpa://im/chat?chat_type=wpa&uin=" + qq));
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        if (intent.resolveActivity(context.getPackageManager()) == null) {
            ToastUtils.ShowToastMessage("未安装QQ", context);
            return;
        }
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            ToastUtils.ShowToastMessage("未安装QQ", context);
        }
    }
}
