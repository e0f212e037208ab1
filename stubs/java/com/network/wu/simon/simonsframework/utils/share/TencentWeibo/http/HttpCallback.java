// Stand-in for the Tencent Weibo SDK callback (HttpCallback) as bundled in the app maker's
// "simonsframework" helper library, written from its callers in this project.
package com.network.wu.simon.simonsframework.utils.share.TencentWeibo.http;

/**
 * Answer of a Tencent Weibo request; the result is a ModelResult.
 */
public interface HttpCallback {

    void onResult(Object object);
}
