package com.ralbetec.babybus.recommendInter.common;

/**
 * 存放APP的生命周期内活动的数据
 */
public class AppData {
	/**
	 * PAKCAGE_SUBSTRING is spelled as declared. References must use this spelling.
	 */
	public static final int PAKCAGE_SUBSTRING = 8;
	
}
