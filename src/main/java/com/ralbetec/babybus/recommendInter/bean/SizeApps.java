/*
 * Stores a package name and a size value, sizeL, through LitePal. setPackageName trims the name
 * and replaces null with an empty string, the same way the other beans do.
 */
package com.ralbetec.babybus.recommendInter.bean;

import com.veldalin.android.fw.helper.Helper;

import org.litepal.crud.DataSupport;

/**
 * 记录应用的尺寸大小
 */
public class SizeApps extends DataSupport {

	private String packageName;
	private long sizeL;

	public String getPackageName() {
		return packageName;
	}

	public void setPackageName(String packageName) {
		if (Helper.isNotNull(packageName)) {
			this.packageName = packageName.trim();
		} else {
			this.packageName = "";
		}
	}

	public long getSizeL() {
		return sizeL;
	}

	public void setSizeL(long sizeL) {
		this.sizeL = sizeL;
	}

}
