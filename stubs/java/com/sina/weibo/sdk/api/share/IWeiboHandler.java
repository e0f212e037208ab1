// Stand-in for the Sina Weibo SDK's com.sina.weibo.sdk.api.share.IWeiboHandler: holds the
// Response callback that a Weibo share answers. The share stand-in (ShareUtils) calls it.
package com.sina.weibo.sdk.api.share;

/**
 * Callbacks from the Weibo client.
 */
public interface IWeiboHandler {

    /**
     * Answer of a share sent to Weibo; errCode is one of WBConstants.ErrorCode.
     */
    interface Response {
        void onResponse(BaseResponse baseResp);
    }
}
