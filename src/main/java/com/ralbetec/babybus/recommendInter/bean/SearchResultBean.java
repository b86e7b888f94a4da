/*
 * One search hit as returned by the service. It is read-only, with imgurl and dataurl where
 * ProductBean has app_images and url.
 */
package com.ralbetec.babybus.recommendInter.bean;

/**
 * 搜索结果的实体类
 */
public class SearchResultBean {
	private String name;
	private String imgurl;
	private String size;
	private String info;
	private String app_key;
	private String dataurl;

	public String getName() {
		return name;
	}

	public String getImgurl() {
		return imgurl;
	}

	public String getSize() {
		return size;
	}

	public String getInfo() {
		return info;
	}

	public String getApp_key() {
		return app_key;
	}

	public String getDataurl() {
		return dataurl;
	}
}
