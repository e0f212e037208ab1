// Stand-in for the Sina Weibo SDK's com.sina.weibo.sdk.api.share.BaseResponse: the answer a
// Weibo share hands to IWeiboHandler.Response.
package com.sina.weibo.sdk.api.share;

/**
 * Result of a Weibo request: errCode (WBConstants.ErrorCode) and, on failure, errMsg.
 */
public class BaseResponse {

    public int errCode;
    public String errMsg;

    public BaseResponse() {
    }

    public BaseResponse(int errCode, String errMsg) {
        this.errCode = errCode;
        this.errMsg = errMsg;
    }
}
