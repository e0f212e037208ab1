// Stand-in for the Tencent Weibo SDK result model (ModelResult) as bundled in the app maker's
// "simonsframework" helper library, written from its callers in this project.
package com.network.wu.simon.simonsframework.utils.share.TencentWeibo.model;

/**
 * Outcome of a Tencent Weibo request, handed to HttpCallback.onResult.
 */
public class ModelResult {

    private boolean success;

    public ModelResult(boolean success) {
        this.success = success;
    }

    public boolean isSuccess() {
        return success;
    }
}
