// Stand-in for OkGo: a small working replacement written from this app's calls.
package com.lzy.okgo.request;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.callback.StringCallback;

/**
 * GET 请求, 由 {@link OkGo#get(String)} 创建
 */
public class GetRequest {

    private final String url;
    private Object tag;
    /** null 表示使用全局缓存模式 */
    private CacheMode cacheMode;

    public GetRequest(String url) {
        this.url = url;
    }

    /** 设置标签, 用于 {@link OkGo#cancelTag(Object)} */
    public GetRequest tag(Object tag) {
        this.tag = tag;
        return this;
    }

    /** 覆盖全局的缓存模式 */
    public GetRequest cacheMode(CacheMode cacheMode) {
        this.cacheMode = cacheMode;
        return this;
    }

    /** 异步执行, 结果在主线程回调 */
    public void execute(StringCallback callback) {
        OkGo okGo = OkGo.getInstance();
        okGo.execute(url, tag, cacheMode != null ? cacheMode : okGo.getCacheMode(), callback);
    }
}
