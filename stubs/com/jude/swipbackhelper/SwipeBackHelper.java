// Stand-in for SwipeBackHelper: a small working replacement written from this app's calls.
package com.jude.swipbackhelper;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * 滑动返回的入口, 每个 Activity 一个 {@link SwipeBackPage}, 按创建顺序保存(最新的在最后)
 */
public class SwipeBackHelper {

    private static final List<SwipeBackPage> sPages = new ArrayList<>();

    /** 在 Activity.onCreate 中调用 */
    public static void onCreate(Activity activity) {
        if (findPage(activity) == null) {
            sPages.add(new SwipeBackPage(activity));
        }
    }

    /** 在 super.onPostCreate 之后调用: 包装页面的内容 */
    public static void onPostCreate(Activity activity) {
        getCurrentPage(activity).onPostCreate();
    }

    /** 在 Activity.onDestroy 中调用 */
    public static void onDestroy(Activity activity) {
        SwipeBackPage page = findPage(activity);
        if (page != null) {
            sPages.remove(page);
        }
    }

    public static SwipeBackPage getCurrentPage(Activity activity) {
        SwipeBackPage page = findPage(activity);
        if (page == null) {
            throw new IllegalStateException("SwipeBackHelper.onCreate was not called for " + activity);
        }
        return page;
    }

    /** 当前页面下面的那一页, 没有时返回 null */
    static SwipeBackPage getPrePage(SwipeBackPage page) {
        int index = sPages.indexOf(page);
        return index > 0 ? sPages.get(index - 1) : null;
    }

    private static SwipeBackPage findPage(Activity activity) {
        for (SwipeBackPage page : sPages) {
            if (page.activity == activity) {
                return page;
            }
        }
        return null;
    }
}
