/*
 * Web page screen that loads the URL passed through the extra written by start into the base
 * class's WebView. Back and swipe-back both end it with RESULT_OK, and tapping the error view
 * reloads the page.
 */
package com.ralbetec.babybus.recommendInter.home.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;

import com.veldalin.android.fw.base.BaseWebViewActivity;
import com.veldalin.android.fw.helper.NavigationHelper;
import com.ralbetec.babybus.recommendInter.common.AppConstants;

/**
 * 网页界面:打开轮播图和开屏图片的链接
 */
public class BannerWebActivity extends BaseWebViewActivity {

	public static void start(Activity activity, String url) {
		Bundle bundle = new Bundle();
		bundle.putString(AppConstants.BANNER_WEB, url);
		NavigationHelper.slideActivity(activity, BannerWebActivity.class, bundle, false);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initializationData();
	}

	@Override
	protected void initViews() {
		// Reads the same extra key that start writes.
		getWebView().loadUrl(getIntent().getStringExtra(AppConstants.BANNER_WEB));
	}

	@Override
	protected void doBack(int keyCode, KeyEvent event) {
		NavigationHelper.finish(this, RESULT_OK, null);
	}

	@Override
	protected void setResultForSwipeBack(Activity activity) {
		activity.setResult(RESULT_OK);
	}

	@Override
	public void onGlobalErrorClick() {
		// Reloads the web page itself rather than calling reload.
		getWebView().reload();
	}

	@Override
	public void onGlobalNoDataClick() {
	}
}
