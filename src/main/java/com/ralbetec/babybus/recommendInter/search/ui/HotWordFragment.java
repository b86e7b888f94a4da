package com.ralbetec.babybus.recommendInter.search.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;

import com.veldalin.android.fw.bean.BaseRespBean;
import com.veldalin.android.fw.helper.Helper;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.ralbetec.babybus.recommendInter.R;
import com.ralbetec.babybus.recommendInter.base.AppNetFragment;
import com.ralbetec.babybus.recommendInter.bean.HotWordBean;
import com.ralbetec.babybus.recommendInter.common.AppConstants;
import com.ralbetec.babybus.recommendInter.common.AppHelper;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 热词界面,点击热词即搜索;没有搜到结果时也显示在这里
 */
public class HotWordFragment extends AppNetFragment {

	/**
	 * Argument key. When true, the "not found" hint is shown above the hot words.
	 * SearchActivity.loadHotWordFragmentNotFind sets it.
	 */
	public static final String KEY_NOT_FIND = "notFind";
	private SearchActivity searchActivity;
	private GridView gv_hot_word;
	private List<String> words = new ArrayList<String>();

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The host must be a SearchActivity; any other activity throws ClassCastException here.
		searchActivity = (SearchActivity) activity;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_hot_word);
		initializationData();
	}

	@Override
	protected void initViews() {
		// Arguments must be set before the fragment is attached, as SearchActivity does. A missing
		// key reads as false.
		boolean notFind = getArguments().getBoolean(KEY_NOT_FIND);
		findView(R.id.tv_not_find).setVisibility(notFind ? View.VISIBLE : View.GONE);
		gv_hot_word = findView(R.id.gv_hot_word);
		gv_hot_word.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// words is the list backing the adapter, so the clicked position indexes it
				// directly.
				searchActivity.search(words.get(position));
			}
		});
	}

	@Override
	protected void reload() {
		showGlobalLoadingFrame();
		// Tagged with this fragment so onDestroy can cancel it. Network and cached replies both go
		// through getHotWordSuccess.
		OkGo.get(AppHelper.getUrl(AppConstants.URL.GET_HOT_WORD)).tag(this).execute(new StringCallback() {
			@Override
			public void onSuccess(String s, Call call, Response response) {
				getHotWordSuccess(s);
			}

			@Override
			public void onCacheSuccess(String s, Call call) {
				getHotWordSuccess(s);
			}

			@Override
			public void onError(Call call, Response response, Exception e) {
				super.onError(call, response, e);
				showGlobalErrorFrame("");
			}
		});
	}

	private void getHotWordSuccess(String resultStr) {
		BaseRespBean<List<HotWordBean>> entity = AppHelper.getHotWord(resultStr);
		// A null parse, a status other than 1 or an empty list all show the error frame. On
		// success the old words are replaced, not appended.
		if (Helper.isNotNull(entity) && entity.isSuccess() && Helper.isNotEmpty(entity.getData())) {
			words.clear();
			for (HotWordBean bean : entity.getData()) {
				words.add(bean.getWord());
			}
			gv_hot_word.setAdapter(new ArrayAdapter<String>(activity, R.layout.item_hot_word, words));
			showContentFrame();
		} else {
			showGlobalErrorFrame("");
		}
	}

	@Override
	public void onGlobalErrorClick() {
		reload();
	}

	@Override
	public void onGlobalNoDataClick() {
		reload();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Cancels any hot-word request still running, matched by the tag set in reload.
		OkGo.getInstance().cancelTag(this);
	}
}
