/*
 * Non-lazy Fragment base for network screens, with the same shorthands as AppFragment but backed
 * by the net variant of the global view.
 */
package com.ralbetec.babybus.recommendInter.base;

import com.veldalin.android.fw.GlobalView;
import com.veldalin.android.fw.base.BaseFragment;
import com.ralbetec.babybus.recommendInter.R;

/**
 * App中联网Fragment的基类,错误界面带网络设置按钮
 */
public abstract class AppNetFragment extends BaseFragment {

	@Override
	protected GlobalView getGlobalViewImpl() {
		return new AppNetGlobalViewImpl(getActivity());
	}

	public void showGlobalLoadingFrame() {
		showGlobalLoadingFrame("");
	}

	public void showGlobalErrorFrame(String errorMsg) {
		showGlobalErrorFrame(R.drawable.comment_nonet, errorMsg);
	}
}
