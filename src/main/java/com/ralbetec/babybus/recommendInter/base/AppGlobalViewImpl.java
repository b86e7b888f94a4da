/*
 * Fills the loading and error containers handed over by the GlobalView framework with fixed
 * layouts, then sets their icon and text. initGlobalView must run first, because it inflates both
 * layouts and looks up the text and image views that the setters write to. Error and no-data
 * states share the same image and text view and differ only in the default message used when no
 * text is given.
 */
package com.ralbetec.babybus.recommendInter.base;

import android.app.Activity;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.veldalin.android.fw.GlobalView;
import com.veldalin.android.fw.helper.Helper;
import com.ralbetec.babybus.recommendInter.R;

/**
 * 
 * 全局View的实现类
 * 
 *
 */
public class AppGlobalViewImpl implements GlobalView {

	Activity act;
	TextView  text_globalLoading, text_globalError; // 加载和错误提示信息
	ImageView img_globalError; // 加载和网络全局错误图标

	public AppGlobalViewImpl(Activity act) {
		super();
		this.act = act;
	}

	/**
	 * Accepts a color but changes nothing.
	 */
	public void setTextColor(int color){
	}
	@Override
	public void initGlobalView(FrameLayout loadingView, FrameLayout errorView) {
		// 初始化loading和error布局
		act.getLayoutInflater().inflate(R.layout.view_globalloading, loadingView);
		act.getLayoutInflater().inflate(R.layout.view_globalerror, errorView);
		text_globalLoading = (TextView) loadingView.findViewById(R.id.text_globalLoading);
		img_globalError = (ImageView) errorView.findViewById(R.id.img_globalError);
		text_globalError = (TextView) errorView.findViewById(R.id.text_globalError);
	}

	@Override
	public void setLoadingInfo(String loadMsg) {
		// When Helper.isEmpty reports the message empty, the loading hint string resource is shown
		// instead.
		if (Helper.isEmpty(loadMsg)) {
			text_globalLoading.setText(R.string.hint_loading);
		} else {
			text_globalLoading.setText(loadMsg);
		}
	}

	@Override
	public void setErrorInfo(int errImgId, String errorMsg) {
		// The icon is applied as the view's background, not as its image source, so errImgId must
		// be a drawable resource.
		img_globalError.setBackgroundResource(errImgId);
		if (Helper.isEmpty(errorMsg)) {
			text_globalError.setText(R.string.hint_networkerror);
		} else {
			text_globalError.setText(errorMsg);
		}
	}

	@Override
	public void setNoDataInfo(int noDataImgId, String noDataMsg) {
		img_globalError.setBackgroundResource(noDataImgId);
		// Same views as setErrorInfo, so whichever of the two ran last decides what the error area
		// shows.
		if (Helper.isEmpty(noDataMsg)) {
			text_globalError.setText(R.string.hint_nodata);
		} else {
			text_globalError.setText(noDataMsg);
		}
	}

	@Override
	public void beforeShowContent() {
	}
}
