/*
 * Shows the products that RecommendListActivity.start placed in its static list. Before the list
 * is shown, each product whose package is installed is switched to STATE_OPEN.
 */
package com.ralbetec.babybus.recommendInter.home.ui;

import android.os.Bundle;
import android.widget.ListView;

import com.veldalin.android.fw.helper.Helper;
import com.veldalin.android.fw.helper.PackageHelper;
import com.ralbetec.babybus.recommendInter.R;
import com.ralbetec.babybus.recommendInter.base.DownloadBaseFragment;
import com.ralbetec.babybus.recommendInter.bean.ProductBean;
import com.ralbetec.babybus.recommendInter.common.AppConstants;
import com.ralbetec.babybus.recommendInter.home.adapter.RecommendAdapter;

import java.util.List;

public class RecommendListFragment extends DownloadBaseFragment {
	private RecommendAdapter recommendAdapter;
	private ListView lv_recommend;
	/**
	 * A reference to the activity's static list, not a copy, so state changes land on the shared
	 * beans.
	 */
	private List<ProductBean> productList;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_recommendlist);
		initializationData();
	}

	@Override
	protected void initViews() {
		lv_recommend = findView(R.id.lv_recommend);
		// Reads the static list filled by RecommendListActivity.start.
		productList = RecommendListActivity.productList;
		// Updates states in place on the shared beans; the adapter that reload creates then sees
		// the updated states.
		isInstallation();
	}

	@Override
	protected void reload() {
		super.reload();
		// An empty list creates no adapter, so the ListView stays blank.
		if (Helper.isNotEmpty(productList)) {
			recommendAdapter = new RecommendAdapter(activity, productList);
			lv_recommend.setAdapter(recommendAdapter);
		}
	}

	// 已安装的应用标记为状态2
	private void isInstallation() {
		if (!Helper.isEmpty(productList)) {
			for (ProductBean pb : productList) {
				// Installed apps get STATE_OPEN; other products keep their current state.
				pb.setState(PackageHelper.isCheckPackage(pb.getApp_key())?AppConstants.STATE_OPEN:pb.getState());
			}
		}
	}

	@Override
	public void onGlobalErrorClick() {

	}

	@Override
	public void onGlobalNoDataClick() {

	}

	@Override
	protected void packageAddedSucc(String appName, String packageName) {
	}

	@Override
	protected void packageRemovedSucc(String packageName) {

	}

}
