/*
 * Shows a launch screen that loads a promotional image and product data, then opens HomeActivity.
 * onCreate records the open time, clears cached product groups when the language changed, and
 * calls initializationData; reload sends three GET requests at once and arms a 2-second timer.
 * Message 0 on the handler is the single route to turnHomeActivity, sent either by the timer or,
 * sooner, by a tap on the loaded image. The tap fills the type and link fields that
 * turnHomeActivity reads, and getImgurlInfo sets the image URL prefix that getOpenSuccess reads.
 */
package com.ralbetec.babybus.recommendInter;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import com.veldalin.android.fw.bean.BaseRespBean;
import com.veldalin.android.fw.helper.ApplicationHelper;
import com.veldalin.android.fw.helper.Helper;
import com.veldalin.android.fw.helper.NavigationHelper;
import com.veldalin.android.fw.helper.PreferencesHelper;
import com.bumptech.glide.Glide;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.ralbetec.babybus.recommendInter.base.AppActivity;
import com.ralbetec.babybus.recommendInter.base.AppApplication;
import com.ralbetec.babybus.recommendInter.bean.FrequenceLaunch;
import com.ralbetec.babybus.recommendInter.bean.ImgUrlBean;
import com.ralbetec.babybus.recommendInter.bean.OpenImgBean;
import com.ralbetec.babybus.recommendInter.bean.ProductBean;
import com.ralbetec.babybus.recommendInter.bean.TotalProductRespBean;
import com.ralbetec.babybus.recommendInter.common.AppConstants;
import com.ralbetec.babybus.recommendInter.common.AppHelper;
import com.ralbetec.babybus.recommendInter.common.CommonMethod;
import com.ralbetec.babybus.recommendInter.home.ui.HomeActivity;

import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.litepal.crud.DataSupport;
import org.litepal.tablemanager.Connector;

public class Main extends AppActivity {

    /**
     * Milliseconds in one day, 86,400,000, kept as long so it stays long when combined with
     * currentTimeMillis.
     */
    private static final long ONE_DAY_TIME = 24 * 60 * 60 * 1000L;

    private ImageView iv_open;

    /**
     * Stays 0 unless the launch image is tapped; any non-zero value makes turnHomeActivity pass a
     * bundle to HomeActivity.
     */
    private int type;
    private String link;

