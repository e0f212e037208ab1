// Stand-in for the Sina Weibo SDK's com.sina.weibo.sdk.constant.WBConstants: the result codes
// of a Weibo share.
package com.sina.weibo.sdk.constant;

/**
 * Weibo SDK constants.
 */
public class WBConstants {

    /**
     * BaseResponse.errCode values.
     */
    public static class ErrorCode {
        public static final int ERR_OK = 0;
        public static final int ERR_CANCEL = 1;
        public static final int ERR_FAIL = 2;
    }
}
