/*
 * Base for download screens that receives package install and removal events through a single
 * listener slot on PackageChangeReceiver. onStart puts this activity's listener into that slot,
 * replacing any earlier one. onDestroy empties the slot only if it still holds this activity's
 * listener. The anonymous listener forwards packageAdded and packageRemoved to the abstract
 * packageAddedSucc and packageRemovedSucc hooks, and the other abstract hooks are left for
 * subclasses to implement.
 */
package com.ralbetec.babybus.recommendInter.base;

import android.os.Bundle;

import com.ralbetec.babybus.recommendInter.interfaces.ReceiverInterfaces;
import com.ralbetec.babybus.recommendInter.receiver.PackageChangeReceiver;

/**
 * 
 * 所有apk下载Activity的基类
 * 
 *
 */
public abstract class DownloadBaseAppCompatActivity extends AppActivity{

	/**
	 * Called with the two names the listener's packageAdded receives, in the same order.
	 */
	protected abstract void packageAddedSucc(String appName, String packageName);// 安装包安装成功

	protected abstract void packageRemovedSucc(String packageName);// 删除apk的回调

	protected abstract void noNetworkManage(String packageName);// 无网络回调

	protected abstract void pauseManage(String packageName);// 暂停回调

	protected abstract void noNetPauseManage(String packageName);// 无网暂停回调

	protected abstract void connectFailManage(String packageName); // 网络中断连接回调

	protected abstract void noNetWork(); // 没有网络

	protected abstract void waitManage(String packageName); // 等待回调

	protected abstract void aheadManage(String packageName); // 准备好了回调

	protected abstract void cancelManage(String packageName);// 取消回调

	/**
	 * Set to this activity in onCreate and null before that.
	 */
	public AppActivity act;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		init();
	}

	/**
	 * 初始化
	 */
	private void init() {
		act=this;
	}

	@Override
    protected void onStart() {
        super.onStart();
		// Runs on every start, so the download activity that started most recently owns the slot.
		PackageChangeReceiver.setDownloadInterfaces(receiverInterfaces);
    }
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Clears the single download listener slot held by the receiver, unless another activity
		// has registered since.
		if (PackageChangeReceiver.getDownloadInterfaces() == receiverInterfaces) {
			PackageChangeReceiver.setDownloadInterfacesNull();
		}
	}

	/**
	   * 包安装、删除监听的接口方法回调
	   */
	private ReceiverInterfaces receiverInterfaces=new ReceiverInterfaces() {
		
		@Override
		public void packageRemoved(String packageName) {
			DownloadBaseAppCompatActivity.this.packageRemovedSucc(packageName);
		}
		
		@Override
		public void packageAdded(String installPackageName, String packageName) {
			DownloadBaseAppCompatActivity.this.packageAddedSucc(installPackageName,packageName);
		}
	};
}
