/*
 * Read-only form of a banner entry as returned by the service. It has getters only, keeps the
 * response's snake_case names, and has link and category where BannerBean has webUrl and sortStr.
 */
package com.ralbetec.babybus.recommendInter.bean;

/**
 * 轮播图接口返回的实体类
 */
public class BannerRequestRespBean {
	private int type;
	private String img;
	private String size;
	private String app_url;
	private String app_key;
	private String logo;
	private String category;
	private String title;
	private String webintro;
	private String download_type;
	private String link;

	public int getType() {
		return type;
	}

	public String getImg() {
		return img;
	}

	public String getSize() {
		return size;
	}

	public String getApp_url() {
		return app_url;
	}

	public String getApp_key() {
		return app_key;
	}

	public String getLogo() {
		return logo;
	}

	public String getCategory() {
		return category;
	}

	public String getTitle() {
		return title;
	}

	public String getWebintro() {
		return webintro;
	}

	public String getDownload_type() {
		return download_type;
	}

	public String getLink() {
		return link;
	}
}
