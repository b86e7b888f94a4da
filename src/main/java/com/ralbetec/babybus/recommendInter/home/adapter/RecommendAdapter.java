/*
 * Backs a list of recommended products with a BaseAdapter using the view-holder pattern. getView
 * inflates a row only when no recycled view is given and caches its four child views in a
 * ViewHolder tag. It then sets the icon through Glide from the image base URL plus the product's
 * logo, and sets the name, the trimmed intro and the state shown by the progress bar. Each row's
 * click listener uses the product's state to open the market page or launch the installed app. For
 * the download and open states it also logs an analytics event through MobclickAgent.
 */
package com.ralbetec.babybus.recommendInter.home.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.veldalin.android.fw.helper.PackageHelper;
import com.bumptech.glide.Glide;
import com.ralbetec.babybus.recommendInter.R;
import com.ralbetec.babybus.recommendInter.base.AppApplication;
import com.ralbetec.babybus.recommendInter.bean.ProductBean;
import com.ralbetec.babybus.recommendInter.common.AppConstants;
import com.ralbetec.babybus.recommendInter.common.AppHelper;
import com.ralbetec.babybus.recommendInter.common.CommonMethod;
import com.ralbetec.babybus.recommendInter.widget.TextProgressBar;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.List;

public class RecommendAdapter extends BaseAdapter {

	private Context context;
	private List<ProductBean> productList;

	public RecommendAdapter(Context context, List<ProductBean> productList) {
		this.context = context;
		this.productList = productList;
	}

	@Override
	public int getCount() {
		return productList.size();
	}

	@Override
	public Object getItem(int position) {
		return productList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the item id; no id is taken from the product itself.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		// Inflation and findViewById run only for new rows; recycled rows reuse the holder stored
		// in their tag.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			// Inflating with a null parent means the root layout parameters from the XML are not
			// applied.
			convertView = LayoutInflater.from(context).inflate(R.layout.item_installation_list, null);
			viewHolder.iv_babygame_icon = (ImageView) convertView.findViewById(R.id.iv_babygame_icon);
			viewHolder.tv_babygame_name = (TextView) convertView.findViewById(R.id.tv_babygame_name);
			viewHolder.btn_babygame_uninstall = (TextProgressBar) convertView.findViewById(R.id.btn_babygame_uninstall);
			viewHolder.tv_intro = (TextView) convertView.findViewById(R.id.tv_intro);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// The same drawable serves as placeholder while loading and as fallback on error;
		// centerCrop fills the image view and crops the overflow.
		Glide.with(context).load(AppApplication.PRE_IMAGE_URL + productList.get(position).getLogo()).asBitmap().centerCrop().placeholder(R.drawable.common_loading)
				.error(R.drawable.common_loading).into(viewHolder.iv_babygame_icon);
		viewHolder.tv_babygame_name.setText(productList.get(position).getName());
		viewHolder.btn_babygame_uninstall.setShowData(productList.get(position).getState());
		// trim strips surrounding whitespace; a null intro would throw here.
		viewHolder.tv_intro.setText(productList.get(position).getWebintro().trim());
		// The listener is set again on every bind, so a recycled row acts on the product at its
		// current position.
		convertView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				HashMap<String, String> params = new HashMap<String, String>();
				// STATE_DOWNLOAD logs event c055 and opens the market page, STATE_OPEN logs c056 and
				// launches the installed app, any other state opens the market with no event.
				switch (productList.get(position).getState()) {
				case AppConstants.STATE_DOWNLOAD:
					// The analytics parameters use the current language as key and the product
					// name as value.
					params.put(AppHelper.getLanguage(), productList.get(position).getName());
					MobclickAgent.onEvent(context, "c055", params);
					CommonMethod.turnMarket(context,productList.get(position).getApp_key());
					break;

				case AppConstants.STATE_OPEN:
					params.put(AppHelper.getLanguage(), productList.get(position).getName());
					MobclickAgent.onEvent(context, "c056", params);
					PackageHelper.launchAppFromPackage(context, productList.get(position).getApp_key());
					break;

				default:
					CommonMethod.turnMarket(context,productList.get(position).getApp_key());
					break;
				}
				
			}
		});

		return convertView;
	}

	/**
	 * Non-static inner class that holds a row's child views so later binds skip findViewById.
	 */
	class ViewHolder {
		ImageView iv_babygame_icon;
		TextView tv_babygame_name;
		TextProgressBar btn_babygame_uninstall;
		TextView tv_intro;
	}
}
