/*
 * Describes one installed app, with its name, package, version, icon, install date, launch count,
 * size and age range, and orders lists of apps through compareTo. The ordering comes from the
 * sortMode of the object compareTo is called on, so every bean in a list should carry the same
 * sortMode, and sortType for age ordering, before sorting. Dates and sizes are compared with
 * Long.compare and launch counts by plain subtraction. Age ordering passes both sortType values to
 * getAgeContrast, which compares their first characters as digits.
 */
package com.ralbetec.babybus.recommendInter.bean;

import android.graphics.drawable.Drawable;

import com.veldalin.android.fw.helper.Helper;
import com.ralbetec.babybus.recommendInter.common.AppConstants;

/**
 * 获得rom当中所有应用的信息并且封装的实体类 继承排序Comparable接口
 * 
 */
public class AppInfoBean implements Comparable<AppInfoBean>{
	private String appname = "";// app的名字
	private String pname = "";// 应用的包名包
	private int versionCode = 0;// 版本号
	private String versionName = "";// 版本名字
	private Drawable icon;// 图片
	/**
	 * Selection flag, false by default.
	 */
	private boolean is_check = false;
	private long installDate; //app的安装日期
	private int launchCount; //app打开的频率
	private long size; //apk的size大小
	/**
	 * SORT_FREQUENCE sorts by launch count, lowest first.
	 */
	private int sortMode = AppConstants.SORT_FREQUENCE;  //进行排序的依据规则,默认按打开频率
	/**
	 * compareTo reads this field for age ordering, not the age field.
	 */
	private String sortType = ""; //排序类型
	private String age = ""; //应用的期龄
	
	public String getSortType() {
		return sortType;
	}

	public void setSortType(String sortType) {
		this.sortType = sortType;
	}

	public String getAge() {
		return age;
	}

	public void setAge(String age) {
		this.age = age;
	}
	
	public int getLaunchCount() {
		return launchCount;
	}

	public void setLaunchCount(int launchCount) {
		this.launchCount = launchCount;
	}

	public int getSortMode() {
		return sortMode;
	}

	public void setSortMode(int sortMode) {
		this.sortMode = sortMode;
	}

	public long getInstallDate() {
		return installDate;
	}

	public void setInstallDate(long installDate) {
		this.installDate = installDate;
	}

	public long getSize() {
		return size;
	}

	public void setSize(long size) {
		this.size = size;
	}

	public String getAppname() {
		return appname;
	}

	public void setAppname(String appname) {
		// Trims the name and stores an empty string for null, so getAppname never returns null; it
		// also starts as "".
		if (Helper.isNotNull(appname)) {
			this.appname = appname.trim();
		} else {
			this.appname = "";
		}
	}

	public String getPname() {
		return pname;
	}

	public void setPname(String pname) {
		this.pname = pname;
	}

	public String getVersionName() {
		return versionName;
	}

	public void setVersionName(String versionName) {
		this.versionName = versionName;
	}

	public int getVersionCode() {
		return versionCode;
	}

	public void setVersionCode(int versionCode) {
		this.versionCode = versionCode;
	}

	public Drawable getIcon() {
		return icon;
	}

	public void setIcon(Drawable icon) {
		this.icon = icon;
	}
	
	public boolean isIs_check() {
		return is_check;
	}

	public void setIs_check(boolean is_check) {
		this.is_check = is_check;
	}

	@Override
	public String toString() {
		return "AppInfoBean [appname=" + appname + ", pname=" + pname
				+ ", versionName=" + versionName + ", icon=" + icon
				+ ", is_check=" + is_check + ", versionCode=" + versionCode 
				+ ", sortMode=" + sortMode + ", size=" + size + ", installDate="
				+ installDate + ", launchCount=" + launchCount + "]";
	}

	/**
	 * Mode 3 puts the largest app first, and any mode other than 1, -1, 3, -3, 4, -4 or 2 sorts by
	 * age in reverse.
	 */
	@Override
	public int compareTo(AppInfoBean another){
		//1/-1:安装日期, 4/-4:打开频率, 3/-3:大小, 2/其他:年龄
		return sortMode == AppConstants.SORT_INSTALL_DATE ? Long.compare(installDate, another.installDate) :
			   sortMode == AppConstants.SORT_INSTALL_DATE_REVERSE ? Long.compare(another.installDate, installDate)  :
			   sortMode == AppConstants.SORT_FREQUENCE ? (launchCount - another.launchCount)  :
			   sortMode == AppConstants.SORT_FREQUENCE_REVERSE ? (another.launchCount - launchCount)  :
			   sortMode == AppConstants.SORT_SIZE ? Long.compare(another.size, size)  :
			   sortMode == AppConstants.SORT_SIZE_REVERSE ? Long.compare(size, another.size)  :
			   //如果是年龄限制: 分类(sortType)即年龄段, 如 "3-5 years"
			   sortMode == AppConstants.SORT_SORT ? getAgeContrast(sortType,another.getSortType()) :
												    getAgeContrast(another.getSortType(),sortType);
	}
	
	/**
	 * 对比年龄的话,将期龄的最小值进行对比,小的话就靠前.
	 * 
	 * @param age
	 * @param anotherAge
	 * 
	 */
	private int getAgeContrast(String age, String anotherAge){
		// Stays 0 when both ages are empty, so such apps tie.
		int x = 0 ;
		if(!Helper.isEmpty(age) || !Helper.isEmpty(anotherAge)){
			// An empty age sorts after a non-empty one: the result is 1 when only the first is
			// empty and -1 when only the second is.
			if(Helper.isEmpty(age)){
				x = 1;
			}else if(Helper.isEmpty(anotherAge)){
				x = -1;
			}else{
				// Preset so that a non-numeric first character leaves the result at 1.
				x = 1;  //异常的时候返回1
				try{
					// Only the first character is parsed. For example, "3-5 years" against "6-8"
					// gives 3 - 6 = -3, so the first sorts earlier.
					int begin_age = Integer.parseInt(age.substring(0, 1));
					int end_age = Integer.parseInt(anotherAge.substring(0, 1));
					x = begin_age - end_age;
				}catch(NumberFormatException e){
					
				}
			}
		}
		return x;
	}
	
}
