package com.veldalin.android.fw.base;

/**
 * 没有标题栏的activity基类
 */
public abstract class BaseActivity extends BaseFragmentActivity {

    @Override
    protected boolean hasTitle() {
        // Tells the base class not to show a title bar.
        return false;
    }
}
