/*
 * Static helpers for listing installed sibling apps and for device and settings checks. getPkgSize
 * records each package's cache, data and code size in LitePal's sizeapps table;
 * getBabybusAppPackage later reads those rows, together with recent FrequenceLaunch records,
 * install times and stored TotalProductRespBean groups, to build AppInfoBean entries and save
 * their total size under AppConstants.ALL_SIZE. Other methods query PackageManager,
 * ActivityManager, ConnectivityManager and StatFs, open Google Play, and keep settings in
 * PreferencesHelper under AppConstants.Preferences keys.
 */
package com.ralbetec.babybus.recommendInter.common;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.IPackageStatsObserver;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageStats;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.os.RemoteException;
import android.os.StatFs;

import com.veldalin.android.fw.helper.Helper;
import com.veldalin.android.fw.helper.PackageHelper;
import com.veldalin.android.fw.helper.PreferencesHelper;
import com.veldalin.android.fw.helper.ToastHelper;
import com.ralbetec.babybus.recommendInter.bean.AppInfoBean;
import com.ralbetec.babybus.recommendInter.bean.FrequenceLaunch;
import com.ralbetec.babybus.recommendInter.bean.ProductBean;
import com.ralbetec.babybus.recommendInter.bean.SizeApps;
import com.ralbetec.babybus.recommendInter.bean.TotalProductRespBean;

import java.io.File;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import org.litepal.crud.DataSupport;

public class CommonMethod {
	/**
	 * Returns the class_name of the first group whose product list holds this app key, scanning
	 * groups and then products in list order; returns an empty string when nothing matches or
	 * beanList is empty.
	 */
	public static  String getSortType(List<TotalProductRespBean> beanList, String appkey) {
		String class_name="";
		for(TotalProductRespBean bean:beanList){
			for(ProductBean pBean:bean.getList()){
				if(pBean.getApp_key().equals(appkey)){
					class_name = bean.getClass_name();
					return class_name;
				}
			}
		}
		return class_name;
	}

	/**
	 * Asks PackageManager for the package's sizes and writes their sum into sizeapps from the
	 * callback, inserting a row the first time and updating it afterwards; reflection failures
	 * propagate as the declared Exception.
	 */
	public static void getPkgSize(final Context context, final String pkgName) throws Exception {

		// getPackageSizeInfo is not part of the public SDK, so it is looked up by name with its
		// String and IPackageStatsObserver parameter types.
		Method method = PackageManager.class.getMethod("getPackageSizeInfo",
				new Class[] { String.class, IPackageStatsObserver.class });

		method.invoke(context.getPackageManager(), pkgName, new IPackageStatsObserver.Stub() {
			@Override
			public void onGetStatsCompleted(PackageStats pStats, boolean succeeded) throws RemoteException {
				// Example: 2 MB cache, 10 MB data and 30 MB code are stored as 44,040,192 bytes.
				long size= pStats.cacheSize+pStats.dataSize+pStats.codeSize;
				Cursor cursor = DataSupport.findBySQL("select id from sizeapps where packageName = ?", pkgName);
				// No cursor or no row means the package is not recorded yet; otherwise the id in
				// the first row's first column picks the record to update.
				if(!Helper.isNotNull(cursor)||cursor.getCount()==0){
					SizeApps sizeApps = new SizeApps();
					sizeApps.setSizeL(size);
					sizeApps.setPackageName(pkgName);
					sizeApps.save();
				}else{
					ContentValues cv = new ContentValues();
					cv.put("sizeL", size);
					cursor.moveToPosition(0);
					DataSupport.update(SizeApps.class, cv, cursor.getInt(0));
				}
				if(Helper.isNotNull(cursor)){
					cursor.close();
				}
			}
		});

	}
	
