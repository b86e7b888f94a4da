/*
 * Drives the home screen's expandable list, with one group per category and at most four product
 * rows under each. Group rows are inflated here and given a more link that opens the category's
 * full list. Product rows come from a RecommendAdapter built for each category in the constructor,
 * after each product's state is refreshed from the device's current install status.
 */
package com.ralbetec.babybus.recommendInter.home.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.veldalin.android.fw.helper.PackageHelper;
import com.ralbetec.babybus.recommendInter.R;
import com.ralbetec.babybus.recommendInter.bean.ProductBean;
import com.ralbetec.babybus.recommendInter.bean.TotalProductRespBean;
import com.ralbetec.babybus.recommendInter.common.AppConstants;
import com.ralbetec.babybus.recommendInter.common.UninstallListHelper;
import com.ralbetec.babybus.recommendInter.home.ui.HomeActivity;
import com.ralbetec.babybus.recommendInter.home.ui.RecommendListActivity;

import java.util.List;

/**
 * 按分类显示产品:每个分类显示前几个产品,"更多"进入该分类的完整列表
 */
public class SortAdapter extends BaseExpandableListAdapter {

	private static final int MAX_CHILD_COUNT = 4;
	private HomeActivity act;
	private List<TotalProductRespBean> list;
	/**
	 * Built once per category over the same product list, so index i here matches group i.
	 */
	private RecommendAdapter[] childAdapters;// 每个分类的产品行与RecommendAdapter相同

	public SortAdapter(HomeActivity act, List<TotalProductRespBean> list) {
		this.act = act;
		this.list = list;
		childAdapters = new RecommendAdapter[list.size()];
		for (int i = 0; i < list.size(); i++) {
			childAdapters[i] = new RecommendAdapter(act, list.get(i).getList());
		}
	}

	@Override
	public int getGroupCount() {
		return list.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// Caps each group's rows. Example: a category with 6 products shows 4, and one with 2
		// shows 2.
		return Math.min(MAX_CHILD_COUNT, list.get(groupPosition).getList().size());
	}

	@Override
	public Object getGroup(int groupPosition) {
		return list.get(groupPosition);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return list.get(groupPosition).getList().get(childPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(act).inflate(R.layout.item_sort_group, parent, false);
		}
		final TotalProductRespBean bean = list.get(groupPosition);
		((TextView) convertView.findViewById(R.id.tv_class_name)).setText(bean.getClass_name());
		// Set on every bind, so a recycled group row opens the category it shows now rather than
		// the one it was inflated for.
		convertView.findViewById(R.id.tv_more).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				RecommendListActivity.start(act, bean.getList(), bean.getClass_name());
			}
		});
		return convertView;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
		ProductBean bean = list.get(groupPosition).getList().get(childPosition);
		// 已安装:打开;卸载过:再次安装;否则:下载
		if (PackageHelper.isCheckPackage(bean.getApp_key())) {
			bean.setState(AppConstants.STATE_OPEN);
		} else if (UninstallListHelper.getInstance().isUninstallRecord(bean.getApp_key())) {
			bean.setState(AppConstants.STATE_INSTALL_LAST);
		} else {
			bean.setState(AppConstants.STATE_DOWNLOAD);
		}
		// The child position goes straight to the category's RecommendAdapter, whose list is the
		// same full product list, so position i there is the bean just updated.
		return childAdapters[groupPosition].getView(childPosition, convertView, parent);
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}
}
