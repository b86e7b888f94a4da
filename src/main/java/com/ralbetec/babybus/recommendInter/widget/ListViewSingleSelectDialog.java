package com.ralbetec.babybus.recommendInter.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.veldalin.android.fw.helper.PreferencesHelper;
import com.ralbetec.babybus.recommendInter.R;
import com.ralbetec.babybus.recommendInter.common.AppConstants;

import java.util.List;

/**
 * 单选列表对话框:选择宝宝年龄,存入 "baby_age_id" 并通知 handler (消息1)
 */
public class ListViewSingleSelectDialog extends Dialog {

	private Handler handler;
	private List<String> list;

	public ListViewSingleSelectDialog(Context context, Handler handler, List<String> list) {
		super(context, R.style.FW_Custom_Dialog);
		this.handler = handler;
		this.list = list;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_single_select);
		setCanceledOnTouchOutside(true);
		setCancelable(true);

		DisplayMetrics dm = new DisplayMetrics();
		getWindow().getWindowManager().getDefaultDisplay().getMetrics(dm);
		WindowManager.LayoutParams params = getWindow().getAttributes();
		// Width is 80% of the screen width: 1080 px gives 864 px.
		params.width = (int) (dm.widthPixels * 0.8f);

		ListView lv_select = (ListView) findViewById(R.id.lv_select);
		lv_select.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		lv_select.setAdapter(new ArrayAdapter<String>(getContext(), android.R.layout.simple_list_item_single_choice, list));
		// The default of -1 means nothing is checked. A stored index outside the current list is
		// ignored.
		int index = PreferencesHelper.getInstance().getInt(AppConstants.Preferences.BABY_AGE_ID, -1);
		if (index >= 0 && index < list.size()) {
			lv_select.setItemChecked(index, true);
		}
		lv_select.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The index is stored, not the text, so the saved id depends on the order of list.
				PreferencesHelper.getInstance().putInt(AppConstants.Preferences.BABY_AGE_ID, position);
				// Stored before sending, so the handler's message 1 already sees the new age id.
				handler.sendEmptyMessage(1);
				dismiss();
			}
		});
	}
}
