/*
 * LitePal row for an uninstalled package, with the package name and the uninstall time.
 * packageName is the only field with a getter.
 */
package com.ralbetec.babybus.recommendInter.bean;

import org.litepal.crud.DataSupport;

/**
 * 卸载过的本系列应用的记录
 */
public class UninstallRecord extends DataSupport {
	private String packageName;
	private long uninstallTime;

	public String getPackageName() {
		return packageName;
	}

	public void setPackageName(String packageName) {
		this.packageName = packageName;
	}

	public void setUninstallTime(long uninstallTime) {
		this.uninstallTime = uninstallTime;
	}
}
