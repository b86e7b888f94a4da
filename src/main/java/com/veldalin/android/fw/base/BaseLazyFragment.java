/*
 * Offers the same content, loading and error switching as the plain base fragment, plus a lazyLoad
 * hook that runs once. lazyLoad fires only when isPrepared, set in onCreateView, and isVisible,
 * tracked by setUserVisibleHint, are both true and mHasLoadedOnce is still false. Whichever of
 * onCreateView or a visible hint comes last triggers it, and mHasLoadedOnce blocks every later
 * call. The holder FrameLayout is built once in onCreate and returned from each onCreateView.
 */
package com.veldalin.android.fw.base;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.veldalin.android.fw.BaseGlobalViewImpl;
import com.veldalin.android.fw.GlobalView;
import com.veldalin.android.fw.R;
import com.veldalin.android.fw.helper.ResourceHelper;

/**
 * fragment基类
 * <p/>
 * 支持懒加载, 需要使用懒加载 则必须实现 lazyLoad()
 */
public abstract class BaseLazyFragment extends Fragment {

    private static final String TAG = BaseLazyFragment.class.getSimpleName();
    /**
     * 宿主activity对象
     */
    protected Activity activity;

    /**
     * 主体内容frame，是最终添加View组件的容器,只是组件的容器,而不是最终每个fragment的根组件容器
     */
    View contentFrame;
    /**
     * 全局容器文件的根元素容器
     */
    FrameLayout globalLoadingFrame;
    FrameLayout globalErrorFrame;

    ViewGroup holderFrame;

    GlobalView globalViewImpl;
    protected boolean isVisible;
    protected boolean isPrepared;//主要用来判断是否已经初始化完成,onCreateView，生命周期.保证视图元素都初始化完成
    /**
     * Set after lazyLoad returns and never cleared here, so lazyLoad runs at most once per
     * instance unless it throws.
     */
    protected boolean mHasLoadedOnce;// 标志位 是否已加载过

    protected abstract void initViews();

