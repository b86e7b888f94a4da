/*
 * Fragment base that listens for package install and removal through addReceiverInterface and
 * removeReceiverInterface on PackageChangeReceiver, not through the activity's single slot. The
 * listener is added in onStart and removed in onDestroy, and it forwards both events to the
 * abstract packageAddedSucc and packageRemovedSucc hooks.
 */
package com.ralbetec.babybus.recommendInter.base;

import android.os.Bundle;

import com.ralbetec.babybus.recommendInter.interfaces.ReceiverInterfaces;
import com.ralbetec.babybus.recommendInter.receiver.PackageChangeReceiver;

/**
 * 
 * 带有联网兼容的基类
 * 
 *
 */
public abstract class DownloadBaseFragment extends AppNetFragment{

	protected abstract void packageAddedSucc(String appName, String packageName);// 安装包安装成功

	protected abstract void packageRemovedSucc(String packageName);// 删除apk的回调


	/**
	 * Cast from getActivity in onCreate, so a host activity that is not an AppActivity throws
	 * ClassCastException.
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
		act=(AppActivity)getActivity();
	}

	@Override
	public void onStart() {
		super.onStart();
		// onStart may run several times while onDestroy runs only once; the receiver keeps each
		// listener once.
		PackageChangeReceiver.addReceiverInterface(receiverInterfaces);
	}
	@Override
	public void onDestroy() {
		super.onDestroy();
		PackageChangeReceiver.removeReceiverInterface(receiverInterfaces);
	}

	/**
	 * 包安装、删除监听的接口方法回调
	 */
	private ReceiverInterfaces receiverInterfaces=new ReceiverInterfaces() {

		@Override
		public void packageRemoved(String packageName) {
			DownloadBaseFragment.this.packageRemovedSucc(packageName);
		}

		@Override
		public void packageAdded(String installPackageName, String packageName) {
			DownloadBaseFragment.this.packageAddedSucc(installPackageName,packageName);
		}
	};
}
