/*
 * Shows the app name and the installed version. It closes through the framework's finish helper
 * with result code 0, both on the back button and on the back key.
 */
package com.ralbetec.babybus.recommendInter.home.ui;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.veldalin.android.fw.helper.NavigationHelper;
import com.ralbetec.babybus.recommendInter.R;
import com.ralbetec.babybus.recommendInter.base.AppActivity;

/**
 * 关于我们:应用名称和版本
 */
public class AboutUsActivity extends AppActivity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_about);
		initializationData();
	}

	@Override
	protected void initViews() {
		TextView tv_back = findView(R.id.tv_back);
		TextView tv_version = findView(R.id.tv_version);
		tv_back.setOnClickListener(this);
		((TextView) findView(R.id.tv_app_name)).setText(R.string.app_name);
		try {
			// The version comes from this package's own PackageInfo; if the lookup fails, the
			// stack trace is printed and the version view keeps its layout text.
			String versionName = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
			tv_version.setText(getString(R.string.about_version, versionName));
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void doBack(int keyCode, KeyEvent event) {
		NavigationHelper.finish(this, 0, null);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.tv_back) {
			NavigationHelper.finish(this, 0, null);
		}
	}
}
