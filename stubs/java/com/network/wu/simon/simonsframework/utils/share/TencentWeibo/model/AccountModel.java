// Stand-in for the Tencent Weibo SDK account model (AccountModel) as bundled in the app maker's
// "simonsframework" helper library, written from its callers in this project.
package com.network.wu.simon.simonsframework.utils.share.TencentWeibo.model;

/**
 * The signed-in Tencent Weibo account: its access token (null or empty when not signed in).
 */
public class AccountModel {

    private String accessToken;

    public AccountModel(String accessToken) {
        this.accessToken = accessToken;
    }

    public String getAccessToken() {
        return accessToken;
    }
}
