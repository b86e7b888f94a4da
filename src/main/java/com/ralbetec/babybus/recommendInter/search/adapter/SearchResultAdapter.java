/*
 * Binds search results, held as ProductBean rows, into the search list: an icon loaded with Glide
 * from app_images, the name, size and intro, and a state button. The state is expected to be set
 * on each item already; this adapter only reads it.
 */
package com.ralbetec.babybus.recommendInter.search.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.veldalin.android.fw.helper.PackageHelper;
import com.bumptech.glide.Glide;
import com.ralbetec.babybus.recommendInter.R;
import com.ralbetec.babybus.recommendInter.adapter.BaseAdapterHelper;
import com.ralbetec.babybus.recommendInter.adapter.QuickAdapter;
import com.ralbetec.babybus.recommendInter.bean.ProductBean;
import com.ralbetec.babybus.recommendInter.common.AppConstants;
import com.ralbetec.babybus.recommendInter.common.CommonMethod;
import com.ralbetec.babybus.recommendInter.widget.TextProgressBar;

import java.util.List;

/**
 * 搜索结果列表,图标地址 app_images 已是完整地址
 */
public class SearchResultAdapter extends QuickAdapter<ProductBean> {

	public SearchResultAdapter(Context context, List<ProductBean> list) {
		super(context, R.layout.item_search_result);
		// Keeps the caller's list itself rather than a copy, so later changes to that list appear
		// after notifyDataSetChanged.
		this.data = list;
	}

	@Override
	protected void convert(BaseAdapterHelper helper, final ProductBean item) {
		Glide.with(context).load(item.getApp_images()).placeholder(R.drawable.common_loading)
				.error(R.drawable.common_loading).into((ImageView) helper.getView(R.id.iv_icon));
		helper.setText(R.id.tv_name, item.getName());
		helper.setText(R.id.tv_size, item.getSize());
		helper.setText(R.id.tv_intro, item.getWebintro());
		TextProgressBar btn_state = helper.getView(R.id.btn_state);
		btn_state.setShowData(item.getState());
		// Set on every bind, so a recycled row acts on the item it shows now; installed apps open,
		// and every other state goes to the market page.
		helper.getView().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (item.getState() == AppConstants.STATE_OPEN) {
					PackageHelper.launchAppFromPackage(context, item.getApp_key());
				} else {
					CommonMethod.turnMarket(context, item.getApp_key());
				}
			}
		});
	}
}
