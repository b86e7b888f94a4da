/*
 * Shows a banner carousel as the header of an expandable list of product groups. The groups are
 * read from the LitePal database, and only when none are stored are they fetched with OkGo, saved,
 * and then shown. The banner list is fetched separately and turned into BannerBean items, one dot
 * per banner, and a pager that starts in the middle of a huge virtual range so it can wrap.
 * slideHandler advances the pager every SLIDE_TIME_DEFAULT ms. Touch, onPause and onStop stop it,
 * and touch release and onResume start it again. reload starts both loads, and a tap on the error
 * frame calls it again.
 */
package com.ralbetec.babybus.recommendInter.home.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.veldalin.android.fw.bean.BaseRespBean;
import com.veldalin.android.fw.helper.DeviceHelper;
import com.veldalin.android.fw.helper.Helper;
import com.veldalin.android.fw.helper.NavigationHelper;
import com.veldalin.android.fw.helper.PackageHelper;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.callback.StringCallback;
import com.ralbetec.babybus.recommendInter.R;
import com.ralbetec.babybus.recommendInter.base.DownloadBaseFragment;
import com.ralbetec.babybus.recommendInter.bean.BannerBean;
import com.ralbetec.babybus.recommendInter.bean.BannerRequestRespBean;
import com.ralbetec.babybus.recommendInter.bean.ProductBean;
import com.ralbetec.babybus.recommendInter.bean.RecommendProduct;
import com.ralbetec.babybus.recommendInter.bean.TotalProductRespBean;
import com.ralbetec.babybus.recommendInter.bean.UninstallRecord;
import com.ralbetec.babybus.recommendInter.common.AppConstants;
import com.ralbetec.babybus.recommendInter.common.AppHelper;
import com.ralbetec.babybus.recommendInter.common.CommonMethod;
import com.ralbetec.babybus.recommendInter.common.UninstallListHelper;
import com.ralbetec.babybus.recommendInter.home.adapter.BannerViewPagerAdapter;
import com.ralbetec.babybus.recommendInter.home.adapter.SortAdapter;
import com.ralbetec.babybus.recommendInter.search.ui.SearchActivity;
import com.ralbetec.babybus.recommendInter.setting.ui.ParentCentreActivity;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.litepal.crud.DataSupport;

/**
 * 全部列表
 *
 */