	@SuppressLint("NewApi") 
	public static ArrayList<AppInfoBean> getBabybusAppPackage(Context context){
		List<TotalProductRespBean> beanList = DataSupport.findAll(TotalProductRespBean.class,true);
		long allSize=0;
		PackageManager pm = context.getPackageManager();
		List<ApplicationInfo> packages = pm.getInstalledApplications(PackageManager.GET_META_DATA);
		ArrayList<AppInfoBean> res = new ArrayList<AppInfoBean>();
		for (ApplicationInfo pack : packages) {
			// 只保留本系列的其他应用
			String packageName = pack.packageName;
			// Every test is a substring match, so an exclusion also drops any package whose name
			// merely contains the excluded text.
			if (packageName.contains("com.ralbetec")
					&&!packageName.contains(context.getPackageName())
					&&!packageName.contains("com.ralbetec.babybus.wisdommother") 
					&&!packageName.contains("com.ralbetec.babybus.usercenter")
					&&!packageName.contains("com.ralbetec.babybus.nursingplan")
					&&!packageName.contains("com.ralbetec.babybus.assistant")
					&&!packageName.contains("com.ralbetec.babybus.babysongfm")
					&&!packageName.contains("com.ralbetec.babybus.timetheme")
					&&!packageName.contains("com.ralbetec.babybus.babystory")
					&&!packageName.contains("com.ralbetec.babybus.recommendapp")
					&&!packageName.contains("com.ralbetec.babybus.recommendApp2")
					&&!packageName.contains("com.ralbetec.babybus.recommendInter")) {
				AppInfoBean bean = new AppInfoBean();
				bean.setIcon(pack.loadIcon(context.getPackageManager()));
				bean.setAppname(pack.loadLabel(context.getPackageManager()).toString());
				bean.setPname(packageName);
				// The package name is matched against the stored products' app keys.
				bean.setSortType(getSortType(beanList,packageName));
				//添加启动次数
				int count = DataSupport.where("packageName = ? and time > ?",packageName,(System.currentTimeMillis()-AppConstants.ONE_WEEK_MILLIS)+"").count(FrequenceLaunch.class);
				// count is the number of FrequenceLaunch rows for this package with time later
				// than now minus ONE_WEEK_MILLIS (604,800,000 ms), i.e. the past seven days.
				bean.setLaunchCount(count);
				//添加安装时间
				try {
					bean.setInstallDate(context.getPackageManager().getPackageInfo(pack.packageName, 0).firstInstallTime);
				} catch (PackageManager.NameNotFoundException e) {
					// A failed lookup records 0 instead of a time.
					bean.setInstallDate(0);
				}
				//添加文件大小
				Cursor cursor = DataSupport.findBySQL("select sizeL from sizeapps where packageName = ?", packageName);
				long size=0;
				// A missing row gives 0, so the package still appears but adds nothing to the
				// total.
				if(!Helper.isNotNull(cursor)||cursor.getCount()==0){
					size = 0;
				}else{
					cursor.moveToPosition(0);
					size=cursor.getLong(0);
				}
				if(Helper.isNotNull(cursor)){
					cursor.close();
				}
				allSize +=size;
				bean.setSize(size);
				res.add(bean);
			}
		}
		// The sum covers only the listed packages, e.g. two apps of 10 MB and 30 MB store
		// 41,943,040.
		PreferencesHelper.getInstance().putLong(AppConstants.ALL_SIZE, allSize);
		return res;
	}
	
	/**
	 * 检查包名对应的App是否存在
	 * 
	 * @param packageName
	 * @param context
	 * @return true:存在; false:不存在
	 */
	public static boolean isAppPresent(String packageName, Context context) {
		// True exactly when PackageManager knows the package; NameNotFoundException is the absent
		// case and is swallowed.
		boolean bRet = false;
		try {
			context.getPackageManager().getApplicationInfo(packageName, 0);
			bRet = true;
		} catch (PackageManager.NameNotFoundException e) {
		}
		return bRet;
	}
	
	/**判断service是否正在运行
	 * @Purpose:
	 * @param mContext
	 * @param className 判断的服务名字
	 * @return true 在运行 false 不在运行
	 */
	public static  boolean isServiceRunning(Context mContext,String className) {
		boolean isRunning = false;
		ActivityManager activityManager = (ActivityManager)  
				mContext.getSystemService(Context.ACTIVITY_SERVICE);  
		List<ActivityManager.RunningServiceInfo> serviceList   
		= activityManager.getRunningServices(Integer.MAX_VALUE);  
		// An empty list returns false at once; otherwise the full class name, such as
		// AppConstants.MONITOR_SERVICE, must match exactly, for services of any package.
		if (!(serviceList.size()>0)) {  
			return false;  
		}  
		for (int i=0; i<serviceList.size(); i++) {  
			if (serviceList.get(i).service.getClassName().equals(className)) {  
				isRunning = true;  
				break;  
			}  
		}  
		return isRunning;
	}
	
