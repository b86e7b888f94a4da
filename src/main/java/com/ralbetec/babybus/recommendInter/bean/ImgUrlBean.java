/*
 * Holds one product image URL, which is an empty string rather than null until it is set.
 */
package com.ralbetec.babybus.recommendInter.bean;

/**
 * 产品图片地址的实体类
 * 
 */
public class ImgUrlBean {
	private String resource_url = "";
	public String getResource_url() {
		return resource_url;
	}
	public void setResource_url(String resource_url) {
		this.resource_url = resource_url;
	}
}
