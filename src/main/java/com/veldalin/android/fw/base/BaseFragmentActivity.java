/*
 * Loads a fixed base layout with a GuideLayout container and the loading and error overlays, and
 * puts each subclass's content view into the container at index 0. onCreate configures swipe-back,
 * registers a receiver that finishes the activity on a package-wide close broadcast, reads
 * back-animation extras, then finds the overlays and shows content; onDestroy releases the
 * swipe-back page and the receiver. Every setContentView overload is routed to setContentFrame,
 * and findViewById falls back to the content view. Both the back key and onBackPressed go to
 * doBack, and a static timestamp drops menu clicks within 300 ms of the last accepted one.
 */
package com.veldalin.android.fw.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;

import com.veldalin.android.fw.BaseGlobalViewImpl;
import com.veldalin.android.fw.GlobalView;
import com.veldalin.android.fw.R;
import com.veldalin.android.fw.broadcastreceiver.CloseActivityReceiver;
import com.veldalin.android.fw.click.RepeatClick;
import com.veldalin.android.fw.helper.Helper;
import com.veldalin.android.fw.helper.NavigationHelper;
import com.veldalin.android.fw.helper.ResourceHelper;
import com.babybus.android.wiget.GuideLayout;
import com.jude.swipbackhelper.SwipeBackHelper;
import com.jude.swipbackhelper.SwipeListener;

public abstract class BaseFragmentActivity extends FragmentActivity implements RepeatClick {

    private static final String TAG = BaseFragmentActivity.class.getSimpleName();

    /**
     * Static, so the 300 ms window is shared by every instance of every subclass.
     */
    private static long lastClickTime;

    GuideLayout container;
    /**
     * 返回时用到的动画
     */
    String activityAnimType = "";
    /**
     * Read from the intent extras and used by setBackAnim when the type is neither slide nor
     * pushup; 0 for both means no animation.
     */
    int backEnterAnim = 0;
    int backExitAnim = 0;

    /**
     * 主体内容frame，是最终添加View组件的容器,只是组件的容器,而不是最终每个activity的根组件容器
     */
    View contentFrame;
    /**
     * 全局容器文件的根元素容器
     */
    FrameLayout globalLoadingFrame;
    FrameLayout globalErrorFrame;

    GlobalView globalViewImpl;
    CloseActivityReceiver closeReceiver;
    /**
     * Computed when this class loads, so BaseApplication.getInstance() must already return the
     * application then; senders must use this exact action.
     */
    public static final String BROADCAST_KEY_CLOSE_ACTIVITY = BaseApplication.getInstance().getPackageName() + ".CloseActivityReceiver";

    protected abstract void initViews();

    protected abstract void doBack(int keyCode, KeyEvent event);

    protected abstract void setResultForSwipeBack(Activity activity);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // requestWindowFeature must run before any content is set, so it comes before the base
        // layout below.
        if (!hasTitle()) {
            requestWindowFeature(Window.FEATURE_NO_TITLE);
        }
        SwipeBackHelper.onCreate(this);
        SwipeBackHelper.getCurrentPage(this)
                .setSwipeBackEnable(true)
                .setSwipeEdgePercent(0.2f)//取值在0.0~1.0之间,this.getResources().getDisplayMetrics().widthPixels*Swipe EdgePercent,的范围之内可以滑动
                .setSwipeSensitivity(0.5f)
                .setClosePercent(0.8f)
                .setSwipeRelateEnable(true)//与下一个界面联动
                .setSwipeRelateOffset(500)//与下一个界面的偏移量
                .addListener(new SwipeListener() {
                    @Override
                    public void onScroll(float percent, int px) {

                    }

                    @Override
                    public void onEdgeTouch() {

                    }

                    @Override
                    public void onScrollToClose() {
                        setResultForSwipeBack(BaseFragmentActivity.this);
                    }
                });


