// Stand-in for OkGo: a small working replacement written from this app's calls.
package com.lzy.okgo.cache;

/**
 * 缓存模式
 */
public enum CacheMode {
    /** 普通请求, 不使用缓存 */
    DEFAULT,
    /** 请求成功时保存缓存, 请求失败时读取缓存 */
    REQUEST_FAILED_READ_CACHE
}
