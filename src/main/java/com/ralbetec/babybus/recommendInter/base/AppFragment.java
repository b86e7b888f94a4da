/*
 * Lazy-loading Fragment base that plugs in the app's global view and adds shorthands for the
 * loading and error frames.
 */
package com.ralbetec.babybus.recommendInter.base;

import com.veldalin.android.fw.GlobalView;
import com.veldalin.android.fw.base.BaseLazyFragment;
import com.ralbetec.babybus.recommendInter.R;

/**
 * App中懒加载Fragment的基类
 */
public abstract class AppFragment extends BaseLazyFragment {

	@Override
	protected GlobalView getGlobalViewImpl() {
		return new AppGlobalViewImpl(getActivity());
	}

	public void showGlobalLoadingFrame() {
		showGlobalLoadingFrame("");
	}

	public void showGlobalErrorFrame(String errorMsg) {
		// The error frame always uses the no-network drawable, whatever the message.
		showGlobalErrorFrame(R.drawable.comment_nonet, errorMsg);
	}
}
