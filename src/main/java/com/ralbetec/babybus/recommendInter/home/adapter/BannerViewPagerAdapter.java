/*
 * Feeds the banner ViewPager one ImageView per page, loaded with Glide from the image URL prefix
 * plus the banner's img, with the default banner drawable shown while loading and on error. Pages
 * wrap around the list, and tapping an image opens either the banner's app or its web page.
 */
package com.ralbetec.babybus.recommendInter.home.adapter;

import android.app.Activity;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.ralbetec.babybus.recommendInter.R;
import com.ralbetec.babybus.recommendInter.base.AppApplication;
import com.ralbetec.babybus.recommendInter.bean.BannerBean;
import com.ralbetec.babybus.recommendInter.common.CommonMethod;
import com.ralbetec.babybus.recommendInter.home.ui.BannerWebActivity;
import com.ralbetec.babybus.recommendInter.home.ui.RecommendFragment;

import java.util.List;

/**
 * 无限循环的轮播图Adapter,第position页显示第 position % size 张
 */
public class BannerViewPagerAdapter extends PagerAdapter {

	private List<BannerBean> list;
	private Activity activity;

	public BannerViewPagerAdapter(List<BannerBean> list, Activity activity) {
		this.list = list;
		this.activity = activity;
	}

	@Override
	public int getCount() {
		// A practically endless page count lets the pager keep scrolling forward; the real list
		// size enters only through the modulo below.
		return Integer.MAX_VALUE;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		// Needs a non-empty list. Example: with 3 banners, page 7 shows list index 1.
		final BannerBean bean = list.get(position % list.size());
		ImageView imageView = new ImageView(activity);
		imageView.setScaleType(ImageView.ScaleType.FIT_XY);
		Glide.with(activity).load(AppApplication.PRE_IMAGE_URL + bean.getImg()).placeholder(R.drawable.iv_default_banner)
				.error(R.drawable.iv_default_banner).into(imageView);
		imageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 应用类型:打开或去市场;其他类型:打开网页
				if (bean.getType() == RecommendFragment.TYPE_APP) {
					CommonMethod.launchOrMarket(activity, bean.getApp_key());
				} else {
					BannerWebActivity.start(activity, bean.getWebUrl());
				}
			}
		});
		container.addView(imageView);
		return imageView;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
}
