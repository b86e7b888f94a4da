package com.veldalin.android.fw.base;

import android.app.Activity;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * 网页标题作为activity的标题
 */
public class BaseWebChromeClient extends WebChromeClient {

    private final Activity activity;

    public BaseWebChromeClient(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        super.onReceivedTitle(view, title);
        // Every title received, including after later navigation, replaces the activity title.
        activity.setTitle(title);
    }
}
