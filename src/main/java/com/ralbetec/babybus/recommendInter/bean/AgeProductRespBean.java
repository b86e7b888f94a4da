/*
 * Holds one age-group product entry with its size, URL, name, intro, key and logo path. Every
 * setter stores its value unchanged except setApp_key, and getLogo returns the logo path joined to
 * the shared image prefix.
 */
package com.ralbetec.babybus.recommendInter.bean;

import com.veldalin.android.fw.helper.Helper;
import com.ralbetec.babybus.recommendInter.base.AppApplication;

/**
 * 年龄段产品的实体类
 * 
 *
 */
public class AgeProductRespBean {
	private  String size;
	private  String url;
	private  String name;
	private  String webintro;
	private  String app_key;
	private  String logo;


	public String getSize() {
		return size;
	}

	public void setSize(String size) {
		this.size = size;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getWebintro() {
		return webintro;
	}

	public void setWebintro(String webintro) {
		this.webintro = webintro;
	}

	public String getApp_key() {
		return app_key;
	}

	public void setApp_key(String app_key) {
		// For example, " abc " is stored as "abc" and null is stored as "".
		if (Helper.isNotNull(app_key)) {
			this.app_key = app_key.trim();
		} else {
			this.app_key = "";
		}
	}

	public String getLogo() {
		// A null logo yields the prefix followed by "null", because string concatenation prints
		// null that way.
		return AppApplication.PRE_IMAGE_URL + logo;
	}

	public void setLogo(String logo) {
		this.logo = logo;
	}

	@Override
	public String toString() {
		// Prints the raw logo path, not the prefixed one from getLogo.
		return "AgeProductRespBean [size=" + size + ", url=" + url + ", name="
				+ name + ", webintro=" + webintro + ", app_key=" + app_key
				+ ", logo=" + logo + "]";
	}



}
