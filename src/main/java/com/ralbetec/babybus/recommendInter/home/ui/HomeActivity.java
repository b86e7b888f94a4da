/*
 * Main screen with two radio tabs that switch between the recommend fragment and the installed-app
 * fragment; both are created once in initViews and swapped by showTab. It reads an optional type
 * and link from its launch extras. reload then makes sure MonitorService is running and follows
 * that link to a web page or to an app. Back asks for confirmation before sending the close
 * broadcast.
 */
package com.ralbetec.babybus.recommendInter.home.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RadioButton;

import com.veldalin.android.fw.helper.Helper;
import com.ralbetec.babybus.recommendInter.R;
import com.ralbetec.babybus.recommendInter.base.MoreAppCompatActivity;
import com.ralbetec.babybus.recommendInter.common.AppConstants;
import com.ralbetec.babybus.recommendInter.common.CommonMethod;
import com.ralbetec.babybus.recommendInter.interfaces.DialogClickListener;
import com.ralbetec.babybus.recommendInter.service.MonitorService;
import com.ralbetec.babybus.recommendInter.widget.CommonDialog;

/**
 * 主页:应用推荐(分类列表)和已安装应用两个标签
 */
public class HomeActivity extends MoreAppCompatActivity implements View.OnClickListener {

	private RadioButton rb_recommend, rb_uninstall;
	private RecommendFragment recommendFragment;
	private UnInstallFragment unInstallFragment;
	/**
	 * 开屏图片点击带来的参数: type 1 时 link 为网页,否则为应用包名
	 */
	private int type;
	private String link;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_home);
		// Swipe-back is off here, so leaving always goes through doBack and its dialog.
		setSwipeBackEnable(false);
		initializationData();
	}

	@Override
	protected void getIntentParams() {
		Bundle bundle = getIntent().getExtras();
		// Without extras, type stays 0 and link stays null, so reload opens nothing.
		if (Helper.isNotNull(bundle)) {
			type = bundle.getInt("type");
			link = bundle.getString("link");
		}
	}

	@Override
	protected void initViews() {
		rb_recommend = findView(R.id.rb_recommend);
		rb_uninstall = findView(R.id.rb_uninstall);
		rb_recommend.setOnClickListener(this);
		rb_uninstall.setOnClickListener(this);
		recommendFragment = new RecommendFragment();
		unInstallFragment = new UnInstallFragment();
		showTab(recommendFragment);
	}

	@Override
	protected void reload() {
		// Starts the service only when the name in AppConstants.MONITOR_SERVICE is not found
		// running.
		if (!CommonMethod.isServiceRunning(this, AppConstants.MONITOR_SERVICE)) {
			startService(new Intent(this, MonitorService.class));
		}
		if (Helper.isNotEmpty(link)) {
			// type 1 means link is a URL; any other value treats link as a package name to launch
			// or look up in the market.
			if (type == 1) {
				BannerWebActivity.start(this, link);
			} else {
				CommonMethod.launchOrMarket(this, link);
			}
		}
	}

	/**
	 * 切换标签,可见的Fragment才会懒加载
	 */
	private void showTab(Fragment fragment) {
		// Re-selecting the current tab skips the hide step and only marks the tab visible again.
		if (Helper.isNotNull(currentFragment) && currentFragment != fragment) {
			currentFragment.setUserVisibleHint(false);
		}
		loadFragment(fragment);
		fragment.setUserVisibleHint(true);
		// The radio states follow the fragment shown, including when showTab is called from code
		// rather than from a tap.
		rb_recommend.setChecked(fragment == recommendFragment);
		rb_uninstall.setChecked(fragment == unInstallFragment);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.rb_recommend:
				showTab(recommendFragment);
				break;
			case R.id.rb_uninstall:
				showTab(unInstallFragment);
				break;
			default:
				break;
		}
	}

	/**
	 * 退出前确认,确认后关闭所有界面
	 */
	@Override
	protected void doBack(int keyCode, KeyEvent event) {
		new CommonDialog(this, getString(R.string.exit_tip), new DialogClickListener() {
			@Override
			public void confirmClick() {
				sendBroadcast(new Intent(BROADCAST_KEY_CLOSE_ACTIVITY));
			}

			@Override
			public void cancelClick() {
			}
		}, getString(R.string.exit_confirm)).show();
	}
}
