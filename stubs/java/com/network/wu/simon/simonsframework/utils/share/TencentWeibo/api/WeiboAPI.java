// Stand-in for the Tencent Weibo SDK's WeiboAPI as bundled in the app maker's "simonsframework"
// helper library, written from its callers in this project. Nothing is sent anywhere.
package com.network.wu.simon.simonsframework.utils.share.TencentWeibo.api;

import android.content.Context;
import android.text.TextUtils;

import com.network.wu.simon.simonsframework.utils.share.ShareUtils;
import com.network.wu.simon.simonsframework.utils.share.TencentWeibo.http.HttpCallback;
import com.network.wu.simon.simonsframework.utils.share.TencentWeibo.model.AccountModel;
import com.network.wu.simon.simonsframework.utils.share.TencentWeibo.model.ModelResult;

/**
 * Tencent Weibo posts for one account. A post answers the callback at once: a failed
 * ModelResult while the account has no token, else a successful one after recording the post in
 * ShareUtils.SHARES (target ShareUtils.TARGET_TENCENT_WEIBO, the content as title).
 */
public class WeiboAPI {

    private AccountModel account;

    public WeiboAPI(AccountModel account) {
        this.account = account;
    }

    /**
     * Posts content with a picture given by its URL.
     */
    public void addPicUrl(Context context, String content, String format, double longitude, double latitude,
                          String picUrl, int syncflag, int compatibleflag, HttpCallback callback,
                          Class<?> targetType, int resultType) {
        boolean signedIn = account != null && !TextUtils.isEmpty(account.getAccessToken());
        if (signedIn) {
            ShareUtils.record(new ShareUtils.Share(ShareUtils.TARGET_TENCENT_WEIBO, content, null, null,
                    picUrl, null, null));
        }
        if (callback != null) {
            callback.onResult(new ModelResult(signedIn));
        }
    }
}
