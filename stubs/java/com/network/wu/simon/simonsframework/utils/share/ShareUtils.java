// Stand-in (replacement) for ShareUtils of the app maker's "simonsframework" helper library,
// written from its callers in this project. It also stands in for the share SDKs behind it
// (QQ/Qzone, Sina Weibo, WeChat, Tencent Weibo authorisation): nothing leaves the device.
package com.network.wu.simon.simonsframework.utils.share;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;

import com.network.wu.simon.simonsframework.utils.PreferencesUtils;
import com.sina.weibo.sdk.api.share.BaseResponse;
import com.sina.weibo.sdk.api.share.IWeiboHandler;
import com.sina.weibo.sdk.constant.WBConstants;
import com.tencent.tauth.IUiListener;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Shares to QQ, Qzone, Sina Weibo, WeChat (friend or moments) and Tencent Weibo. This stand-in
 * keeps every share in SHARES (newest last) and answers the caller's listener at once with
 * success: IUiListener.onComplete for QQ and Qzone, IWeiboHandler.Response.onResponse with errCode
 * WBConstants.ErrorCode.ERR_OK for Weibo. WeChat shares have no listener. Tencent Weibo posts go
 * through TencentWeibo.api.WeiboAPI, which records them here too.
 */
public class ShareUtils {

    public static final String TARGET_QQ = "qq";
    public static final String TARGET_QZONE = "qzone";
    public static final String TARGET_WEIBO = "weibo";
    public static final String TARGET_WECHAT_FRIEND = "wechat_friend";
    public static final String TARGET_WECHAT_MOMENTS = "wechat_moments";
    public static final String TARGET_TENCENT_WEIBO = "tencent_weibo";

    /**
     * One share as it was handed over. Plain text posts (Weibo text, Tencent Weibo) keep their
     * text in title. Fields the share did not carry are null.
     */
    public static class Share {
        public final String target;
        public final String title;
        public final String summary;
        public final String url;
        public final String imageUrl;
        public final String appName;
        public final Bitmap image;

        public Share(String target, String title, String summary, String url, String imageUrl,
                     String appName, Bitmap image) {
            this.target = target;
            this.title = title;
            this.summary = summary;
            this.url = url;
            this.imageUrl = imageUrl;
            this.appName = appName;
            this.image = image;
        }

        @Override
        public String toString() {
            return target + ": " + title + " " + url;
        }
    }

    /** Every share made so far, newest last. Tests may clear it. */
    public static final List<Share> SHARES = Collections.synchronizedList(new ArrayList<Share>());

    /**
     * @return the newest share, or null when there is none
     */
    public static Share lastShare() {
        synchronized (SHARES) {
            return SHARES.isEmpty() ? null : SHARES.get(SHARES.size() - 1);
        }
    }

    /**
     * Adds a share to SHARES.
     */
    public static void record(Share share) {
        SHARES.add(share);
    }

    /**
     * Shares a link card with a picture to a QQ friend.
     */
    public static void shareTextWithPicToQQ(Activity activity, String url, String appName, String title,
                                            String summary, String imageUrl, IUiListener listener) {
        record(new Share(TARGET_QQ, title, summary, url, imageUrl, appName, null));
        if (listener != null) {
            listener.onComplete(okResponse());
        }
    }

    /**
     * Shares a link to Qzone; imageUrls may be null.
     */
    public static void shareToQzone(Activity activity, String url, String title, ArrayList<String> imageUrls,
                                    IUiListener listener) {
        String imageUrl = imageUrls == null || imageUrls.isEmpty() ? null : imageUrls.get(0);
        record(new Share(TARGET_QZONE, title, null, url, imageUrl, null, null));
        if (listener != null) {
            listener.onComplete(okResponse());
        }
    }

    /**
     * Shares a web page (title, description, thumbnail, link) to Sina Weibo.
     */
    public static void shareWebToWeibo(Activity activity, String title, String description, Bitmap thumb,
                                       String url, IWeiboHandler.Response response) {
        record(new Share(TARGET_WEIBO, title, description, url, null, null, thumb));
        answerWeibo(response);
    }

    /**
     * Posts a text with a picture to Sina Weibo.
     */
    public static void shareTextWithPicToWeibo(Activity activity, String text, Bitmap image,
                                               IWeiboHandler.Response response) {
        record(new Share(TARGET_WEIBO, text, null, null, null, null, image));
        answerWeibo(response);
    }

    /**
     * @return the WeChat handle for appId that the WeChat share calls take
     */
    public static WeChatAPI getIWXPI(Context context, String appId) {
        return new WeChatAPI(context, appId);
    }

    /**
     * Shares a web page to one WeChat friend.
     */
    public static void shareWebToWeChatFriend(String title, String description, String url, WeChatAPI api) {
        record(new Share(TARGET_WECHAT_FRIEND, title, description, url, null, null, null));
    }

    /**
     * Shares a web page to WeChat moments.
     */
    public static void shareWebToWeChat(String title, String description, String url, WeChatAPI api) {
        record(new Share(TARGET_WECHAT_MOMENTS, title, description, url, null, null, null));
    }

    /**
     * Shares a link with a thumbnail to one WeChat friend.
     */
    public static void shareImgToWechatFriend(String url, String title, String description, Bitmap thumb,
                                              WeChatAPI api, Context context) {
        record(new Share(TARGET_WECHAT_FRIEND, title, description, url, null, null, thumb));
    }

    /**
     * Shares a link with a thumbnail to WeChat moments.
     */
    public static void shareImgToWechat(String url, String title, String description, Bitmap thumb,
                                        WeChatAPI api, Context context) {
        record(new Share(TARGET_WECHAT_MOMENTS, title, description, url, null, null, thumb));
    }

    private static Object okResponse() {
        JSONObject response = new JSONObject();
        try {
            response.put("ret", 0);
        } catch (JSONException e) {
            // cannot happen for an int value
        }
        return response;
    }

    private static void answerWeibo(IWeiboHandler.Response response) {
        if (response != null) {
            response.onResponse(new BaseResponse(WBConstants.ErrorCode.ERR_OK, null));
        }
    }

    /**
     * Stand-in for the WeChat SDK handle (IWXAPI) registered for an app id.
     */
    public static class WeChatAPI {
        public final Context context;
        public final String appId;

        public WeChatAPI(Context context, String appId) {
            this.context = context;
            this.appId = appId;
        }
    }

    /**
     * Tencent Weibo sign-in. auth stands in for the OAuth screen: it stores a token under
     * ACCESS_TOKEN in PreferencesUtils at once, which TencentWeibo.api.WeiboAPI posts then need.
     */
    public static class TencentWeiboAPI {

        public static final String ACCESS_TOKEN = "ACCESS_TOKEN";

        public static void auth(Context context) {
            PreferencesUtils.putString(context.getApplicationContext(), ACCESS_TOKEN,
                    "stand-in-token-" + System.currentTimeMillis());
        }
    }
}