    protected abstract void lazyLoad();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Uses the activity from onAttach, which the lifecycle runs before onCreate.
        holderFrame = new FrameLayout(activity);

    }

    public void setContentView(int layoutResID) {
        setContentView(ResourceHelper.loadLayout(activity, layoutResID));
    }

    /**
     * Must run before any show method or findView, since it sets contentFrame and globalViewImpl.
     */
    public void setContentView(View view) {
        contentFrame = view;
        globalViewImpl = getGlobalViewImpl();
        initGlobalView();
        showContentFrame();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Marking prepared first lets an already visible fragment load now, before the holder is
        // even returned; one that is not yet visible waits for setUserVisibleHint(true).
        isPrepared = true;
        gotoLazyLoad();

        // 清空holderFrame原parent中的视图
        ViewGroup p = (ViewGroup) holderFrame.getParent();
        // Detaches the reused holder, along with any siblings, from a parent left over from the
        // last view so it can be returned again.
        if (p != null) {
            p.removeAllViewsInLayout();
        }

        return holderFrame;
    }


    @SuppressLint("NewApi")
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
    }

    /**
     * 初始化全局容器View，如:loading_fw, error_fw, nodata_fw 等
     */
    public void initGlobalView() {
        // Each call inflates fresh overlays; the add order below makes error the topmost child and
        // content the lowest.
        globalLoadingFrame = (FrameLayout) LayoutInflater.from(getActivity()).inflate(R.layout.view_globalloading_fw, null);
        globalErrorFrame = (FrameLayout) LayoutInflater.from(getActivity()).inflate(R.layout.view_globalerror_fw,
                null);
        // Before onCreate the holder is null and the overlays only reach the helper.
        if (holderFrame != null) {
            holderFrame.removeAllViews();
            holderFrame.addView(contentFrame);
            holderFrame.addView(globalLoadingFrame);
            holderFrame.addView(globalErrorFrame);
        }
        globalViewImpl.initGlobalView(globalLoadingFrame, globalErrorFrame);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // If this arrives before onCreateView, isPrepared is still false and gotoLazyLoad does
        // nothing until the view is created.
        if (this.getUserVisibleHint()) {
            isVisible = true;
            onVisible();
        } else {
            isVisible = false;
            onInvisible();
        }
    }

    /**
     * 视图已创建且对用户可见时，只触发一次lazyLoad()
     */
    private void gotoLazyLoad() {

        // Example: a visible hint before view creation does nothing, onCreateView then loads, and
        // a later hint finds mHasLoadedOnce true.
        if (isPrepared && isVisible && !mHasLoadedOnce) {
            lazyLoad();
            mHasLoadedOnce = true;
        }
    }

    protected void onVisible() {
        gotoLazyLoad();
    }

    /**
     * Empty hook; going invisible resets no flag.
     */
    protected void onInvisible() {

    }

    /**
     * 显示主体内容
     */
    public void showContentFrame() {
        if (this.globalLoadingFrame == null || this.globalErrorFrame == null) {
            initGlobalView();
        }
        globalViewImpl.beforeShowContent();
        this.globalLoadingFrame.setVisibility(View.GONE);
        this.globalErrorFrame.setVisibility(View.GONE);
        this.contentFrame.setVisibility(View.VISIBLE);
    }

    /**
     * 显示全局加载中
     *
     * @param loadMsg
     */
    public void showGlobalLoadingFrame(String loadMsg) {
        if (this.globalLoadingFrame == null || this.globalErrorFrame == null) {
            initGlobalView();
        }
        globalViewImpl.setLoadingInfo(loadMsg);

        this.globalLoadingFrame.setVisibility(View.VISIBLE);
        this.globalErrorFrame.setVisibility(View.GONE);
        this.contentFrame.setVisibility(View.GONE);
    }

    /**
     * 显示全局加载错误
     *
     * @param errorMsg
     */
    public void showGlobalErrorFrame(int errorImgId, String errorMsg) {
        if (this.globalLoadingFrame == null || this.globalErrorFrame == null) {
            initGlobalView();
        }
        globalViewImpl.setErrorInfo(errorImgId, errorMsg);

        this.contentFrame.setVisibility(View.GONE);
        this.globalLoadingFrame.setVisibility(View.GONE);
        this.globalErrorFrame.setVisibility(View.VISIBLE);
        // Replaced on each call, so the click goes to whichever of the error or no-data handlers
        // was set last.
        this.globalErrorFrame.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                onGlobalErrorClick();
            }
        });
    }

    public abstract void onGlobalErrorClick();

    /**
     * 显示全局无数据
     *
     * @param noDataMsg
     */
    public void showGlobalNoDataFrame(int noDataImgId, String noDataMsg) {
        if (this.globalLoadingFrame == null || this.globalErrorFrame == null) {
            initGlobalView();
        }
        globalViewImpl.setNoDataInfo(noDataImgId, noDataMsg);
        // No data reuses the error frame with the helper's no-data info.
        this.contentFrame.setVisibility(View.GONE);
        this.globalLoadingFrame.setVisibility(View.GONE);
        this.globalErrorFrame.setVisibility(View.VISIBLE);
        this.globalErrorFrame.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                onGlobalNoDataClick();
            }
        });
    }

    public abstract void onGlobalNoDataClick();

    /**
     * labName is not used; only the color reaches the helper.
     */
    public void setGlobalTextColor(String labName, int textColor) {
        globalViewImpl.setTextColor(textColor);
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T findView(int id) {
        // Looks only inside contentFrame; the unchecked cast fails at the caller on a wrong type.
        return (T) contentFrame.findViewById(id);
    }

    /**
     * 如果 不需要修改全局的布局文件则不需要实现
     */
    protected GlobalView getGlobalViewImpl() {
        return new BaseGlobalViewImpl(getActivity());
    }

    /**
     * Runs getParams, initViews and reload in that order, independent of lazyLoad, which this
     * class triggers itself.
     */
    public void initializationData() {
        getParams();
        initViews();
        reload();
    }

    protected void getParams() {
    }

    protected void reload() {
    }
}