	/**
	 * 判断当前是否为3g连接
	 * @param context
	 * @return
	 */
	public static boolean is3gConnected(Context context) { 
		// Any active network of type TYPE_MOBILE counts, whatever its generation; no manager or no
		// active network returns false.
		ConnectivityManager cm = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE); 
		if (cm != null) {
			NetworkInfo network = cm.getActiveNetworkInfo();
			if (network != null && network.getType() == ConnectivityManager.TYPE_MOBILE) {
				return true;
			}
		}
		return false;
	}
	/**
	 * Maps a launch count to stars: 7 or more gives 5, 5 to 6 gives 3, 3 to 4 gives 2, 2 gives 1,
	 * and 1 or less gives 0.
	 */
	public static int getRatingBarNum(int frequence){
		int num;
		if(frequence >= 7){
			num=5;
		}else if(frequence == 7){
			num=4;
		}else if(frequence >= 5){
			num=3;
		}else if(frequence >= 3){
			num=2;
		}else if(frequence > 1){
			num=1;
		}else{
			num=0;
		}
		return num;
	}
	public static long getInternalAvailSize(Context ctx) {
		StatFs mDataFileStats = new StatFs(Environment.getDataDirectory().getPath());
		// The cast to long comes before the multiply so the product of two int values is computed
		// in long, e.g. 1,000,000 free blocks of 4,096 bytes give 4,096,000,000, beyond int range.
		return (long) mDataFileStats.getAvailableBlocks() * mDataFileStats.getBlockSize();
	}
	//根据包名获取程序名称
	public static String getProgramNameByPackageName(Context context,String packageName){
		PackageManager pm = context.getPackageManager();
		ApplicationInfo applicationInfo;
		String name=null;
		try {
			// Returns null when the package is not installed, after printing the stack trace.
			applicationInfo=pm.getApplicationInfo(packageName, PackageManager.GET_META_DATA);
			name=pm.getApplicationLabel(applicationInfo).toString();
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return name;
	}
	/** 
	 * 获取sd卡剩余容量
	 * @return
	 */
	public static long getSDAvailSize(){ 
		File path = Environment.getExternalStorageDirectory();  
		StatFs stat = new StatFs(path.getPath());  
		long blockSize = stat.getBlockSize();  
		long availableBlocks = stat.getAvailableBlocks();  
		// Both factors are held as long, so the product is computed without int overflow.
		return blockSize*availableBlocks;  
	} 

	/** 
	 * 获取内部存储总容量
	 * @return
	 */
	@SuppressWarnings("deprecation")
	public static  long getTotalInternalMemorySize(){ 
		File path = Environment.getDataDirectory();  
		StatFs stat = new StatFs(path.getPath());  
		long blockSize = stat.getBlockSize();  
		long totalBlocks = stat.getBlockCount();  
		return totalBlocks * blockSize; 
	} 

	/** 
	 * 获取sd卡总容量
	 * @return
	 */
	@SuppressWarnings("deprecation") 
	public static long getTotalSDMemorySize(){ 
		long totalSize = 0;
		long blockSize = 0;
		long totalBlocks = 0;
		String SDCARDSTATE = Environment.getExternalStorageState();
		// Only a MEDIA_MOUNTED state is measured; any other state, such as removed or shared,
		// reports 0.
		if (SDCARDSTATE.equals(android.os.Environment.MEDIA_MOUNTED)) 
		{ 
			File path = Environment.getExternalStorageDirectory();  
			StatFs stat = new StatFs(path.getPath());   
			blockSize = stat.getBlockSize();  
			totalBlocks = stat.getBlockCount();  
			totalSize =  totalBlocks * blockSize;
		}else{ 
			totalSize = 0;  
		} 
		return totalSize; 
	}
	/**
	 * 跳到谷歌市场
	 * @param context
	 * @param packageName
	 */
	public static void turnMarket(Context context, String packageName) {
		// The package name is trimmed and the referrer value is pre-encoded (%3D for =, %26 for &)
		// so it travels as a single referrer parameter.
		String url="https://play.google.com/store/apps/details?id="+packageName.trim()+"&referrer=utm_source%3DrecommendInter%26anid%3Dadmob";
		try {
			Intent intent = new Intent(Intent.ACTION_VIEW,Uri.parse(url));
			// When the Play Store package is installed the intent is pinned to its activity;
			// otherwise any app that handles the https view may open it.
			if (PackageHelper.isCheckPackage("com.android.vending")) {
				intent.setComponent(new ComponentName("com.android.vending", "com.google.android.finsky.activities.MainActivity"));
			}
			context.startActivity(intent);
		} catch (ActivityNotFoundException anfe) {
			ToastHelper.showToast("亲,您木有安装第三方下载平台!");
		}
	}
	
	/**
	 * 已安装则打开应用,否则跳到市场
	 */
	public static void launchOrMarket(Context context, String packageName) {
		// Launches when PackageHelper reports the package installed; otherwise opens its store
		// page.
		if (PackageHelper.isCheckPackage(packageName)) {
			PackageHelper.launchAppFromPackage(context, packageName);
		} else {
			turnMarket(context, packageName);
		}
	}

	public static void getGooglePlay(Context context){
		PackageManager pm = context.getPackageManager();
        
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        //market://search?q=pname:pname的格式来查询指定包名应用
        intent.setData(Uri.parse("market://search?q=foo"));
        List<ResolveInfo> list = pm.queryIntentActivities(intent, 0);
        for (int i = 0; i < list.size(); i++) {
            ResolveInfo info = list.get(i);
            ActivityInfo activity = info.activityInfo;
            if(activity.name.contains("com.google.android")){
                new ComponentName(activity.applicationInfo.packageName, activity.name);
            }
        }
	}
	
	/**
	 * 是否最近关闭过此app
	 * @return
	 */
	public static boolean isRecentlyClosed() {
		//上一次关闭app的时间
		long last_time = PreferencesHelper.getInstance().getLong(AppConstants.Preferences.RECOMMEND_CLOSETIME);
		//现在的时间time
		long now_time=System.currentTimeMillis();
		// A stored 0 means no close time was ever saved, so it never counts as recent.
		if(last_time!=0){
			// 86400000 ms is one day, so the window is 259,200,000 ms or three days; a close 50
			// hours ago returns true and one 80 hours ago returns false.
			if((now_time-last_time)<86400000*3){
				return true;
			}
		}
		return false;
	}
	/**
	 * 是否最近关闭过此tip
	 * @return
	 */
	public static boolean isTipRecently() {
		//上一次关闭tip的时间
		long last_time = PreferencesHelper.getInstance().getLong(AppConstants.Preferences.TIP_CLOSETIME);
		//现在的时间time
		long now_time=System.currentTimeMillis();
		if(last_time!=0){
			// Same three-day window as isRecentlyClosed, measured from TIP_CLOSETIME.
			if((now_time-last_time)<86400000*3){
				return true;
			}
		}
		return false;
	}
	
	public static float getVersionCode(Context context) {  
	    float version = 0 ;  
	    try {  
	        PackageManager manager = context.getPackageManager();  
	        PackageInfo info = manager.getPackageInfo(context.getPackageName(), 0);  
	        //去掉字符串中的字母后再转换
	        String versionStr = info.versionCode + "";
	        // versionCode is an int, so the text is a decimal integer, e.g. 25 becomes 25.0; any
	        // exception leaves the result at 0.
	        String realNumber = versionStr.replaceAll("[a-zA-Z]", "");  
	        version = Float.parseFloat(realNumber);
	    } catch (Exception e) {  
	        e.printStackTrace();  
	    }  
	    return version;  
	}
	
	/**
     * function:判断当前版本与sp存放的version大小
     * return 未存放version或大于sp存放的version返回true,反之返回false
     * @param context
     * @return
     */
	public static boolean isUpdate(Context context) {
		float oldVersion = PreferencesHelper.getInstance().getFloat(AppConstants.Preferences.VERSION);
		float newVersion = getVersionCode(context);
		// A stored version of 0 counts as none stored and returns true; an equal or lower current
		// version returns false, e.g. stored 24.0 and current 25.0 gives true.
		if (oldVersion == 0 || newVersion > oldVersion) {
			return true;
		} else {
			return false;
		}
	}
	/**
	 * function:设置是否连通
	 * @param isChecked
	 */
	public static void setConnteswitch(boolean isChecked){
		PreferencesHelper.getInstance().putBoolean(AppConstants.Preferences.CONNTE_SWITCH, isChecked);
	}
	/**
	 * function:取得是否连通
	 */
	public static boolean getConnteswitch(){
		return PreferencesHelper.getInstance().getBoolean(AppConstants.Preferences.CONNTE_SWITCH);
	}
	/**
	 * function:设置是否隐藏
	 * @param isChecked
	 */
	public static void setUninstallHideswitch(boolean isChecked) {
		PreferencesHelper.getInstance().putBoolean(
				AppConstants.Preferences.UNINSTALLHIDESWITCH, isChecked);
	}
	/**
	 * function:取得是否隐藏
	 */
	public static boolean getUninstallHideswitch() {
		return PreferencesHelper.getInstance().getBoolean(
				AppConstants.Preferences.UNINSTALLHIDESWITCH);
	}

	/*
	 * 取得播放的模式
	 */
	public static int getPlayMode() {  
		// These settings accessors pass straight through to PreferencesHelper, so a missing key
		// yields whatever default it returns.
		return PreferencesHelper.getInstance().getInt(AppConstants.Preferences.PLAY_MODE);
	}
	/*
	 * 存取某次播放的模式
	 */
	public static void setPlayMode(int mode ) {  
		PreferencesHelper.getInstance().putInt(AppConstants.Preferences.PLAY_MODE, mode);
	}
	
	public static String getLan( ) {  
		return PreferencesHelper.getInstance().getString(AppConstants.Preferences.LOCAL_LAN);
	}
	
	public static void setLan(String lan ) {  
		PreferencesHelper.getInstance().putString(AppConstants.Preferences.LOCAL_LAN, lan);
	}
	
	public static String getPlayCount(int count){
		String counts ="";
		// Counts below 10,000 print as digits; larger ones are divided by 10,000 and shown with
		// two decimals and 万, e.g. 123,456 gives "12.35万" and 10,000 gives "1.00万".
		if(count < 10000){
			counts += count;
		}else{
			double num = ((double)count)/10000;
			counts += String.format("%.2f", num)+"万";
		}
		return counts;
	}
}
