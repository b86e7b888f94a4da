package com.veldalin.android.fw.helper;

import android.util.Log;

/**
 * 日志工具, 只有 isDebug 为 true 时输出
 */
public class LogHelper {

    private static final String TAG = "LogHelper";

    /**
     * Off by default, so nothing is logged until it is set to true.
     */
    public static boolean isDebug;

    public static void v(String msg) {
        if (isDebug) {
            // String.valueOf prints a null message as "null".
            Log.v(TAG, String.valueOf(msg));
        }
    }
}
