package com.veldalin.android.fw.helper;

import android.content.Context;
import android.content.SharedPreferences;

import com.veldalin.android.fw.base.BaseApplication;

/**
 * SharedPreferences 工具, 所有数据保存在 "fw_preferences" 文件中
 */
public class PreferencesHelper {

    private static final String FILE_NAME = "fw_preferences";
    /**
     * Holds no state; every call reads through prefs().
     */
    private static final PreferencesHelper INSTANCE = new PreferencesHelper();

    private PreferencesHelper() {
    }

    public static PreferencesHelper getInstance() {
        return INSTANCE;
    }

    /**
     * 每次都从当前 Application 取, 不缓存 (Application 可能被重建)
     */
    private SharedPreferences prefs() {
        // Any call before BaseApplication.onCreate fails with NullPointerException.
        return BaseApplication.getInstance().getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public void putLong(String key, long value) {
        // apply() writes to disk in the background, but a get right after already sees the new
        // value.
        prefs().edit().putLong(key, value).apply();
    }

    public long getLong(String key) {
        return prefs().getLong(key, 0L);
    }

    public void putFloat(String key, float value) {
        prefs().edit().putFloat(key, value).apply();
    }

    public float getFloat(String key) {
        return prefs().getFloat(key, 0f);
    }

    public void putInt(String key, int value) {
        prefs().edit().putInt(key, value).apply();
    }

    /**
     * Missing keys read as 0, 0f, false or null. Reading a key stored as another type throws
     * ClassCastException.
     */
    public int getInt(String key) {
        return getInt(key, 0);
    }

    public int getInt(String key, int defValue) {
        return prefs().getInt(key, defValue);
    }

    public void putBoolean(String key, boolean value) {
        prefs().edit().putBoolean(key, value).apply();
    }

    public boolean getBoolean(String key) {
        return prefs().getBoolean(key, false);
    }

    public void putString(String key, String value) {
        prefs().edit().putString(key, value).apply();
    }

    public String getString(String key) {
        return prefs().getString(key, null);
    }
}
