// Stand-in for OkGo: a small working replacement written from this app's calls.
package com.lzy.okgo.cookie.store;

import android.content.Context;
import android.content.SharedPreferences;

import com.lzy.okgo.OkGo;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;

/**
 * 持久化的 cookie 容器: cookie 保存在 SharedPreferences 中, 过期的 cookie 会被删除.
 * 需要在 {@link OkGo#init} 之后创建.
 */
public class PersistentCookieStore implements CookieJar {

    private static final String PREFS_NAME = "okgo_cookie";

    private final SharedPreferences prefs;

    public PersistentCookieStore() {
        prefs = OkGo.getInstance().getContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    @Override
    public synchronized void saveFromResponse(HttpUrl url, List<Cookie> cookies) {
        long now = System.currentTimeMillis();
        SharedPreferences.Editor editor = prefs.edit();
        for (Cookie cookie : cookies) {
            if (cookie.expiresAt() <= now) {
                editor.remove(key(cookie)); // 服务器要求删除
            } else {
                editor.putString(key(cookie), cookie.toString());
            }
        }
        editor.apply();
    }

    @Override
    public synchronized List<Cookie> loadForRequest(HttpUrl url) {
        long now = System.currentTimeMillis();
        List<Cookie> result = new ArrayList<>();
        SharedPreferences.Editor editor = prefs.edit();
        for (Map.Entry<String, ?> entry : prefs.getAll().entrySet()) {
            Cookie cookie = decode(entry.getKey(), String.valueOf(entry.getValue()));
            if (cookie == null || cookie.expiresAt() <= now) {
                editor.remove(entry.getKey());
            } else if (cookie.matches(url)) {
                result.add(cookie);
            }
        }
        editor.apply();
        return result;
    }

    /** 键: 域名|路径|名称, 同名同域同路径的 cookie 会被覆盖 */
    private static String key(Cookie cookie) {
        return cookie.domain() + "|" + cookie.path() + "|" + cookie.name();
    }

    /** 用 cookie 自己的域名和路径拼出 url, 再解析保存的 Set-Cookie 文本 */
    private static Cookie decode(String key, String value) {
        String[] parts = key.split("\\|", 3);
        if (parts.length < 3) {
            return null;
        }
        HttpUrl url = HttpUrl.parse("http://" + parts[0] + parts[1]);
        return url != null ? Cookie.parse(url, value) : null;
    }
}
