package com.veldalin.android.fw.helper;

import com.veldalin.android.fw.base.BaseApplication;

/**
 * 设备信息工具
 */
public class DeviceHelper {

    /**
     * 屏幕宽度 (px)
     */
    public static int getScreenWidth() {
        // Needs BaseApplication.onCreate to have run. The width follows the current orientation.
        return BaseApplication.getInstance().getResources().getDisplayMetrics().widthPixels;
    }
}
