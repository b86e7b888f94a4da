/*
 * Shows one fragment at a time in the R.id.fl_fragment container. Earlier fragments stay with the
 * manager in a detached state, so they can be shown again without being re-added.
 */
package com.ralbetec.babybus.recommendInter.base;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.veldalin.android.fw.helper.Helper;
import com.ralbetec.babybus.recommendInter.R;

/**
 * 处理多fragment适配处理的基类
 * 
 */
public abstract class MoreAppCompatActivity extends AppActivity {
	/**
	 * 当前的Fragment
	 */
	public Fragment currentFragment;

	/**
	 * 加载Fragment
	 */
	public void loadFragment(Fragment fragment) {
		// A null fragment does nothing. Passing the current fragment again still commits an empty
		// transaction.
		if (Helper.isNotNull(fragment)) {
			FragmentManager fragmentManager = getSupportFragmentManager();
			FragmentTransaction ft = fragmentManager.beginTransaction();
			// 如果不是当前的fragment，则替换
			if (fragment != currentFragment) {
				// 如果之前加载过该Fragment，则直接attach
				if (fragment.isDetached()) {
					ft.attach(fragment);
				} else {
					ft.add(R.id.fl_fragment, fragment);
				}
				// 如果当前fragment不为null,则分离当前fragment，显示要加载的fragment
				if (Helper.isNotNull(currentFragment)) {
					ft.detach(currentFragment);
				}
				currentFragment = fragment;
			}
			// Allows the commit after the activity's state is saved, but the change is lost if the
			// activity is restored from that state.
			ft.commitAllowingStateLoss();
		}
	}

}
