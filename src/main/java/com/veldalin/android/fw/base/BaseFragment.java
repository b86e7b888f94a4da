/*
 * Wraps a subclass's content view and two overlays, loading and error, in one FrameLayout and
 * switches between them by visibility. onAttach keeps the host activity, onCreate builds
 * holderFrame from it, and onCreateView returns that same holder each time. setContentView stores
 * the content, gets the GlobalView helper from getGlobalViewImpl, inflates and stacks the
 * overlays, then shows the content; the show methods and findView depend on the fields it sets.
 * Error and no-data states share the error overlay and differ only in the info given to the helper
 * and the click callback.
 */
package com.veldalin.android.fw.base;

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
 *
 */
public abstract class BaseFragment extends Fragment {

    private static final String TAG = BaseFragment.class.getSimpleName();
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

    /**
     * Returned by every onCreateView; built once in onCreate, so its children survive view
     * recreation.
     */
    ViewGroup holderFrame;

    GlobalView globalViewImpl;

    /**
     * 必须实现初始化方法
     */
    protected abstract void initViews();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Uses the activity stored by onAttach, which the fragment lifecycle runs before onCreate.
        holderFrame = new FrameLayout(activity);

    }

    public void setContentView(int layoutResID) {

        setContentView(ResourceHelper.loadLayout(getActivity(), layoutResID));
    }

    /**
     * Must run before any show method or findView; a second call swaps the content and rebuilds
     * both overlays.
     */
    public void setContentView(View view) {
        contentFrame = view;
        globalViewImpl = getGlobalViewImpl();
        initGlobalView();
        showContentFrame();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        return holderFrame;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Detaches the reused holder from its old parent so the next onCreateView can return it; a
        // view that still has a parent cannot be added to another.
        if (holderFrame != null) {
            ((ViewGroup) holderFrame.getParent()).removeView(holderFrame);
        }
    }

    /**
     * 初始化全局容器View，如:loading_fw, error_fw, nodata_fw 等
     */
    public void initGlobalView() {
        // Each call inflates new overlay frames with no parent, dropping any earlier ones.
        globalLoadingFrame = (FrameLayout) LayoutInflater.from(getActivity()).inflate(R.layout.view_globalloading_fw, null);
        globalErrorFrame = (FrameLayout) LayoutInflater.from(getActivity()).inflate(R.layout.view_globalerror_fw,
                null);
        // Before onCreate the holder is null, so the overlays reach the helper without being
        // attached.
        if (holderFrame != null) {
            // Adding order sets the z order: content at the bottom, then loading, then error on
            // top. Views from an earlier setContentView are removed first.
            holderFrame.removeAllViews();
            holderFrame.addView(contentFrame);
            holderFrame.addView(globalLoadingFrame);
            holderFrame.addView(globalErrorFrame);
        }
        globalViewImpl.initGlobalView(globalLoadingFrame, globalErrorFrame);
    }

    /**
     * 显示主体内容
     */
    public void showContentFrame() {
        // Each show method re-runs initGlobalView only when the frames are missing, which would
        // also rebuild the holder's views.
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
        // The listener is replaced on each call, so the frame reports to whichever of the error or
        // no-data handlers was set last.
        this.globalErrorFrame.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                onGlobalErrorClick();
            }
        });
    }

    /**
     * 显示全局无数据
     *
     * @param noDataMsg
     */
    public void showGlobalNoDataFrame(int noDataImgId, String noDataMsg) {
        if (this.globalLoadingFrame == null || this.globalErrorFrame == null) {
            initGlobalView();
        }
        // No data reuses the error frame; only the helper info and the click target differ from
        // showGlobalErrorFrame.
        globalViewImpl.setNoDataInfo(noDataImgId, noDataMsg);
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

    /**
     * 点击加载错误界面操作
     */
    public abstract void onGlobalErrorClick();

    /**
     * 点击无数据界面操作
     */
    public abstract void onGlobalNoDataClick();

    @SuppressWarnings("unchecked")
    public <T extends View> T findView(int id) {
        // Searches only the content view, not the overlays; the unchecked cast means a wrong type
        // fails with ClassCastException where the caller assigns it.
        return (T) contentFrame.findViewById(id);
    }

    protected GlobalView getGlobalViewImpl() {
        return new BaseGlobalViewImpl(getActivity());
    }

    /**
     * Runs the hooks in a fixed order: read parameters, build views, then load data; getParams and
     * reload do nothing unless overridden.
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
