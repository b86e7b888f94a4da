/*
 * Variant of the global loading and error view whose error layout carries a network settings
 * button. Tapping it opens the system Wi-Fi settings from the owning activity. As in the plain
 * version, initGlobalView must run before any setter, since it inflates the layouts, finds the
 * views and attaches the click listener. setErrorInfo shows the button and setNoDataInfo hides it,
 * so the button follows whichever state was set last.
 */
package com.ralbetec.babybus.recommendInter.base;

import android.app.Activity;
import android.content.Intent;
import android.provider.Settings;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.veldalin.android.fw.GlobalView;
import com.veldalin.android.fw.helper.Helper;
import com.ralbetec.babybus.recommendInter.R;

/**
 * 
 * App的全局联网View的实现
 * 
 *
 */
public class AppNetGlobalViewImpl implements GlobalView {

	Activity act;
	TextView text_globalLoading, text_globalError; // 加载和错误提示信息
	ImageView img_globalError; // 加载和网络全局错误图标
	/**
	 * Null until initGlobalView finds it in the error layout.
	 */
	ImageView iv_netsetting;//网络设置
	public AppNetGlobalViewImpl(Activity act) {
		super();
		this.act = act;
	}
	
	@Override
	public void initGlobalView(FrameLayout loadingView, FrameLayout errorView) {
		// 初始化loading和error布局...
		act.getLayoutInflater().inflate(R.layout.view_globalloading, loadingView);
		act.getLayoutInflater().inflate(R.layout.view_netglobalerror, errorView);
		text_globalLoading = (TextView) loadingView
				.findViewById(R.id.text_globalLoading);
		img_globalError = (ImageView) errorView
				.findViewById(R.id.img_globalError);
		text_globalError = (TextView) errorView
				.findViewById(R.id.text_globalError);
		iv_netsetting= (ImageView) errorView
				.findViewById(R.id.iv_netsetting);
		// 点击打开系统WIFI设置
		iv_netsetting.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Started through the activity given to the constructor, so the settings screen
				// opens on top of that activity.
				Intent intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
				act.startActivity(intent);
			}
		});
	}

	//设置文字的颜色 以后根据项目需要写
	public void setTextColor(int color){
	}
	
	@Override
	public void setLoadingInfo(String loadMsg) {
		if (Helper.isEmpty(loadMsg)) {
			// Unlike the plain global view, the default text here is the downloading hint rather
			// than the loading hint.
			text_globalLoading.setText(R.string.hint_downloading);
		} else {
			text_globalLoading.setText(loadMsg);
		}
	}

	@Override
	public void setErrorInfo(int errImgId, String errorMsg) {
		img_globalError.setBackgroundResource(errImgId);
		// Shows the button again in case an earlier setNoDataInfo hid it.
		iv_netsetting.setVisibility(View.VISIBLE);
		if (Helper.isEmpty(errorMsg)) {
			text_globalError.setText(R.string.hint_networkerror);
		} else {
			text_globalError.setText(errorMsg);
		}
	}

	@Override
	public void setNoDataInfo(int noDataImgId, String noDataMsg) {
		img_globalError.setBackgroundResource(noDataImgId);
		// Hides the network settings button for the no-data state; setErrorInfo shows it again.
		iv_netsetting.setVisibility(View.GONE);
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
