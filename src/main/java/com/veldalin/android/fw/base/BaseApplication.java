package com.veldalin.android.fw.base;

import android.app.Application;

/**
 * Application基类, 保存当前实例供框架的helper使用
 */
public class BaseApplication extends Application {

    private static BaseApplication instance;

    /**
     * onCreate 之前返回 null
     */
    public static BaseApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Helpers reading getInstance work only after this line has run.
        instance = this;
    }
}
