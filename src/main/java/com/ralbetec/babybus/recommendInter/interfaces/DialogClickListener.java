/*
 * Passed to CommonDialog; HomeActivity's exit dialog sends the close broadcast on confirm.
 */
package com.ralbetec.babybus.recommendInter.interfaces;

/**
 * 对话框按钮的回调
 */
public interface DialogClickListener {

	void confirmClick();

	void cancelClick();
}
