package com.veldalin.android.fw.helper;

import android.widget.Toast;

import com.veldalin.android.fw.base.BaseApplication;

/**
 * Toast 工具
 */
public class ToastHelper {

    public static void showToast(String msg) {
        // The application context keeps no activity referenced.
        Toast.makeText(BaseApplication.getInstance(), msg, Toast.LENGTH_SHORT).show();
    }
}
