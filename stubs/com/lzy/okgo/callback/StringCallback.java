// Stand-in for OkGo: a small working replacement written from this app's calls.
package com.lzy.okgo.callback;

import android.util.Log;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 以字符串形式返回结果的回调, 所有方法都在主线程执行
 */
public abstract class StringCallback {

    private static final String TAG = "OkGo";

    /** 请求成功 (2xx), body 为响应体字符串 */
    public abstract void onSuccess(String body, Call call, Response response);

    /** 请求失败: 网络异常时 response 为 null, 非 2xx 时为该响应 */
    public void onError(Call call, Response response, Exception e) {
        Log.w(TAG, "onError " + (call != null ? call.request().url() : "")
                + (response != null ? " code " + response.code() : ""), e);
    }

    /** 请求失败后读到了缓存 */
    public void onCacheSuccess(String body, Call call) {
    }

    /** 请求失败且没有可用缓存 */
    public void onCacheError(Call call, Exception e) {
        Log.w(TAG, "onCacheError " + (call != null ? call.request().url() : ""), e);
    }
}
