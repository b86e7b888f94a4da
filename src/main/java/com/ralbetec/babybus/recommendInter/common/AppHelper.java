/*
 * Builds request URLs for the app's server and turns JSON replies into typed beans. getUrl appends
 * a formatted endpoint path to AppConstants.URL.PRE_URL and a language suffix from getLanguage;
 * each get...(resultStr) method hands the reply text and a Gson TypeToken to JsonHelper.fromJson.
 * convertFileSize and isTraditional are standalone helpers for sizes and locale.
 */
package com.ralbetec.babybus.recommendInter.common;

import com.veldalin.android.fw.bean.BaseRespBean;
import com.veldalin.android.fw.helper.JsonHelper;
import com.google.gson.reflect.TypeToken;
import com.ralbetec.babybus.recommendInter.base.AppApplication;
import com.ralbetec.babybus.recommendInter.bean.AgeProductRespBean;
import com.ralbetec.babybus.recommendInter.bean.BannerRequestRespBean;
import com.ralbetec.babybus.recommendInter.bean.HotWordBean;
import com.ralbetec.babybus.recommendInter.bean.ImgUrlBean;
import com.ralbetec.babybus.recommendInter.bean.OpenImgBean;
import com.ralbetec.babybus.recommendInter.bean.SearchHotWordBean;
import com.ralbetec.babybus.recommendInter.bean.SearchResultBean;
import com.ralbetec.babybus.recommendInter.bean.TotalProductRespBean;
import com.ralbetec.babybus.recommendInter.bean.UmengRecommendBean;
import com.ralbetec.babybus.recommendInter.bean.UpdateProductBean;
import com.ralbetec.babybus.recommendInter.bean.VideoInfoBean;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class AppHelper {

	/**
	 * Language codes getLanguage keeps; "zh" is listed so it passes the check and is then
	 * rewritten to AppConstants.TRADITIONAL instead of falling back to English.
	 */
	private static List<String> list = new ArrayList<String>() {
		private static final long serialVersionUID = 1L;
		{
			add("ar");
			add("en");
			add("es");
			add("fr");
			add("ja");
			add("ko");
			add("pt");
			add("ru");
			add("zh");
		}
	};

	/**
	 * 获取语言 ar,en,es,fr,ja,ko,pt,ru,zht 其中不支持的语言默认为en,中文返回zht
	 * 
	 * @return
	 */
	public static final String getLanguage() {
		// Reads the application's resource configuration locale, not Locale.getDefault() as
		// isTraditional does, so the two can disagree.
		String language = AppApplication.getInstance().getResources().getConfiguration().locale.getLanguage();
		// Anything outside the list, such as "de", becomes "en"; simplified and traditional
		// Chinese devices both end up with "zht", since only the language part is checked.
		if (!list.contains(language))
			language = "en";
		else if (AppConstants.SIMPLIFIED.equals(language)) {
			language = AppConstants.TRADITIONAL;
		}
		return language;
	}

	/**
	 * 获取拼装后的URL格式
	 * http://api.appstore.example/api.php?s=/aa/bb/cc
	 * /lang/en
	 * 
	 * @param format,url需要格式化的字符串
	 * @param params,参数
	 * @return
	 */
	public static final String getUrl(String format, Object... params) {
		String languageTxt = getLanguage();
		String temp = "/lang/" + languageTxt;
		// String.format fills the path's %s placeholders with params as given, e.g.
		// GET_PRODUCTS_BY_KEYWORD with "abc" on an English device gives PRE_URL +
		// "Apps/get_apps_by_name/name/abc/pv/40/platform/3/lang/en".
		String url = AppConstants.URL.PRE_URL.concat(String.format(format, params)) + temp;
		return url;
	}

	public static BaseRespBean<List<Map<String, List<AgeProductRespBean>>>> getAgeProducts(String resultStr) {
		// The anonymous TypeToken subclass keeps the full generic type at run time so Gson can
		// build the nested list of maps of lists; the parsers below follow the same pattern with
		// their own element types.
		BaseRespBean<List<Map<String, List<AgeProductRespBean>>>> respBean = JsonHelper.fromJson(
				resultStr, new TypeToken<BaseRespBean<List<Map<String, List<AgeProductRespBean>>>>>() {
				}.getType());
		return respBean;
	}
	
	public static BaseRespBean<List<UpdateProductBean>> getUpdateProducts(String resultStr) {
		BaseRespBean<List<UpdateProductBean>> respBean = JsonHelper.fromJson(resultStr,
				new TypeToken<BaseRespBean<List<UpdateProductBean>>>() {
		}.getType());

		return respBean;
	}

	public static BaseRespBean<List<TotalProductRespBean>> getTotalProduct(String resultStr) {
		BaseRespBean<List<TotalProductRespBean>> respBean = JsonHelper.fromJson(resultStr,
				new TypeToken<BaseRespBean<List<TotalProductRespBean>>>() {
		}.getType());
		return respBean;
	}
	
	public static BaseRespBean<List<OpenImgBean>> getOpenImg(String resultStr) {
		BaseRespBean<List<OpenImgBean>> respBean = JsonHelper.fromJson(resultStr,
				new TypeToken<BaseRespBean<List<OpenImgBean>>>() {
		}.getType());
		return respBean;
	}
	
	public static BaseRespBean<List<BannerRequestRespBean>> getBanner(String resultStr) {
		BaseRespBean<List<BannerRequestRespBean>> respBean = JsonHelper.fromJson(resultStr,
				new TypeToken<BaseRespBean<List<BannerRequestRespBean>>>() {
		}.getType());
		return respBean;
	}
	public static BaseRespBean<List<HotWordBean>> getHotWord(String resultStr) {
		BaseRespBean<List<HotWordBean>> respBean = JsonHelper.fromJson(resultStr,
				new TypeToken<BaseRespBean<List<HotWordBean>>>() {
		}.getType());
		return respBean;
	}
	
	public static BaseRespBean<List<SearchHotWordBean>> getSearchHotWord(String resultStr){
		BaseRespBean<List<SearchHotWordBean>> respBean = JsonHelper.fromJson(resultStr,
				new TypeToken<BaseRespBean<List<SearchHotWordBean>>>() {
		}.getType());
		return respBean;
	}
	
	public static BaseRespBean<List<String>> getSearchWord(String resultStr){
		// Here each list element is a plain string rather than a bean.
		BaseRespBean<List<String>> respBean = JsonHelper.fromJson(resultStr,
				new TypeToken<BaseRespBean<List<String>>>() {
		}.getType());
		return respBean;
		
	}
	
	public static BaseRespBean<List<ImgUrlBean>> getImgUrl(String resultStr){
		BaseRespBean<List<ImgUrlBean>> respBean = JsonHelper.fromJson(resultStr,
				new TypeToken<BaseRespBean<List<ImgUrlBean>>>() {
		}.getType());
		return respBean;
	}
	
	public static BaseRespBean<List<SearchResultBean>> getProBySearch(String resultStr){
		BaseRespBean<List<SearchResultBean>> respBean = JsonHelper.fromJson(resultStr,
				new TypeToken<BaseRespBean<List<SearchResultBean>>>() {
		}.getType());
		return respBean;
	}

	public static BaseRespBean<List<UmengRecommendBean>> getProById(String resultStr){
		BaseRespBean<List<UmengRecommendBean>> respBean = JsonHelper.fromJson(resultStr,
				new TypeToken<BaseRespBean<List<UmengRecommendBean>>>() {
		}.getType());
		return respBean;
	}
	

	public static BaseRespBean<List<VideoInfoBean>> getVideoList(String resultStr){
		BaseRespBean<List<VideoInfoBean>> respBean = JsonHelper.fromJson(resultStr,
				new TypeToken<BaseRespBean<List<VideoInfoBean>>>() {
		}.getType());
		return respBean;
	}
	
	/**
	 * 把一个字节表示的文件大小转换成由GB,MB,KB,B组成的字符串，保留一位小数
	 * 
	 * @param size
	 *            文件大小，单位byte
	 * @return 格式化后得字符串
	 */
	public static String convertFileSize(long size) {
		// Uses 1024-based units. Example: 1,572,864 bytes is 1.5 MB and prints "1.5 MB";
		// 157,286,400 bytes is 150 MB, above 100, so the decimal is dropped to "150 MB"; exactly
		// 100.0 still prints "100.0 MB".
		long kb = 1024;
		long mb = (kb * 1024);
		long gb = (mb * 1024);
		String fileSize;
		if (size >= gb) {
			// GB keeps one decimal at any size, unlike the MB and KB branches.
			fileSize = String.format("%.1f GB", (float)size / gb);
		} else if (size >= mb) {
			float f = (float)size / mb;
			// String.format uses the default locale, so the decimal separator may be a comma on
			// some devices.
			fileSize = String.format(f > 100 ? "%.0f MB" : "%.1f MB", f);
		} else if (size >= kb) {
			float f = (float)size / kb;
			fileSize = String.format(f > 100 ? "%.0f KB" : "%.1f KB", f);
		} else
			fileSize = String.format("%d B", size);
		
		return fileSize;
	}
	
	/**
	 * 检查是否为繁体
	 */
	public static boolean isTraditional(){
		// Checks only the default locale's country, so a Taiwan or Hong Kong region counts as
		// traditional whatever the language.
		String countryAbreviation = Locale.getDefault().getCountry();
        return countryAbreviation.contains("TW")||countryAbreviation.contains("HK");
	}

}
