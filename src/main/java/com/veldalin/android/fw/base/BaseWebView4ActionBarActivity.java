/*
 * Sets a layout holding a WebView in onCreate and configures it: cache mode by network state, zoom
 * off, JavaScript on, network images allowed, base Chrome and view clients attached. Subclasses
 * reach it through getWebView and add a JavaScript bridge with setJsInterface.
 */
package com.veldalin.android.fw.base;

import android.os.Bundle;
import android.util.Log;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.veldalin.android.fw.R;
import com.veldalin.android.fw.helper.NetworkHelper;
import com.veldalin.android.fw.jscallback.BaseJsCallback;

/**
 * 关于需要标题栏的webview 可以继承该类
 * 
 */

public abstract class BaseWebView4ActionBarActivity extends BaseActionBarActivity {

	private static final String TAG = BaseWebView4ActionBarActivity.class.getSimpleName();

	private WebView mWebView;

	public WebView getWebView() {
		return mWebView;
	}

	public void setJsInterface(Class<? extends BaseJsCallback> callbackClass, String interfaceName) {
		try {
			// The callback class needs an accessible no-argument constructor; any failure, such as
			// a null WebView before onCreate, is only logged and no bridge is added.
			BaseJsCallback jsCallBack = callbackClass.newInstance();
			getWebView().addJavascriptInterface(jsCallBack, interfaceName);
		} catch (Exception e) {
			e.printStackTrace();
			Log.i(TAG, "设置webview js callback出错！！");
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_basewebview);
		initWebView();
	}

	/**
	 * 初始化WebView
	 */
	private void initWebView() {

		mWebView = (WebView) findViewById(R.id.webview_basewebview);
		// Checked once at creation; offline, cached copies are used even when stale.
		if (NetworkHelper.isNetworkAvailable(this)) {
			mWebView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
		} else {
			mWebView.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
		}
		mWebView.getSettings().setSupportZoom(false);// 设置不可以缩放

		mWebView.getSettings().setBuiltInZoomControls(false);
		mWebView.getSettings().setJavaScriptEnabled(true);

		mWebView.getSettings().setBlockNetworkImage(false);
		mWebView.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
		mWebView.setWebChromeClient(new BaseWebChromeClient(this));
		mWebView.setWebViewClient(new BaseWebViewClient(mWebView));
	}

}
