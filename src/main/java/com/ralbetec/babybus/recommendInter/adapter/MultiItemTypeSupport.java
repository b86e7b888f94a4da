package com.ralbetec.babybus.recommendInter.adapter;

/**
 * 用于多种类型的adapter的接口
 * 
 * @param <T>
 */
public interface MultiItemTypeSupport<T> {
	/**
	 * 获得多种类型的总数
	 * 
	 * @return
	 */
	int getViewTypeCount();

	/**
	 * 获得类型为position操作是的布局文件id
	 * 
	 * @param position
	 * @return
	 */
	int getLayoutId(int position, T t);

	/**
	 * 根据位置返回类型值
	 * 
	 * @param position
	 *            位置
	 * @return
	 */
	int getItemViewType(int position, T t);
}
