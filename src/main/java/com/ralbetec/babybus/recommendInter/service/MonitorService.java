package com.ralbetec.babybus.recommendInter.service;

import android.app.ActivityManager;
import android.app.Service;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.os.Handler;
import android.os.IBinder;

import com.ralbetec.babybus.recommendInter.bean.FrequenceLaunch;
import com.ralbetec.babybus.recommendInter.common.CommonMethod;

import java.util.List;

/**
 * 后台监听本系列应用的启动次数(FrequenceLaunch),并记录它们的大小(SizeApps)
 */
public class MonitorService extends Service {

	/**
	 * Poll period in ms, so the foreground check runs about once a second.
	 */
	private static final long CHECK_INTERVAL = 1000;
	private Handler handler = new Handler();
	private String lastForeground;// 上次检查时在前台的本系列应用

	private Runnable checkTask = new Runnable() {
		@Override
		public void run() {
			checkForeground();
			// Reschedules itself. onDestroy removes the callback to end the loop.
			handler.postDelayed(this, CHECK_INTERVAL);
		}
	};

	@Override
	public void onCreate() {
		super.onCreate();
		recordSizes();
		handler.post(checkTask);
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// START_STICKY lets the system recreate the service after it is killed. onCreate then runs
		// again, and sizes are recorded again.
		return START_STICKY;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		handler.removeCallbacks(checkTask);
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	private boolean isSibling(String packageName) {
		// A sibling is any package containing "com.ralbetec" other than this app. A null name is
		// never one.
		return packageName != null && packageName.contains("com.ralbetec") && !packageName.equals(getPackageName());
	}

	/**
	 * 本系列应用每来到前台一次,记录一次启动
	 */
	private void checkForeground() {
		String current = null;
		ActivityManager am = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
		List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
		if (processes != null) {
			for (ActivityManager.RunningAppProcessInfo info : processes) {
				if (info.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
						&& isSibling(info.processName)) {
					// The process name is taken as the package name, and the first matching
					// process wins.
					current = info.processName;
					break;
				}
			}
		}
		// A launch is counted only on a change. The sequence A, A, none, A over four checks saves
		// two launches.
		if (current != null && !current.equals(lastForeground)) {
			FrequenceLaunch launch = new FrequenceLaunch();
			launch.setPackageName(current);
			launch.setTime(System.currentTimeMillis());
			launch.save();
		}
		// Also set when nothing is in front, so a return after a gap counts again.
		lastForeground = current;
	}

	private void recordSizes() {
		for (ApplicationInfo info : getPackageManager().getInstalledApplications(0)) {
			if (isSibling(info.packageName)) {
				try {
					CommonMethod.getPkgSize(this, info.packageName);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}
}
