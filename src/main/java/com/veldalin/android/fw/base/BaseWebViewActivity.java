/*
 * In onCreate, sets a layout with a WebView and prepares it: network state picks the cache mode,
 * zoom is off, JavaScript is on, network images load, and the base Chrome and view clients are
 * attached. getWebView exposes it and setJsInterface adds a JavaScript bridge.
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
 * 关于Webview的封装 可以继承该类
 * 
 */

public abstract class BaseWebViewActivity extends BaseActivity {

	private static final String TAG = BaseWebViewActivity.class.getSimpleName();

	private WebView mWebView;

	public WebView getWebView() {
		return mWebView;
	}

	public void setJsInterface(Class<? extends BaseJsCallback> callbackClass, String interfaceName) {
		try {
			// Needs an accessible no-argument constructor; any failure, including a null WebView
			// before onCreate, is logged and adds no bridge.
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
		// Decided once when created: offline, cached pages are used even if expired.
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
