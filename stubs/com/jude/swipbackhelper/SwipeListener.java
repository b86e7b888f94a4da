// Stand-in for SwipeBackHelper: a small working replacement written from this app's calls.
package com.jude.swipbackhelper;

/**
 * 滑动返回的监听
 */
public interface SwipeListener {

    /** 页面移动时回调, percent 为移动距离占宽度的比例, px 为移动的像素 */
    void onScroll(float percent, int px);

    /** 手指按在了可滑动的左边缘 */
    void onEdgeTouch();

    /** 松手时超过关闭比例, 页面即将关闭 */
    void onScrollToClose();
}
