package com.veldalin.android.fw.helper;

/**
 * 应用级的状态 (是否首次运行)
 */
public class ApplicationHelper {

    // 保存"已运行过", 这样未保存时(默认false)即为首次运行
    private static final String KEY_HAS_RUN = "fw_has_run";

    public static boolean isFirstRun() {
        return !PreferencesHelper.getInstance().getBoolean(KEY_HAS_RUN);
    }

    public static void setIsFirstRun(boolean isFirstRun) {
        // Stored inverted: setIsFirstRun(false) writes true under fw_has_run.
        PreferencesHelper.getInstance().putBoolean(KEY_HAS_RUN, !isFirstRun);
    }
}
