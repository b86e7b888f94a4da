/*
 * Fills a GlobalView overlay for one Activity: initGlobalView inflates the loading and error
 * layouts into the frames it is given and caches their views, and the setters then change image
 * and text. initGlobalView must run before any setter, because the setters use the cached fields.
 * Error and no-data share one image and one text view, so the last call wins, and an empty message
 * falls back to a string resource.
 */
package com.ralbetec.babybus.recommendInter.common;

import android.app.Activity;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.veldalin.android.fw.GlobalView;
import com.veldalin.android.fw.helper.Helper;
import com.ralbetec.babybus.recommendInter.R;

/**
 * 全局Loading,NoData,NetError的提示层
 *
 */
public class AppGlobalViewImpl implements GlobalView {
	Activity act;

	public AppGlobalViewImpl(Activity act) {
		this.act = act;
	}

	ImageView img_globalError;
	TextView text_globalError;
	TextView text_globalLoading;

	@Override
	public void initGlobalView(FrameLayout layout_globalLoading, FrameLayout layout_globalError) {
		// Passing the frame as root attaches the inflated layout to it, which is why the views are
		// then looked up inside that frame.
		act.getLayoutInflater().inflate(R.layout.view_globalloading, layout_globalLoading);
		act.getLayoutInflater().inflate(R.layout.view_globalerror, layout_globalError);

		/** Loading界面 */
		text_globalLoading = (TextView) layout_globalLoading.findViewById(R.id.text_globalLoading);

		//Error提示界面, 错误提示信息包括(没有可加载的数据,数据加载失败,网络连接失败)
		img_globalError = (ImageView) layout_globalError.findViewById(R.id.img_globalError);
		text_globalError = (TextView) layout_globalError.findViewById(R.id.text_globalError);
	}

	@Override
	public void setLoadingInfo(String loadMsg) {
		if (Helper.isEmpty(loadMsg)) {
			text_globalLoading.setText(R.string.hint_loading);
		} else {
			text_globalLoading.setText(loadMsg);
		}
	}

	@Override
	public void beforeShowContent() {
	}

	@Override
	public void setErrorInfo(int errImgId, String errorMsg) {
		// The resource is set as the view's background, not as its image source.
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
		if (Helper.isEmpty(noDataMsg)) {
			text_globalError.setText(R.string.hint_nodata);
		} else {
			text_globalError.setText(noDataMsg);
		}
	}

	@Override
	public void setTextColor(int color) {
	}

}
