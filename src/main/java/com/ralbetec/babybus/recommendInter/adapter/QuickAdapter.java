/*
 * Base list adapter for rows that share one layout. getView gets a new or recycled row through
 * BaseAdapterHelper, then has the subclass's convert fill it with the item at that position.
 * Subclasses may swap in their own list as data.
 */
package com.ralbetec.babybus.recommendInter.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 单一布局的通用Adapter,子类只需实现convert
 *
 * @param <T>
 */
public abstract class QuickAdapter<T> extends BaseAdapter {

	protected Context context;
	protected List<T> data = new ArrayList<T>();
	private int layoutResId;

	public QuickAdapter(Context context, int layoutResId) {
		this.context = context;
		this.layoutResId = layoutResId;
	}

	@Override
	public int getCount() {
		// A null list counts as empty.
		return data == null ? 0 : data.size();
	}

	@Override
	public T getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are positions, so they change when the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		BaseAdapterHelper helper = BaseAdapterHelper.get(context, convertView, parent, layoutResId);
		convert(helper, getItem(position));
		return helper.getView();
	}

	protected abstract void convert(BaseAdapterHelper helper, T item);
}
