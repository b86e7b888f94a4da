package com.ralbetec.babybus.recommendInter.search.ui;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.veldalin.android.fw.helper.Helper;
import com.veldalin.android.fw.helper.NavigationHelper;
import com.ralbetec.babybus.recommendInter.R;
import com.ralbetec.babybus.recommendInter.base.MoreAppCompatActivity;

/**
 * 搜索界面:先显示热词,搜索后显示结果
 */
public class SearchActivity extends MoreAppCompatActivity implements View.OnClickListener {

	private EditText et_search;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search);
		initializationData();
	}

	@Override
	protected void initViews() {
		et_search = findView(R.id.et_search);
		findView(R.id.tv_back).setOnClickListener(this);
		findView(R.id.tv_search).setOnClickListener(this);
		et_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// Only the keyboard's search action is consumed; other actions keep their default
				// handling.
				if (actionId == EditorInfo.IME_ACTION_SEARCH) {
					search(et_search.getText().toString());
					return true;
				}
				return false;
			}
		});
		// The first screen is the hot-word list without the "not found" hint.
		loadHotWordFragmentNotFind(false);
	}

	/**
	 * 搜索关键词,空关键词不搜索
	 */
	public void search(String keyWord) {
		// keyWord must not be null. After trimming, "  " counts as empty and nothing happens,
		// while " cat " searches "cat".
		String word = keyWord.trim();
		if (Helper.isEmpty(word)) {
			return;
		}
		// Writes the trimmed word back, so the box shows what was searched, also when it came from
		// a hot word.
		et_search.setText(word);
		Bundle bundle = new Bundle();
		bundle.putString("searchKeyWord", word);
		SearchResultFragment fragment = new SearchResultFragment();
		fragment.setArguments(bundle);
		loadFragment(fragment);
	}

	/**
	 * 显示热词,notFind为true时提示没有搜到
	 */
	public void loadHotWordFragmentNotFind(boolean notFind) {
		Bundle bundle = new Bundle();
		bundle.putBoolean(HotWordFragment.KEY_NOT_FIND, notFind);
		HotWordFragment fragment = new HotWordFragment();
		fragment.setArguments(bundle);
		loadFragment(fragment);
	}

	@Override
	protected void doBack(int keyCode, KeyEvent event) {
		// The back key behaves like tv_back: result 0, no data.
		NavigationHelper.finish(this, 0, null);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.tv_back:
				NavigationHelper.finish(this, 0, null);
				break;
			case R.id.tv_search:
				search(et_search.getText().toString());
				break;
			default:
				break;
		}
	}
}