public class RecommendFragment extends DownloadBaseFragment implements
        View.OnClickListener {

    /**
     * Set in getParams from the hosting activity, which must be a HomeActivity for the cast to
     * succeed. initViews and both list-building paths use it as the context for the inflater and
     * for SortAdapter.
     */
    private HomeActivity act;
    private ImageView iv_search, iv_default_banner, iv_setting;
    private ViewPager viewPager;
    /**
     * Delay in milliseconds between automatic page advances. The same delay is used when sliding
     * resumes after a touch or in onResume.
     */
    protected static final int SLIDE_TIME_DEFAULT = 4000;
    private LinearLayout dot_layout;
    private TextView tv_title;
    private ExpandableListView ev_list;
    /**
     * Raw banner entries from the last successful response; listBannerData holds the converted
     * copies that the pager shows.
     */
    private List<BannerRequestRespBean> list;
    /**
     * Its size is the modulus that maps virtual pager positions to real banner indexes and dots.
     * It is cleared and refilled on each successful banner load.
     */
    private List<BannerBean> listBannerData;// 网络数据列表
    private BannerViewPagerAdapter mViewPagerAdapter;
    private SortAdapter adapter;

    private List<TotalProductRespBean> datalist;
    /**
     * Banner height as a fraction of screen width, for example a 1080 px wide screen gives (int)
     * 506.25 = 506 px.
     */
    private final float MAG_BANNER = 0.46875f;
    private List<RecommendProduct> recommendlist = new ArrayList<RecommendProduct>();
    private UninstallListHelper uninstallListHelper;
    private String langue;

    public static final int TYPE_APP = 2;
    // 自动轮播
    private Handler slideHandler = new Handler() {
        // Message 0 is the only one handled: it moves one page forward and posts itself again,
        // which forms a single repeating chain. Every place that starts the chain first checks
        // hasMessages(0), so two chains never run at once and the speed is never doubled.
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    viewPager.setCurrentItem(viewPager.getCurrentItem() + 1);
                    slideHandler.sendEmptyMessageDelayed(0, SLIDE_TIME_DEFAULT);
                    break;
            }

        };
    };

    // 接收隐藏开关广播
    private BroadcastReceiver hideSwitchReceiver = new BroadcastReceiver() {
        // Registered in onCreate for the action "uninstall_hideswitch" and unregistered in
        // onDestroy; its body does nothing.
        public void onReceive(Context context, Intent intent) {
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_batch);
        // isHideByUninstall reads records from this helper, so it has to be set before any hide
        // check runs.
        uninstallListHelper = UninstallListHelper.getInstance();
        langue = AppHelper.getLanguage();

        initializationData();

        // Must stay paired with unregisterReceiver in onDestroy; removing either call leaves them
        // unbalanced.
        getActivity().registerReceiver(hideSwitchReceiver, new IntentFilter("uninstall_hideswitch"));

    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops the auto-slide chain while the fragment is not in the foreground; onResume starts
        // it again.
        if (slideHandler.hasMessages(0)) {
            slideHandler.removeMessages(0);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Both requests are tagged with this fragment, so this cancels whichever are still running
        // before their callbacks can touch destroyed views.
        OkGo.getInstance().cancelTag(this);
        getActivity().unregisterReceiver(hideSwitchReceiver);

    }

    @Override
    protected void getParams() {
        super.getParams();
        act = (HomeActivity) getActivity();
    }

    @Override
    protected void initViews() {
        iv_setting = findView(R.id.iv_setting);
        iv_search = findView(R.id.iv_search);
        iv_setting.setOnClickListener(this);
        iv_search.setOnClickListener(this);
        listBannerData = new ArrayList<BannerBean>();

        // add ListView ListHeaderView
        View view = LayoutInflater.from(act).inflate(R.layout.view_banner, null);
        // The banner layout becomes the list header, so the carousel scrolls together with the
        // product groups.
        dot_layout = (LinearLayout) view.findViewById(R.id.dot_layout);
        iv_default_banner = (ImageView) view.findViewById(R.id.iv_default_banner);
        viewPager = (ViewPager) view.findViewById(R.id.viewPager);
        ev_list = findView(R.id.ev_list);
        ev_list.addHeaderView(view);

        // 设置viewpager图片高度
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) viewPager.getLayoutParams();
        // The same params object is given to the pager and the default image, so both take exactly
        // the same banner height.
        params.height = (int) (DeviceHelper.getScreenWidth() * MAG_BANNER);
        viewPager.setLayoutParams(params);
        iv_default_banner.setLayoutParams(params);
        // Keeps up to 10 pages on each side of the current one alive instead of rebuilding them
        // while swiping.
        viewPager.setOffscreenPageLimit(10);// 使页面不销毁
        // The default image stays visible until a banner load succeeds and replaces it with the
        // pager.
        viewPager.setVisibility(View.GONE);
        iv_default_banner.setVisibility(View.VISIBLE);
        iv_default_banner.setImageResource(R.drawable.iv_default_banner);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {

            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Converts the virtual page into a real banner index, for example page 1073741822
                // with 5 banners gives index 2.
                position = position % listBannerData.size();
                if (Helper.isNotEmpty(listBannerData)) {
                    HashMap<String, String> params = new HashMap<>();
                    // The event key is the current language and the value is one-based, so index 2
                    // is sent as "banner3号".
                    params.put(AppHelper.getLanguage(),
                            "banner" + ((position % listBannerData.size()) + 1) + "号");
                    MobclickAgent.onEvent(getActivity(), "c051", params);

                }
                // Keeps the highlighted dot in step with the page the user lands on.
                updateIntroAndDot();
            }
        });
    }

    /**
     * Starts the product list load and the banner load independently, so one can fail while the
     * other still shows.
     */
    protected void reload() {
        getRequest();
        getBannerRequest();
    }

    private void getRequest() {
        // The loading frame stays up until getRequestSuccess or an error callback replaces it when
        // the network path is taken.
        showGlobalLoadingFrame();
        // Passing true asks LitePal to load eagerly, so each group's associated rows come back
        // with it.
        datalist = DataSupport.findAll(TotalProductRespBean.class, true);
        // The network is used only while the database holds no groups; once getRequestSuccess has
        // saved them, later loads show the stored copy.
        if (Helper.isEmpty(datalist)) {
            String url = AppHelper.getUrl(AppConstants.URL.GET_AGE_PRODUCTS_DETAIL_NEW);
            // REQUEST_FAILED_READ_CACHE tries the network first and falls back to the cached
            // response on failure. Both success callbacks go through getRequestSuccess.
            OkGo.get(url).tag(this)
                    .cacheMode(CacheMode.REQUEST_FAILED_READ_CACHE).execute(new StringCallback() {

                @Override
                public void onSuccess(String s, Call call, Response response) {
                    getRequestSuccess(s);
                }

                @Override
                public void onCacheSuccess(String s, Call call) {
                    getRequestSuccess(s);
                }

                @Override
                public void onCacheError(Call call, Exception e) {
                    super.onCacheError(call, e);
                    // Reached when the network fails and no cache exists; tapping the error frame
                    // calls reload.
                    showGlobalErrorFrame(R.drawable.comment_nonet, "");
                }

                @Override
                public void onError(Call call, Response response, Exception e) {
                    super.onError(call, response, e);
                    showGlobalErrorFrame(R.drawable.comment_nonet, "");
                }
            });

        } else {
            showContentFrame();
            adapter = new SortAdapter(act, datalist);
            ev_list.setAdapter(adapter);

            ev_list.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
                @Override
                public boolean onGroupClick(ExpandableListView parent, View v,
                                            int groupPosition, long id) {
                    // Returning true consumes group clicks, so groups can never be collapsed.
                    return true;
                }
            });

            // Every group is expanded once after the adapter is set.
            for (int i = 0; i < adapter.getGroupCount(); i++) {
                ev_list.expandGroup(i);
            }
        }

    }

    /**
     * Returns, in their original order, the package names from applist that are either installed
     * or hidden by the uninstall list. An empty array gives an empty list.
     */
    private ArrayList<String> installationList(String[] applist) {
        ArrayList<String> appPackList = new ArrayList<String>();
        if (Helper.isNotNull(appPackList) && applist.length > 0) {
            for (int i = 0; i < applist.length; i++) {
                if (PackageHelper.isCheckPackage(applist[i]) || isHideByUninstall(applist[i])) {
                    appPackList.add(applist[i]);
                }
            }
        }
        return appPackList;


    }

    /**
     * 判断apk是否已设为隐藏
     *
     * @param app_key
     * @return 被隐藏true，否则false
     */
    public boolean isHideByUninstall(String app_key) {
        boolean rvalue = false;
        // While the hide switch is off, every key counts as not hidden, whatever the records say.
        if (CommonMethod.getUninstallHideswitch()) { // 隐藏APP功能开关
            if (!Helper.isEmpty(app_key)) {
                // Linear scan over the records that stops at the first package name equal to
                // app_key.
                for (UninstallRecord temp : uninstallListHelper.getRecords()) {
                    if (app_key.equals(temp.getPackageName())) {
                        rvalue = true;
                        break;
                    }
                }
            }
        }
        return rvalue;


    }

    private void getBannerRequest() {
        String url = AppHelper.getUrl(AppConstants.URL.GET_BANNER);
        // Uses the same network-then-cache mode as getRequest. Any failure falls back to the
        // default banner image.
        OkGo.get(url).tag(this)
                .cacheMode(CacheMode.REQUEST_FAILED_READ_CACHE).execute(new StringCallback() {

            @Override
            public void onSuccess(String s, Call call, Response response) {
                getBannerRequestSuccess(s);
            }

            @Override
            public void onCacheSuccess(String s, Call call) {
                getBannerRequestSuccess(s);
            }

            @Override
            public void onCacheError(Call call, Exception e) {
                super.onCacheError(call, e);
                // No banner data could be obtained, so the static image replaces the pager.
                iv_default_banner.setVisibility(View.VISIBLE);
                iv_default_banner.setImageResource(R.drawable.iv_default_banner);
                viewPager.setVisibility(View.GONE);
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                iv_default_banner.setVisibility(View.VISIBLE);
                iv_default_banner.setImageResource(R.drawable.iv_default_banner);
                viewPager.setVisibility(View.GONE);
            }
        });
    }

    protected void getBannerRequestSuccess(String resultStr) {
        BaseRespBean<List<BannerRequestRespBean>> entity = AppHelper.getBanner(resultStr);
        if (Helper.isNotNull(entity)) {
            // Needs both the success flag and a non-empty data list; anything else shows the
            // default image.
            if (entity.isSuccess() && Helper.isNotEmpty(entity.getData())) {
                list = entity.getData();
                // Clearing the beans and the dots before refilling keeps a repeated load from
                // duplicating dots or keeping stale banners.
                listBannerData.clear();
                dot_layout.removeAllViews();
                List<String> imageList = new ArrayList<String>();
                for (int i = 0, size = list.size(); i < size; i++) {
                    BannerRequestRespBean respBean = list.get(i);
                    // Each response entry is copied field by field; link becomes webUrl and
                    // category becomes sortStr.
                    BannerBean bannerBean = new BannerBean();
                    bannerBean.setType(respBean.getType());
                    imageList.add(respBean.getImg());
                    bannerBean.setSize(respBean.getSize());
                    bannerBean.setApp_url(respBean.getApp_url());
                    bannerBean.setApp_key(respBean.getApp_key());
                    bannerBean.setLogo(respBean.getLogo());
                    bannerBean.setSortStr(respBean.getCategory());
                    bannerBean.setTitle(respBean.getTitle());
                    bannerBean.setWebintro(respBean.getWebintro());
                    bannerBean.setDownload_type(respBean.getDownload_type());
                    bannerBean.setImg(respBean.getImg());
                    bannerBean.setWebUrl(respBean.getLink());
                    listBannerData.add(bannerBean);
                }

                iv_default_banner.setVisibility(View.GONE);
                viewPager.removeAllViews();
                viewPager.setVisibility(View.VISIBLE);

                // Dots have to exist before updateIntroAndDot runs below, because it enables them
                // by index.
                initDots(listBannerData.size());
                mViewPagerAdapter = new BannerViewPagerAdapter(
                        listBannerData, getActivity());
                viewPager.setAdapter(mViewPagerAdapter);
                // Starts on a multiple of the banner count near Integer.MAX_VALUE / 2, so the
                // first banner shows and swiping either way has room. For example, with 5 banners:
                // 1073741823 - 3 = 1073741820, and 1073741820 % 5 = 0.
                viewPager.setCurrentItem(Integer.MAX_VALUE / 2 - (Integer.MAX_VALUE / 2) % listBannerData.size());
                // Starts the chain only if none is running, for example after a reload.
                if (!slideHandler.hasMessages(0)) {
                    slideHandler.sendEmptyMessageDelayed(0, SLIDE_TIME_DEFAULT);
                }
                viewPager.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        switch (event.getAction()) {
                            // A finger on the pager pauses auto-sliding, and lifting it starts a
                            // fresh delay.
                            case MotionEvent.ACTION_DOWN:
                                if (slideHandler.hasMessages(0)) {
                                    slideHandler.removeMessages(0);
                                }
                                break;
                            case MotionEvent.ACTION_UP:
                                if (!slideHandler.hasMessages(0)) {
                                    slideHandler.sendEmptyMessageDelayed(0,
                                            SLIDE_TIME_DEFAULT);
                                }
                                break;
                            default:
                                break;
                        }

                        // Returning false leaves the event to the ViewPager, so manual swiping
                        // still works.
                        return false;
                    }
                });
                updateIntroAndDot();
            } else {
                iv_default_banner.setVisibility(View.VISIBLE);
                iv_default_banner.setImageResource(R.drawable.iv_default_banner);
                viewPager.setVisibility(View.GONE);
            }
        } else {
            iv_default_banner.setVisibility(View.VISIBLE);
            iv_default_banner.setImageResource(R.drawable.iv_default_banner);
            viewPager.setVisibility(View.GONE);
        }
    }

    /**
     * Appends one dot view per banner to dot_layout, which getBannerRequestSuccess empties first.
     * Sizes are raw pixels: 8 by 8, with a 5 px left margin on every dot except the first.
     */
    private void initDots(int dotscount) {
        try {
            for (int i = 0; i < dotscount; i++) {
                View dot = new View(getActivity());
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(8, 8);
                if (i != 0) {
                    params.leftMargin = 5;
                }
                dot.setLayoutParams(params);
                dot.setBackgroundResource(R.drawable.selector_dot);
                dot_layout.addView(dot);
            }
        } catch (Exception e) {
        }
    }

    private void updateIntroAndDot() {
        // Only the dot for the current real index is enabled; for example, item 1073741822 with 5
        // banners enables the third dot.
        int currentPage = viewPager.getCurrentItem() % listBannerData.size();
        for (int i = 0; i < dot_layout.getChildCount(); i++) {
            dot_layout.getChildAt(i).setEnabled(i == currentPage);// 若为true则图片可用，不会变灰
        }
    }

    protected void getRequestSuccess(String resultStr) {
        BaseRespBean<List<TotalProductRespBean>> entity = AppHelper.getTotalProduct(resultStr);
        if (Helper.isNotNull(entity)) {
            if (entity.isSuccess() && Helper.isNotEmpty(entity.getData())) {
                // Stored groups are removed so the saved copy matches the new response.
                DataSupport.deleteAll(TotalProductRespBean.class);
                List<TotalProductRespBean> list = entity.getData();
                for (int i = 0, size = list.size(); i < size; i++) {
                    TotalProductRespBean temp = list.get(i);
                    // Each product gets a back-reference to its group before it is saved, so the
                    // association is written with the product rows.
                    for (int j = 0, pSize = temp.getList().size(); j < pSize; j++) {
                        ProductBean pb = temp.getList().get(j);
                        pb.setProductRespBean(temp);
                    }
                    DataSupport.saveAll(list.get(i).getList());
                }
                // Groups are saved after their products; datalist then points at the response
                // list, not at database reads.
                DataSupport.saveAll(list);
                datalist = entity.getData();
                // Builds the list the same way as the stored-data branch of getRequest: groups
                // cannot collapse and all start expanded.
                adapter = new SortAdapter(act, datalist);
                ev_list.setAdapter(adapter);

                ev_list.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
                    @Override
                    public boolean onGroupClick(ExpandableListView parent, View v,
                                                int groupPosition, long id) {
                        return true;
                    }
                });

                for (int i = 0; i < adapter.getGroupCount(); i++) {
                    ev_list.expandGroup(i);
                }
                showContentFrame();
            } else {
                // A failure flag or an empty data list shows the error frame with a message
                // instead of an empty list.
                showGlobalErrorFrame("加载失败");
            }
        } else {
            showGlobalErrorFrame("加载失败");
        }

    }

    @Override
    public void onStop() {
        super.onStop();
        // Stops the auto-slide chain here as well, in case onStop is reached while messages are
        // still queued.
        if (slideHandler.hasMessages(0)) {
            slideHandler.removeMessages(0);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Restarts sliding only once banners are loaded; before that the pager is hidden and has
        // nothing to show.
        if (Helper.isNotEmpty(listBannerData)) {
            if (!slideHandler.hasMessages(0)) {
                slideHandler.sendEmptyMessageDelayed(0, SLIDE_TIME_DEFAULT);
            }
        }
    }

    @Override
    public void onGlobalErrorClick() {
        reload();
    }

    @Override
    public void onGlobalNoDataClick() {
    }

    @Override
    protected void packageAddedSucc(String appName, String packageName) {
    }

    @Override
    protected void packageRemovedSucc(String packageName) {

    }

    @Override
    public void showGlobalErrorFrame(String errorMsg) {
        super.showGlobalErrorFrame(errorMsg);
    }

    @Override
    public void showGlobalLoadingFrame() {
        super.showGlobalLoadingFrame();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_setting:
                // The settings icon logs event "c001" before opening ParentCentreActivity; the
                // search icon opens SearchActivity without logging.
                MobclickAgent.onEvent(getActivity(), "c001");
                NavigationHelper.slideActivity(getActivity(), ParentCentreActivity.class, null, false);
                break;
            case R.id.iv_search:
                NavigationHelper.slideActivity(getActivity(), SearchActivity.class, null, false);
                break;
            default:
                break;
        }

    }


}
