/*
 * Callbacks for a selection change with its app size, for a package to uninstall, and for dialog
 * dismissal.
 */
package com.ralbetec.babybus.recommendInter.interfaces;

/**
 * 已安装应用列表的选中、卸载回调
 */
public interface CheckStatusInterface {

	void isChecked(boolean is_checked, long appSize);

	void uninstall(String packageName);

	void dialogIsDismiss(boolean isDismiss);
}
