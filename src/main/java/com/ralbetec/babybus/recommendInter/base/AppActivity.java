/*
 * Common Activity base: it supplies this app's global loading and error view, retries via reload
 * when the error view is tapped, ignores taps on the no-data view, and sets RESULT_OK on
 * swipe-back.
 */
package com.ralbetec.babybus.recommendInter.base;

import android.app.Activity;

import com.veldalin.android.fw.GlobalView;
import com.veldalin.android.fw.base.BaseFragmentActivity;

/**
 * App中Activity的基类
 */
public abstract class AppActivity extends BaseFragmentActivity {

	@Override
	protected GlobalView getGlobalViewImpl() {
		return new AppGlobalViewImpl(this);
	}

	/**
	 * 点击错误界面重新加载
	 */
	@Override
	public void onGlobalErrorClick() {
		reload();
	}

	@Override
	public void onGlobalNoDataClick() {
	}

	/**
	 * 左滑返回时,和返回键一样以 RESULT_OK 结束
	 */
	@Override
	protected void setResultForSwipeBack(Activity activity) {
		activity.setResult(Activity.RESULT_OK);
	}
}
