package com.veldalin.android.fw.helper;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.veldalin.android.fw.base.BaseApplication;

/**
 * 已安装应用相关工具
 */
public class PackageHelper {

    /**
     * 应用是否已安装
     */
    public static boolean isCheckPackage(String packageName) {
        // Null or "" counts as not installed, without a lookup.
        if (Helper.isEmpty(packageName)) {
            return false;
        }
        try {
            // Flags 0 only test presence; NameNotFoundException means not installed.
            BaseApplication.getInstance().getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * 启动应用, 没有启动入口时什么都不做
     */
    public static void launchAppFromPackage(Context context, String packageName) {
        if (Helper.isEmpty(packageName)) {
            return;
        }
        // Null when the package is missing or has no launcher entry.
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
        if (intent != null) {
            // NEW_TASK is needed when context is not an activity, such as the application.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }
}
