/*
 * PackageChangeReceiver passes the app name looked up for the package as the first argument.
 */
package com.ralbetec.babybus.recommendInter.interfaces;

/**
 * 包安装、删除的监听接口
 */
public interface ReceiverInterfaces {

	void packageAdded(String installPackageName, String packageName);// 安装成功:应用名,包名

	void packageRemoved(String packageName);// 删除成功:包名
}