        registerCloseReceiver();
        getAnimParams();
        // Calls super directly, because this class's own overloads insert into container, which is
        // only found after this layout is set.
        super.setContentView(R.layout.activity_base);
        container = (GuideLayout) findViewById(R.id.container);
        // Until a subclass sets its content, contentFrame is this placeholder from the base
        // layout, so showContentFrame below has a view to make visible.
        contentFrame = findViewById(R.id.contentFrame);
        globalViewImpl = getGlobalViewImpl();
        initGlobalView();
        showContentFrame();
    }

    private void getAnimParams() {
        Intent currIntent = getIntent();
        // Each extra is read only if present, so missing keys keep the field defaults.
        if (Helper.isNotNull(currIntent)) {
            Bundle bundle = currIntent.getExtras();
            if (Helper.isNotNull(bundle)) {
                if (bundle.containsKey(NavigationHelper.KEY_ACTIVITYANIMTYPE))
                    activityAnimType = bundle.getString(NavigationHelper.KEY_ACTIVITYANIMTYPE);

                if (bundle.containsKey(NavigationHelper.KEY_BACKENTERANIM))
                    backEnterAnim = bundle.getInt(NavigationHelper.KEY_BACKENTERANIM, 0);

                if (bundle.containsKey(NavigationHelper.KEY_BACKEXITANIM))
                    backExitAnim = bundle.getInt(NavigationHelper.KEY_BACKEXITANIM, 0);
            }
        }
    }

    protected boolean hasTitle() {
        return true;
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        SwipeBackHelper.onPostCreate(this);//在super.onPostCreate(savedInstanceState);后
    }

    @Override
    public View findViewById(int id) {
        // Searches the window first and only then contentFrame directly; returns null if neither
        // has the id.
        View v = super.findViewById(id);
        if (v == null && contentFrame != null) {
            v = contentFrame.findViewById(id);
        }
        return v;
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T findView(int id) {
        return (T) findViewById(id);
    }

    /**
     * @param enable 设置此 {@link Activity} 是否可以左滑返回
     */
    public void setSwipeBackEnable(boolean enable) {
        SwipeBackHelper.getCurrentPage(this).setSwipeBackEnable(enable);
    }


    private void registerCloseReceiver() {
        IntentFilter filter = new IntentFilter(BROADCAST_KEY_CLOSE_ACTIVITY);
        // Each instance registers in onCreate and unregisters in onDestroy, so one close broadcast
        // finishes every instance still alive.
        closeReceiver = new CloseActivityReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                finish();
            }
        };
        registerReceiver(closeReceiver, filter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        SwipeBackHelper.onDestroy(this);

        if (closeReceiver != null) {
            unregisterReceiver(closeReceiver);
        }
    }

    @Override
    public void onBackPressed() {
        // Replaces the default finish: doBack gets keyCode -1 and a null event, and must finish
        // the activity itself if that is wanted.
        doBack(-1, null);
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean re = false;
        // Only the first event of a held back key goes to doBack and is consumed; repeated events
        // and other keys fall through to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            doBack(keyCode, event);
            re = true;
        } else {
            re = super.onKeyDown(keyCode, event);
        }
        return re;
    }

    @Override
    public boolean isRepeatClick() {
        long currTime = System.currentTimeMillis();
        long gap = currTime - lastClickTime;
        // A click within 300 ms of the last accepted one is a repeat and does not move
        // lastClickTime: after a click accepted at t, clicks at t+200 and t+350 give true then
        // false, since both gaps are measured from t. A gap of 0 or less is accepted.
        if (0 < gap && gap < 300L) {
            return true;
        }
        lastClickTime = currTime;
        return false;
    }

    public void setBackAnim() {
        // Named types select fixed animation pairs and any other type uses the ids from the
        // intent; call it right after finish, since overridePendingTransition affects the
        // transition just requested.
        if ("slide".equals(activityAnimType)) {
            overridePendingTransition(R.anim.pull_right_in, R.anim.pull_right_out);
        } else if ("pushup".equals(activityAnimType)) {
            overridePendingTransition(R.anim.pull_bottom_in, R.anim.pull_bottom_out);
        } else {
            overridePendingTransition(backEnterAnim, backExitAnim);
        }
    }

    @Override
    public void setContentView(int layoutResID) {
        setContentFrame(ResourceHelper.loadLayout(this, layoutResID));
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        // The params argument is not used.
        setContentFrame(view);
    }

    @Override
    public void setContentView(View view) {
        setContentFrame(view);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean re = true;
        // A repeat click returns true, so the item counts as handled and is dropped; home goes to
        // the framework default, other items to doOptionsItemSelected.
        if (!isRepeatClick()) {
            if (item.getItemId() == android.R.id.home) {
                re = super.onOptionsItemSelected(item);
            } else {
                re = doOptionsItemSelected(item);
            }
        } else {
            Log.i(TAG, "isRepeatClick");
        }
        return re;
    }

    public boolean doOptionsItemSelected(MenuItem item) {
        return true;
    }

    /**
     * Each call adds another view at index 0, under the container's other children, and repoints
     * contentFrame; earlier content views and the base placeholder remain in the container.
     */
    public void setContentFrame(View view) {
        contentFrame = view;
        container.addView(contentFrame, 0);
    }

    /**
     * 通过activity实现全局容器相关事务,而不是单个的view组件,这样就可以保持用户对同一个view操作时不用进行重复判断处理
     */

    /**
     * 初始化全局容器View，如:loading_fw, error_fw, nodata_fw 等
     */
    public void initGlobalView() {

        // Found by id in the base layout, unlike the fragment bases, which inflate their own
        // overlays.
        this.globalLoadingFrame = (FrameLayout) findViewById(R.id.globalLoadingFrame);
        this.globalErrorFrame = (FrameLayout) findViewById(R.id.globalErrorFrame);
        globalViewImpl.initGlobalView(globalLoadingFrame, globalErrorFrame);

    }

    /**
     * 显示主体内容
     */
    public void showContentFrame() {
        // Relies on onCreate having found the overlays and created globalViewImpl.
        globalViewImpl.beforeShowContent();

        this.contentFrame.setVisibility(View.VISIBLE);
        this.globalLoadingFrame.setVisibility(View.GONE);
        this.globalErrorFrame.setVisibility(View.GONE);
    }

    /**
     * 显示全局加载中
     *
     * @param loadMsg
     */
    public void showGlobalLoadingFrame(String loadMsg) {
        globalViewImpl.setLoadingInfo(loadMsg);

        this.contentFrame.setVisibility(View.GONE);
        this.globalLoadingFrame.setVisibility(View.VISIBLE);
        this.globalErrorFrame.setVisibility(View.GONE);
    }

    /**
     * 显示全局加载错误
     *
     * @param errorMsg
     */
    public void showGlobalErrorFrame(int errorImgId, String errorMsg) {
        globalViewImpl.setErrorInfo(errorImgId, errorMsg);

        this.contentFrame.setVisibility(View.GONE);
        this.globalLoadingFrame.setVisibility(View.GONE);
        this.globalErrorFrame.setVisibility(View.VISIBLE);
        // Each call installs a new listener, so the click target follows whichever of
        // showGlobalErrorFrame or showGlobalNoDataFrame ran last.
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

    public void showGuideFrame(String lable, View v) {
        container.init(lable, v);
    }

    public void showGuideFrame(String lable, int viewId) {
        container.init(lable, viewId);
    }

    public void showGuideFrameWithBitmap(String lable, int resId) {
        container.initWithBitmap(lable, resId);
    }

    @Override
    public void setTitle(int titleId) {
        setTitle(getString(titleId));
    }

    public void setTitle(String title) {
        // Titles go through Helper.cutStr with a length of 12 unless the three-argument overload
        // is used.
        setTitle(title, 12);
    }

    public void setTitle(String title, int length) {
        super.setTitle(Helper.cutStr(title, length));
    }

    protected GlobalView getGlobalViewImpl() {
        return new BaseGlobalViewImpl(this);
    }

    /**
     * Fixed order: intent params, then views, then data; getIntentParams and reload are empty by
     * default.
     */
    public void initializationData() {
        getIntentParams();
        initViews();
        reload();
    }

    protected void getIntentParams() {
    }

    protected void reload() {
    }
}
