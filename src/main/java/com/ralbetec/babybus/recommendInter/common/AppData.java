package com.ralbetec.babybus.recommendInter.common;

/**
 * 存放APP的生命周期内活动的数据
 */
public class AppData {
	/**
	 * The length of "package:", the prefix of a package broadcast's data string.
	 */
	public static final int PACKAGE_SUBSTRING = 8;
	
}
