/*
 * Shows the products that match one search keyword. The keyword comes from the fragment arguments,
 * reload sends a GET request, and the JSON reply is mapped into ProductBean rows for a ListView.
 * Rows start as downloadable and switch to openable when their app_key is installed, both right
 * after loading and when a package-added event arrives. An empty or failed reply hands control
 * back to the host SearchActivity to show the not-found hot-word view. The request is tagged with
 * this fragment so onDestroy can cancel it.
 */
package com.ralbetec.babybus.recommendInter.search.ui;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ListView;

import com.veldalin.android.fw.bean.BaseRespBean;
import com.veldalin.android.fw.helper.Helper;
import com.veldalin.android.fw.helper.PackageHelper;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.ralbetec.babybus.recommendInter.R;
import com.ralbetec.babybus.recommendInter.base.AppApplication;
import com.ralbetec.babybus.recommendInter.base.DownloadBaseFragment;
import com.ralbetec.babybus.recommendInter.bean.ProductBean;
import com.ralbetec.babybus.recommendInter.bean.SearchResultBean;
import com.ralbetec.babybus.recommendInter.common.AppConstants;
import com.ralbetec.babybus.recommendInter.common.AppHelper;
import com.ralbetec.babybus.recommendInter.search.adapter.SearchResultAdapter;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

/**
 * Description:     搜索结果界面
 */

public class SearchResultFragment extends DownloadBaseFragment {
    private SearchActivity searchActivity;
    private String searchKeyWord;
    private ListView lv_search_result;
    private List<ProductBean> listdata;
    private SearchResultAdapter resultAdapter;

    /**
     * 获取父容器
     *
     * @param activity
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The cast ties this fragment to SearchActivity as its host, and any other activity throws
        // ClassCastException here. The reference is needed later to fall back to the not-found
        // view.
        searchActivity = (SearchActivity) activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_search_result);
        // Arguments must carry a "searchKeyWord" entry before the fragment is created. Without a
        // Bundle, getArguments() returns null and this line throws.
        searchKeyWord = getArguments().getString("searchKeyWord");
        initializationData();
    }

    @Override
    protected void initViews() {
        lv_search_result = findView(R.id.lv_search_result);
        listdata = new ArrayList<>();
    }

    @Override
    protected void reload() {
        super.reload();
        getProByKeyWord();
    }

    /**
     * 检查是否安装
     */
    private void isInstallation() {
        // Sets STATE_OPEN on every product whose app_key is installed and leaves the others
        // unchanged, so it must run after the list is filled.
        Iterator<ProductBean> iterator = listdata.iterator();
        while (iterator.hasNext()) {
            ProductBean productBean = iterator.next();
            productBean.setState(PackageHelper.isCheckPackage(productBean.getApp_key()) ? AppConstants.STATE_OPEN : productBean.getState());
        }
    }

    /**
     * 网络请求
     */
    private void getProByKeyWord() {
        // The loading frame stays up until the callback replaces it with the content, the error
        // frame or the not-found view.
        showGlobalLoadingFrame();
        String url = AppHelper.getUrl(AppConstants.URL.GET_PRODUCTS_BY_KEYWORD, searchKeyWord);
        // Tagging the call with this fragment lets onDestroy cancel it through cancelTag(this).
        OkGo.get(url).tag(this).execute(new StringCallback() {
            @Override
            public void onSuccess(String resultStr, Call call, Response response) {
                getRequestSuccess(resultStr);
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                // Tapping this error frame calls onGlobalErrorClick, which reloads and so retries
                // the same keyword.
                showGlobalErrorFrame(R.drawable.comment_nonet, "");
            }
        });
    }

    /**
     * 网络连接成功
     */
    private void getRequestSuccess(String resultStr) {
        // 已被新的搜索换下(detach)时不再处理迟到的结果,否则"没找到"会盖住新的结果
        if (isDetached()) {
            return;
        }
        BaseRespBean<List<SearchResultBean>> entity = AppHelper.getProBySearch(resultStr);
        // A null entity, a non-success flag and an empty data list all end in the same not-found
        // fallback below.
        if (Helper.isNotNull(entity) && entity.isSuccess()) {
            List<SearchResultBean> searchResult = entity.getData();
            if (Helper.isNotEmpty(searchResult)) {
                for (SearchResultBean resultBean : searchResult) {
                    ProductBean productBean = new ProductBean();
                    productBean.setName(resultBean.getName());
                    productBean.setApp_images(AppApplication.PRE_IMAGE_URL + resultBean.getImgurl());
                    // STATE_DOWNLOAD is the starting value; isInstallation then raises it to
                    // STATE_OPEN for installed apps.
                    productBean.setState(AppConstants.STATE_DOWNLOAD);
                    productBean.setSize(resultBean.getSize());
                    productBean.setWebintro(resultBean.getInfo());
                    // trim strips the spaces around the key, so the installed check and the suffix
                    // match in packageAddedSucc compare the bare key. A result without an app_key
                    // would throw here.
                    productBean.setApp_key(resultBean.getApp_key().trim());
                    productBean.setUrl(resultBean.getDataurl());
                    listdata.add(productBean);
                }
                if (Helper.isNotEmpty(listdata)) {
                    // Installation state is applied before the adapter is built, so the first draw
                    // already shows each row's final state.
                    isInstallation();
                    resultAdapter = new SearchResultAdapter(getActivity(), listdata);
                    lv_search_result.setAdapter(resultAdapter);
                }
                showContentFrame();
            } else {
                searchActivity.loadHotWordFragmentNotFind(true);
            }
        } else {
            searchActivity.loadHotWordFragmentNotFind(true);
        }
    }

    /**
     * 找到已安装的apk
     *
     * @param appName
     * @param packageName
     */
    @Override
    protected void packageAddedSucc(String appName, String packageName) {
        if (Helper.isNotEmpty(listdata)) {
            int size = listdata.size();
            for (int i = 0; i < size; i++) {
                ProductBean productBean = listdata.get(i);
                // Matching is by suffix, so an app_key of x.game matches the package com.x.game.
                // The state is still checked again with isCheckPackage. resultAdapter is non-null
                // here because listdata only gains items in getRequestSuccess, which builds the
                // adapter in the same pass.
                if (Helper.isNotEmpty(packageName) && packageName.endsWith(productBean.getApp_key())) {
                    productBean.setState(PackageHelper.isCheckPackage(productBean.getApp_key()) ? AppConstants.STATE_OPEN : productBean.getState());
                    resultAdapter.notifyDataSetChanged();
                    // Only the first matching row is updated.
                    return;
                }
            }
        }
    }

    /**
     * 卸载后找到未安装到apk
     *
     * @param packageName 包名
     */
    @Override
    protected void packageRemovedSucc(String packageName) {

    }

    /**
     * 错误点击重新加载
     */
    @Override
    public void onGlobalErrorClick() {
        reload();
    }

    /**
     * 无数据重新加载
     */
    @Override
    public void onGlobalNoDataClick() {
        reload();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels a request that is still in flight, so its callback does not run against a
        // destroyed fragment.
        OkGo.getInstance().cancelTag(this);
    }
}
