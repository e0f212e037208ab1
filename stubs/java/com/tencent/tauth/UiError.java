// Stand-in for the QQ (Tencent Open) SDK's com.tencent.tauth.UiError: the error a QQ call hands
// to IUiListener.onError.
package com.tencent.tauth;

/**
 * Why a QQ call failed.
 */
public class UiError {

    public int errorCode;
    public String errorMessage;
    public String errorDetail;

    public UiError(int errorCode, String errorMessage, String errorDetail) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
        this.errorDetail = errorDetail;
    }
}
