/*
 * Product row stored in the LitePal database and linked to its category through productRespBean.
 * SortAdapter writes state from the current install status before each row is drawn.
 * SearchResultAdapter reads state to choose between launching the app and opening the market.
 */
package com.ralbetec.babybus.recommendInter.bean;

import org.litepal.crud.DataSupport;

/**
 * 产品(应用)的实体类,按分类存入数据库
 */
public class ProductBean extends DataSupport {
	private String name;
	private String app_key;// 包名
	private String logo;// 图标路径,需加上图片前缀
	private String webintro;
	private String size;
	private String url;
	private String app_images;// 完整的图标地址
	private int state;// AppConstants.STATE_*
	/**
	 * Many-to-one side of the TotalProductRespBean.list association.
	 */
	private TotalProductRespBean productRespBean;// 所属分类

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getApp_key() {
		return app_key;
	}

	public void setApp_key(String app_key) {
		this.app_key = app_key;
	}

	public String getLogo() {
		return logo;
	}

	public String getWebintro() {
		return webintro;
	}

	public void setWebintro(String webintro) {
		this.webintro = webintro;
	}

	public String getSize() {
		return size;
	}

	public void setSize(String size) {
		this.size = size;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getApp_images() {
		return app_images;
	}

	public void setApp_images(String app_images) {
		this.app_images = app_images;
	}

	public int getState() {
		return state;
	}

	public void setState(int state) {
		this.state = state;
	}

	public void setProductRespBean(TotalProductRespBean productRespBean) {
		this.productRespBean = productRespBean;
	}
}
