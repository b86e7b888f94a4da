package com.veldalin.android.fw;

import android.app.Activity;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.veldalin.android.fw.helper.Helper;

/**
 * 框架默认的全局View实现: 每个容器中用代码生成一个居中的TextView, 图片作为TextView的上方图标
 */
public class BaseGlobalViewImpl implements GlobalView {

    private static final String DEFAULT_LOADING = "加载中...";
    private static final String DEFAULT_ERROR = "加载失败, 点击重试";
    private static final String DEFAULT_NODATA = "暂无数据";

    Activity act;
    /**
     * Error and no-data share one TextView in errorFrame; whichever setter ran last decides its
     * content.
     */
    TextView text_globalLoading, text_globalError;

    public BaseGlobalViewImpl(Activity act) {
        this.act = act;
    }

    @Override
    public void initGlobalView(FrameLayout loadingFrame, FrameLayout errorFrame) {
        // Must run before any other method, since the text fields stay null until then.
        text_globalLoading = addTextView(loadingFrame);
        text_globalError = addTextView(errorFrame);
    }

    private TextView addTextView(FrameLayout frame) {
        TextView tv = new TextView(act);
        tv.setGravity(Gravity.CENTER);
        frame.addView(tv, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        return tv;
    }

    @Override
    public void setLoadingInfo(String loadMsg) {
        // A null or "" message falls back to the default text.
        text_globalLoading.setText(Helper.isEmpty(loadMsg) ? DEFAULT_LOADING : loadMsg);
    }

    @Override
    public void setErrorInfo(int errorImgId, String errorMsg) {
        // 0 表示不显示图片
        text_globalError.setCompoundDrawablesWithIntrinsicBounds(0, errorImgId, 0, 0);
        // A null or "" message shows the default retry text.
        text_globalError.setText(Helper.isEmpty(errorMsg) ? DEFAULT_ERROR : errorMsg);
    }

    @Override
    public void setNoDataInfo(int noDataImgId, String noDataMsg) {
        // Same view as the error state: the image sits above the text, and 0 shows none.
        text_globalError.setCompoundDrawablesWithIntrinsicBounds(0, noDataImgId, 0, 0);
        text_globalError.setText(Helper.isEmpty(noDataMsg) ? DEFAULT_NODATA : noDataMsg);
    }

    @Override
    public void beforeShowContent() {
        // 默认实现: 显示主体内容前没有需要处理的事
    }

    @Override
    public void setTextColor(int color) {
        // Colors both loading and error texts. It needs initGlobalView to have run first.
        text_globalLoading.setTextColor(color);
        text_globalError.setTextColor(color);
    }
}
