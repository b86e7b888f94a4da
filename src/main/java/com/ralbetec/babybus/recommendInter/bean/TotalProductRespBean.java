/*
 * One stored category: its name plus its products, the one-to-many side of ProductBean's category
 * field.
 */
package com.ralbetec.babybus.recommendInter.bean;

import org.litepal.crud.DataSupport;

import java.util.ArrayList;
import java.util.List;

/**
 * 一个分类及其产品
 */
public class TotalProductRespBean extends DataSupport {
	private String class_name;
	private List<ProductBean> list = new ArrayList<ProductBean>();

	public String getClass_name() {
		return class_name;
	}

	public List<ProductBean> getList() {
		return list;
	}
}
