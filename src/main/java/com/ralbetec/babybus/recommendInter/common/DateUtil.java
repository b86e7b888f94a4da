/*
 * Reads calendar fields from a Date by formatting it with a new SimpleDateFormat on each call and,
 * for numeric fields, parsing the text as an int. isInChristmas combines the month and day readers
 * to test whether today falls in a fixed December window. No time zone or locale is passed, so
 * every result follows the device defaults.
 */
package com.ralbetec.babybus.recommendInter.common;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

public class DateUtil {

	/**
	 * 获取当前是表示第几年,int类型，例如：2012
	 * 
	 * @param date
	 * @return
	 */
	public static int getYear(Date date) {
		// SimpleDateFormat is not thread-safe, so creating one per call keeps concurrent callers
		// from sharing formatter state.
		DateFormat f_year = new SimpleDateFormat("yyyy");
		return Integer.parseInt(f_year.format(date));
	}
	
	/**
	 * 获取当前是表示第几月,int类型，例如：7
	 * 
	 * @param date
	 * @return
	 */
	public static int getMonth(Date date) {
		DateFormat f_month = new SimpleDateFormat("MM");
		return Integer.parseInt(f_month.format(date));
	}

	/**
	 * 获取当前是表示第几天，例如：8
	 * 
	 * @param date
	 * @return
	 */
	public static int getDay(Date date) {
		DateFormat f_day = new SimpleDateFormat("dd");
		return Integer.parseInt(f_day.format(date));
	}

	/**
	 * 例如：星期日
	 * 
	 * @param date
	 * @return
	 */
	public static String getWeek(Date date) {
		// A pattern of four or more E letters gives the full weekday name in the default locale,
		// such as 星期日 under a Chinese locale.
		DateFormat f_week = new SimpleDateFormat("EEEEEEE");
		return f_week.format(date);
	}

	/**
	 * 例如：11时04分 57秒
	 * 
	 * @param date
	 * @return
	 */
	public static String getTime(Date date) {
		DateFormat f_time = new SimpleDateFormat("HH时mm分 ss秒");
		return f_time.format(date);
	}
	
	

	/**
	 * 判断是不是圣诞节期间（12月14日至12月29日）
	 * @return
	 */
	public static boolean isInChristmas(){
		Date date = new Date();
		int month = getMonth(date);
		int day = getDay(date);
		// Both bounds are inclusive: December 14 and December 29 return true, while December 13
		// and December 30 return false.
		if(month == 12 && (day >= 14 && day <= 29)){
			return true;
		}else{
			return false;
		}
	}
	
}