    /**
     * Created without a Looper, so it runs on the thread that built the activity; only message 0
     * leads anywhere, and other codes are ignored.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    turnHomeActivity();
                    break;

                default:
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_first);
        setSwipeBackEnable(false);
        // Gets the LitePal database before any DataSupport call below uses it.
        Connector.getDatabase();
        PreferencesHelper.getInstance().putLong(AppConstants.Preferences.LATELY_OPENTIME, System.currentTimeMillis());
        String lan = AppHelper.getLanguage();

        // 如果语言发生变更，则先删除之前存储的商品信息
        if (!lan.equals(CommonMethod.getLan())) {
            DataSupport.deleteAll(TotalProductRespBean.class);
        }
        // Saved after the comparison so the next launch compares against this language.
        CommonMethod.setLan(lan);
        initializationData();
    }

    @Override
    protected void initViews() {
        iv_open = findView(R.id.iv_open);
    }

    @Override
    protected void reload() {
        // The three requests run concurrently and nextStep does not wait for them, so any that
        // have not replied within 2 seconds have no effect on this screen.
        getOpenImg();
        getTotalProductInfo();
        getImgurl();

        nextStep();
    }

    /**
     * 后续步骤
     */
    private void nextStep() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Runs on a background thread and removes FrequenceLaunch rows more than 14 days
                // old; the cutoff is now minus 1,209,600,000 ms, converted to a string for the
                // query argument.
                DataSupport.deleteAll(FrequenceLaunch.class, "time < ?", System.currentTimeMillis()-14 * ONE_DAY_TIME + "");
            }
        }).start();
        // Opens home after 2 seconds unless a tap or onDestroy removes this message first.
        handler.sendEmptyMessageDelayed(0, 2000);
    }

    /**
     * 跳转到主页
     */
    private void turnHomeActivity() {
        // Stays null when nothing was tapped, so HomeActivity receives no extras.
        Bundle bundle = null;
        if (type != 0) {
            bundle = new Bundle();
            bundle.putInt("type", type);
            // An empty link is left out, leaving only "type" in the bundle.
            if (Helper.isNotEmpty(link)) {
                bundle.putString("link", link);
            }
        }
        // Both branches open HomeActivity the same way; on first run or after an update, this
        // branch also clears the first-run flag and saves the current version code as a float.
        if (ApplicationHelper.isFirstRun() || CommonMethod.isUpdate(this)) {
            NavigationHelper.startActivity(Main.this, HomeActivity.class, bundle, true,0,0,0,0);
            ApplicationHelper.setIsFirstRun(false);
            PreferencesHelper.getInstance().putFloat(AppConstants.Preferences.VERSION, CommonMethod.getVersionCode(this));
        } else {
            NavigationHelper.startActivity(Main.this, HomeActivity.class, bundle, true,0,0,0,0);
        }
    }

    /**
     * 请求开屏图片
     */
    private void getOpenImg() {
        String url = AppHelper.getUrl(AppConstants.URL.GET_OPEN);
        // The tag lets onDestroy cancel this request through cancelTag.
        OkGo.get(url).tag(this).execute(new StringCallback() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                getOpenSuccess(s);
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                // Failures only get the default handling and are not retried; the timer still
                // leads to home.
                super.onError(call, response, e);
            }
        });
    }

    /**
     * 请求商品总数
     */
    private void getTotalProductInfo() {
        String url = AppHelper.getUrl(AppConstants.URL.GET_AGE_PRODUCTS_DETAIL_NEW);
        OkGo.get(url).tag(this).execute(new StringCallback() {

            @Override
            public void onSuccess(String s, Call call, Response response) {
                getTotalProductInfoSuccess(s);
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
            }
        });
    }

    protected void getTotalProductInfoSuccess(String resultStr) {
        BaseRespBean<List<TotalProductRespBean>> entity = AppHelper.getTotalProduct(resultStr);
        // A null, failed or empty reply leaves the cached product data unchanged.
        if (Helper.isNotNull(entity) && entity.isSuccess() && Helper.isNotEmpty(entity.getData())) {
            // Clears the old groups before saving, so the stored set is fully replaced by this
            // reply.
            DataSupport.deleteAll(TotalProductRespBean.class); // 删除所有的数据
            List<TotalProductRespBean> list = entity.getData();
            int dataSize = list.size();
            for (int i = 0; i < dataSize; i++) {
                TotalProductRespBean bean = list.get(i);
                int listSize = bean.getList().size();
                for (int j = 0; j < listSize; j++) {
                    ProductBean productBean = bean.getList().get(j);
                    // Links each product to its group before the products are saved; the products
                    // are saved group by group, and the groups are saved after all of them.
                    productBean.setProductRespBean(bean);
                }
                DataSupport.saveAll(list.get(i).getList()); // 保存所有的游戏
            }
            DataSupport.saveAll(list); // 保存所有的数据
        }
    }

    /**
     * 获取图片链接地址
     */
    private void getImgurl() {
        String url = AppHelper.getUrl(AppConstants.URL.GET_IMGINIT);
        OkGo.get(url).tag(this).execute(new StringCallback() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                getImgurlInfo(s);
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
            }
        });
    }

    /**
     * 获取开屏图片成功后的操作
     */
    protected void getOpenSuccess(String resultStr) {
        BaseRespBean<List<OpenImgBean>> entity = AppHelper.getOpenImg(resultStr);
        if (Helper.isNotNull(entity) && entity.isSuccess() && Helper.isNotEmpty(entity.getData())) {
            // Only the first item of the list is shown.
            final OpenImgBean imgBean = entity.getData().get(0);
            // The URL is PRE_IMAGE_URL plus the image path, using whatever prefix is set at this
            // moment; getImgurlInfo may not have set it yet.
            Glide.with(getApplicationContext()).load(AppApplication.PRE_IMAGE_URL + imgBean.getImage()).into(iv_open);
            iv_open.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    type = imgBean.getType();
                    // Type 1 takes the link; every other type takes the app key.
                    if (type != 1) {
                        link = imgBean.getApp_key();
                    } else {
                        link = imgBean.getLink();
                    }
                    // Removing the pending timed message means home opens only once, right away.
                    if (handler.hasMessages(0)) {
                        handler.removeMessages(0);
                    }
                    handler.sendEmptyMessage(0);
                }
            });
        }
    }

    @Override
    protected boolean hasTitle() {
        return false;
    }

    @Override
    protected void doBack(int keyCode, KeyEvent event) {
    }

    private void getImgurlInfo(String resultStr) {
        BaseRespBean<List<ImgUrlBean>> entity = AppHelper.getImgUrl(resultStr);
        if (Helper.isNotNull(entity) && entity.isSuccess() && Helper.isNotEmpty(entity.getData())) {
            // Only the first item's resource URL is kept, as the prefix for later image loads.
            AppApplication.PRE_IMAGE_URL = entity.getData().get(0).getResource_url();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels requests still tagged with this activity and the pending 2 s message, so no
        // callback runs after it is gone.
        OkGo.getInstance().cancelTag(this);
        handler.removeMessages(0);
    }
}
