/*
 * Stores a package name and a time value through LitePal. setPackageName trims the name and stores
 * an empty string for null, so a saved record holds no null name once that setter has run.
 */
package com.ralbetec.babybus.recommendInter.bean;

import com.veldalin.android.fw.helper.Helper;

import org.litepal.crud.DataSupport;

/**
 * 记录应用的时间和包名，为记录应用程序打开的频率做准备。
 */
public class FrequenceLaunch extends DataSupport {

	private String packageName;
	private long time;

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

	public long getTime() {
		return time;
	}

	public void setTime(long time) {
		this.time = time;
	}

}
