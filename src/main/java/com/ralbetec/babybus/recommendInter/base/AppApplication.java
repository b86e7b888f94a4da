/*
 * Sets up process-wide state when the application starts. onCreate calls init, which initializes
 * the LitePal database, stores this instance in the static singleton and then configures the OkGo
 * HTTP client with its timeouts, cache mode and retry count. Other code reads the singleton
 * through getInstance, and reads the public static fields for the dialog flags, the image prefix
 * and the access token.
 */
package com.ralbetec.babybus.recommendInter.base;

import com.veldalin.android.fw.base.BaseApplication;
import com.veldalin.android.fw.helper.LogHelper;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.cookie.store.PersistentCookieStore;

import java.util.logging.Level;

import org.litepal.LitePal;

/**
 * App的Application实现类
 * 
 *
 */
public class AppApplication extends BaseApplication {
	public static boolean netTip = true;//联网的弹框状态的管理
	public static boolean downloadNetTip = true;//下载联网的弹框状态的管理
	public static String PRE_IMAGE_URL = "http://app-zh.babybus.org/";//头像和 其他图片的地址前缀
	public static String access_token;//通讯的access_token
	/**
	 * Null until init runs from onCreate, so getInstance returns null if it is called before that.
	 */
	private static AppApplication sInstance;//单例
	/**
	 * One value serves as the connect, read and write timeout, so each phase gets 2000 ms, or two
	 * seconds.
	 */
	public static final int DEFAULT_MILLISECONDS = 2000;  //默认的超时时间(毫秒)

	@Override
	public void onCreate() {
		super.onCreate();
		// 初始化变量
		init();
		//设置是否开启debug模式
		LogHelper.isDebug = true;
	}

	/**
	 * 获得实例
	 * 
	 * @return 返回当前应用程序实例
	 */
	public static AppApplication getInstance() {
		return sInstance;
	}

	/** 初始化变量 */
	private void init() {
		//初始化数据库
		LitePal.initialize(this);
		sInstance = this;
		//初始化Okgo请求封装库
		initOkgo();
	}

	/**
	 * 初始化OKGO
	 */
	private void initOkgo() {
		OkGo.init(this);

		// Any exception thrown while the client is being configured is only printed. Startup goes
		// on with whatever settings were applied before the failure.
		try {
			OkGo.getInstance()
					// 打开调试开关,以INFO级别打印log
					.debug("OkGo", Level.INFO, true)
					// 全局统一超时时间
					.setConnectTimeout(DEFAULT_MILLISECONDS)
					// 全局的读取超时时间
					.setReadTimeOut(DEFAULT_MILLISECONDS)
					// 全局的写入超时时间
					.setWriteTimeOut(DEFAULT_MILLISECONDS)
					// 全局统一设置缓存模式:请求失败时读取缓存
					.setCacheMode(CacheMode.REQUEST_FAILED_READ_CACHE)
					// 全局统一设置缓存时间
					.setCacheTime(-1L)
					// 全局统一设置https的证书
					.setCertificates()
					// 全局统一设置超时重连次数
					.setRetryCount(1)
					// 设置cookie存储容器
					.setCookieStore(new PersistentCookieStore() );
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
