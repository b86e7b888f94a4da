package com.veldalin.android.fw.base;

import android.annotation.TargetApi;
import android.os.Build;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * 页面中打开的链接仍在当前WebView中加载
 */
public class BaseWebViewClient extends WebViewClient {

    private final WebView webView;

    public BaseWebViewClient(WebView webView) {
        this.webView = webView;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Returning true after loading here keeps links inside this WebView.
        webView.loadUrl(url);
        return true;
    }

    /**
     * This overload is called only from API 21; older systems use the String one.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        webView.loadUrl(request.getUrl().toString());
        return true;
    }
}
