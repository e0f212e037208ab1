// Stand-in for the QQ (Tencent Open) SDK's com.tencent.tauth.IUiListener: the listener a QQ or
// Qzone share answers. The share stand-in (ShareUtils) calls it.
package com.tencent.tauth;

/**
 * Answer of a QQ call: done, failed or cancelled by the user.
 */
public interface IUiListener {

    void onComplete(Object response);

    void onError(UiError error);

    void onCancel();
}
