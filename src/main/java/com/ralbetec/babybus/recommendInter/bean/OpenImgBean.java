/*
 * Splash image data: the image to show, plus app_key or link as the click target. HomeActivity
 * reads the same type and link pair from its extras.
 */
package com.ralbetec.babybus.recommendInter.bean;

/**
 * 开屏图片的实体类: type 1 为网页链接,其他为应用
 */
public class OpenImgBean {
	private String image;
	private int type;
	private String app_key;
	private String link;

	public String getImage() {
		return image;
	}

	public int getType() {
		return type;
	}

	public String getApp_key() {
		return app_key;
	}

	public String getLink() {
		return link;
	}
}
