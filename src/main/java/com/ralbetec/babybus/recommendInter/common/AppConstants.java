/*
 * Shared constants for the app: endpoint paths that AppHelper.getUrl appends to PRE_URL (paths
 * with %s take String.format arguments), the language codes getLanguage returns, week spans in
 * milliseconds, preference keys, app-list sort codes, download states and the monitor service's
 * class name. Both week spans are int products widened to long, 604,800,000 and 1,209,600,000, and
 * both stay inside int range.
 */
package com.ralbetec.babybus.recommendInter.common;

public class AppConstants {
	
	/** 安卓端前缀 */
	final public static class URL {
		/**
		 * Ends in "s=/" so each path below is joined straight after it, and getUrl then adds
		 * "/lang/" plus a code, e.g. GET_HOT_WORD on an English device gives PRE_URL +
		 * "Apps/get_study_by_random/lang/en".
		 */
		public static final String PRE_URL = "http://api.appstore.example/api.php?s=/"; 
		public final static String GET_IMGINIT = "Init/get_init";
		//破壳图地址
		public final static String GET_OPEN = "Book/getopenimge/platform/3";
		//轮播图地址
		public final static String GET_BANNER = "Apps/get_slide/pv/40/platform/3";
		//热词地址
		public final static String GET_HOT_WORD = "Apps/get_study_by_random";
		//按app_key获取产品
		public final static String GET_PRODUCTS_BY_KEY = "Apps/get_app_by_key/app_key/%s/flag/1";
		//年龄产品信息
		public final static String GET_AGE_PRODUCTS_DETAIL_NEW = "Book/count_apps/platform/3";
		//热词
		public final static String GET_SEARCHWORD = "Book/get_apps_mark/flag/1/calback/foo/category/1";
		//搜索接口
		public final static String GET_PRODUCTS_BY_KEYWORD = "Apps/get_apps_by_name/name/%s/pv/40/platform/3";
		//根据新推荐产品ID获取指定的某些产品
		public final static String GET_NEWRECOMMEND_PRODUCTS = "Apps/new_recommend/flag/1";
	}
	
	/**
	 * getLanguage turns a device language equal to SIMPLIFIED into TRADITIONAL, so Chinese
	 * requests always carry "zht".
	 */
	public final static String SIMPLIFIED = "zh";
	
	public final static String TRADITIONAL = "zht";
	
	//每周的毫秒数
	public final static long ONE_WEEK_MILLIS = 7 * 24 * 60 * 60 * 1000;
	//俩周的毫秒数
	public final static long TWO_WEEK_MILLIS = 14 * 24 * 60 * 60 * 1000;
	//所有应用的大小
	public final static String ALL_SIZE = "all_size";
	//宝宝正在使用和软件的缓存大小
	public final static String APP_SIZE = "app_size";
	public final static String BANNER_WEB = "banner_web";
	
	public final static String BATCH_AGE = "batch_age";
	/**
	 * Keys under which PreferencesHelper stores settings; CommonMethod reads and writes VERSION,
	 * PLAY_MODE, LOCAL_LAN, CONNTE_SWITCH, RECOMMEND_CLOSETIME, TIP_CLOSETIME and
	 * UNINSTALLHIDESWITCH through them.
	 */
	public final static class Preferences {
		// 本地版本号
		public final static String VERSION = "version";
		//查询音乐接口返回的播放模式
		public final static String PLAY_MODE = "play_mode";
		//语言
		public final static String LOCAL_LAN = "local_lan";
		//最近一次打开宝贝时间
		public final static String LATELY_OPENTIME = "lately_opentime";
		//baby age id
		public final static String BABY_AGE_ID = "baby_age_id";
		public final static String BABY_SEX = "baby_sex_id";
		//连通开关
        public final static String CONNTE_SWITCH = "connte_switch";
        //推荐使用应用关闭的时间
        public final static String RECOMMEND_CLOSETIME = "recommenduninstall_colsetime";
        //提示关闭的时间
        public final static String TIP_CLOSETIME = "tip_closetime";
        //隐藏开关
        public final static String UNINSTALLHIDESWITCH = "uninstall_hideswitch";
    }
	/**
	 * Each negative code is the negation of the positive code for the same criterion, so flipping
	 * the sign moves between the two.
	 */
	final public static int SORT_FREQUENCE = 4;//使用频率
    final public static int SORT_SIZE = 3;//应用大小
    final public static int SORT_SORT = 2;//应用排序
    final public static int SORT_INSTALL_DATE = 1;//安装时间
    final public static int SORT_FREQUENCE_REVERSE = -4;//使用频率
    final public static int SORT_SIZE_REVERSE = -3;//应用大小
    final public static int SORT_SORT_REVERSE = -2;//应用排序
    final public static int SORT_INSTALL_DATE_REVERSE = -1;//安装时间
    
    /** 未下载 */
    final public static int STATE_DOWNLOAD = 1;
    /** 打开 */
    final public static int STATE_OPEN = 2;
    /** 未下载但这此安装过(卸载了的) */
    final public static int STATE_INSTALL_LAST = 3;
    
    /**
     * Fully qualified class name, the exact form isServiceRunning compares with each running
     * service's class name.
     */
    final public static String MONITOR_SERVICE="com.ralbetec.babybus.recommendInter.service.MonitorService";
}
