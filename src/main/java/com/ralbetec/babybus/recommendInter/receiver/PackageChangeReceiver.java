/*
 * Turns package-added and package-removed broadcasts into callbacks. Listeners live in static
 * fields, so they outlive any receiver instance: a list of fragment listeners without duplicates,
 * one activity listener, and one installed-list listener. For each broadcast it strips the data
 * prefix to get the package name, calls every ReceiverInterfaces listener, and calls the
 * installed-list listener last.
 */
package com.ralbetec.babybus.recommendInter.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.ralbetec.babybus.recommendInter.common.AppData;
import com.ralbetec.babybus.recommendInter.common.CommonMethod;
import com.ralbetec.babybus.recommendInter.common.UninstallListHelper;
import com.ralbetec.babybus.recommendInter.interfaces.PackageChangeInterface;
import com.ralbetec.babybus.recommendInter.interfaces.ReceiverInterfaces;

import java.util.ArrayList;
import java.util.List;

/**
 * 监听应用的安装和卸载,通知当前注册的界面
 */
public class PackageChangeReceiver extends BroadcastReceiver {

	private static ReceiverInterfaces downloadInterfaces;// Activity的监听
	private static List<ReceiverInterfaces> receiverInterfaces = new ArrayList<ReceiverInterfaces>();// Fragment的监听
	private static PackageChangeInterface packageChangeInterface;// 已安装应用列表的监听

	public static void setDownloadInterfaces(ReceiverInterfaces interfaces) {
		downloadInterfaces = interfaces;
	}

	public static ReceiverInterfaces getDownloadInterfaces() {
		return downloadInterfaces;
	}

	/**
	 * 清空Activity和已安装应用列表的监听
	 */
	public static void setDownloadInterfacesNull() {
		// The fragment list is left as it is; fragments unregister through
		// removeReceiverInterface.
		downloadInterfaces = null;
		packageChangeInterface = null;
	}

	public static void addReceiverInterface(ReceiverInterfaces interfaces) {
		if (!receiverInterfaces.contains(interfaces)) {
			receiverInterfaces.add(interfaces);
		}
	}

	public static void removeReceiverInterface(ReceiverInterfaces interfaces) {
		receiverInterfaces.remove(interfaces);
	}

	public static void setPackageChangeInterface(PackageChangeInterface changeInterface) {
		packageChangeInterface = changeInterface;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// "package:com.xx.yy" 去掉前缀 "package:"
		String packageName = intent.getDataString().substring(AppData.PACKAGE_SUBSTRING);
		// Iterates over a copy, so a listener that registers or unregisters during its callback
		// cannot disturb the loop; the activity listener runs after all fragment listeners.
		List<ReceiverInterfaces> listeners = new ArrayList<ReceiverInterfaces>(receiverInterfaces);
		if (downloadInterfaces != null) {
			listeners.add(downloadInterfaces);
		}
		if (Intent.ACTION_PACKAGE_ADDED.equals(intent.getAction())) {
			// The name is looked up for the package just installed and passed along with the
			// package name.
			String appName = CommonMethod.getProgramNameByPackageName(context, packageName);
			for (ReceiverInterfaces listener : listeners) {
				listener.packageAdded(appName, packageName);
			}
			if (packageChangeInterface != null) {
				packageChangeInterface.packageAddSuccess();
			}
		} else if (Intent.ACTION_PACKAGE_REMOVED.equals(intent.getAction())) {
			// The removal is recorded with UninstallListHelper before any listener is notified.
			UninstallListHelper.getInstance().packageRemovedRecord(packageName);
			for (ReceiverInterfaces listener : listeners) {
				listener.packageRemoved(packageName);
			}
			if (packageChangeInterface != null) {
				packageChangeInterface.packageRemoveSuccess(packageName);
			}
		}
	}
}
