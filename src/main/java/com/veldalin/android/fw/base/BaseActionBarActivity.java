package com.veldalin.android.fw.base;

import android.app.ActionBar;
import android.os.Bundle;
import android.view.Window;

/**
 * 带ActionBar(含返回箭头)的activity基类
 */
public abstract class BaseActionBarActivity extends BaseFragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // 必须在设置内容之前请求
        requestWindowFeature(Window.FEATURE_ACTION_BAR);
        super.onCreate(savedInstanceState);
        ActionBar actionBar = getActionBar();
        // getActionBar returns null when the window has no action bar; the up arrow is then
        // skipped.
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
    }
}
