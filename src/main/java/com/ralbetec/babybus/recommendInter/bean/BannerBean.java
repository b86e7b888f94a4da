/*
 * Holds one carousel banner entry. BannerViewPagerAdapter reads img for the picture and reads type
 * to choose between opening an app by app_key and opening webUrl in a page. size, app_url, logo,
 * sortStr, title, webintro and download_type are only written here and have no getters.
 */
package com.ralbetec.babybus.recommendInter.bean;

/**
 * 轮播图的实体类
 */
public class BannerBean {
	/**
	 * The banner adapter compares this with RecommendFragment.TYPE_APP.
	 */
	private int type;
	private String size;
	private String app_url;
	private String app_key;
	private String logo;
	private String sortStr;
	private String title;
	private String webintro;
	private String download_type;
	private String img;
	private String webUrl;

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public void setSize(String size) {
		this.size = size;
	}

	public void setApp_url(String app_url) {
		this.app_url = app_url;
	}

	public String getApp_key() {
		return app_key;
	}

	public void setApp_key(String app_key) {
		this.app_key = app_key;
	}

	public void setLogo(String logo) {
		this.logo = logo;
	}

	public void setSortStr(String sortStr) {
		this.sortStr = sortStr;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setWebintro(String webintro) {
		this.webintro = webintro;
	}

	public void setDownload_type(String download_type) {
		this.download_type = download_type;
	}

	public String getImg() {
		return img;
	}

	public void setImg(String img) {
		this.img = img;
	}

	public String getWebUrl() {
		return webUrl;
	}

	public void setWebUrl(String webUrl) {
		this.webUrl = webUrl;
	}
}
