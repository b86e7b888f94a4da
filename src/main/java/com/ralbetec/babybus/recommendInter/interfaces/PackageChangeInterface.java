/*
 * PackageChangeReceiver calls these after it has notified its other listeners of an install or
 * removal.
 */
package com.ralbetec.babybus.recommendInter.interfaces;

/**
 * 已安装应用列表的包变化监听
 */
public interface PackageChangeInterface {

	void packageAddSuccess();

	void packageRemoveSuccess(String packageName);
}
