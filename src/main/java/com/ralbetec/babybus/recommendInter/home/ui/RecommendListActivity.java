/*
 * Shows a titled list of products handed over through static fields instead of the launch intent.
 * start stores the title and copies the products into productList, then opens this screen, and
 * RecommendListFragment reads that same list. The title and back key both finish the screen, while
 * the settings and search icons open their screens.
 */
package com.ralbetec.babybus.recommendInter.home.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.veldalin.android.fw.helper.Helper;
import com.veldalin.android.fw.helper.NavigationHelper;
import com.ralbetec.babybus.recommendInter.R;
import com.ralbetec.babybus.recommendInter.base.MoreAppCompatActivity;
import com.ralbetec.babybus.recommendInter.bean.ProductBean;
import com.ralbetec.babybus.recommendInter.search.ui.SearchActivity;
import com.ralbetec.babybus.recommendInter.setting.ui.ParentCentreActivity;

import java.util.ArrayList;
import java.util.List;

public class RecommendListActivity extends MoreAppCompatActivity implements
		View.OnClickListener {


	private TextView tv_back;
	/**
	 * Shared between start and RecommendListFragment; the same list object is cleared and refilled
	 * on each start, never replaced.
	 */
	protected static List<ProductBean> productList = new ArrayList<>();
	private ImageView iv_search,  iv_setting;
	/**
	 * Title text shown in tv_back; it keeps the last non-empty name passed to start.
	 */
	protected static String className="";

	/**
	 * 跳转到本界面
	 *
	 * @param context
	 */

	public static void start(Context context, List<ProductBean> plist,String name) {
		// 上下文为null || 传入参数为空，固跳转失败，保留在本界面
		if (Helper.isNotEmpty(name)){
			// The title is stored even when the checks below stop navigation.
			className=name;
		}
		// A null context or an empty product list leaves the caller where it is, with productList
		// unchanged.
		if (!Helper.isNotNull(context) || !Helper.isNotEmpty(plist)) {
			return;
		}
		productList.clear();
		productList.addAll(plist);
		// context is cast to Activity, so callers must pass an Activity or the cast throws.
		NavigationHelper.slideActivity((Activity) context, RecommendListActivity.class, null, false);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_recommendlist);
		initializationData();
	}

	protected void initViews() {
		tv_back=findView(R.id.tv_back);
		iv_setting = findView(R.id.iv_setting);
		iv_search = findView(R.id.iv_search);
		// The back control doubles as the title and shows className.
		tv_back.setText(className);
		tv_back.setOnClickListener(this);
		iv_setting.setOnClickListener(this);
		iv_search.setOnClickListener(this);
		RecommendListFragment listFragment = new RecommendListFragment();
		loadFragment(listFragment);
	}


	@Override
	protected void doBack(int keyCode, KeyEvent event) {
		// The hardware back key finishes the screen the same way as tapping the title.
		NavigationHelper.finish(this, 0, null);
	}


	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.tv_back:
				NavigationHelper.finish(this, 0, null);
				break;
			case R.id.iv_setting:
				NavigationHelper.slideActivity(this, ParentCentreActivity.class, null, false);
				break;
			case R.id.iv_search:
				NavigationHelper.slideActivity(this, SearchActivity.class, null, false);
				break;
			default:
				break;
		}
	}


}
