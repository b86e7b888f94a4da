package com.veldalin.android.fw;

import android.widget.FrameLayout;

/**
 * 全局容器View(加载中、加载错误、无数据)的接口, 由activity/fragment基类调用
 */
public interface GlobalView {

    /**
     * 初始化loading和error两个容器的内容, 在其它方法之前调用
     */
    void initGlobalView(FrameLayout loadingFrame, FrameLayout errorFrame);

    void setLoadingInfo(String loadMsg);

    /**
     * In BaseGlobalViewImpl an image id of 0 shows no image.
     */
    void setErrorInfo(int errorImgId, String errorMsg);

    void setNoDataInfo(int noDataImgId, String noDataMsg);

    /**
     * 显示主体内容之前调用
     */
    void beforeShowContent();

    /**
     * Applies to the loading and error texts.
     */
    void setTextColor(int color);
}
