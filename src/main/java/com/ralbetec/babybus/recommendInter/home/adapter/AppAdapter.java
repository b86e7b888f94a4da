/*
 * Fills one list row per AppInfoBean: icon, name, size, a five-star rating from the launch count,
 * an info line chosen by sort mode, an open button and a selection checkbox. Row views may be
 * reused, so convert resets the stars, padding and checkbox listener on every bind. Checkbox
 * toggles are saved back into the bean and passed, with the app's size, to the
 * CheckStatusInterface supplied at construction.
 */
package com.ralbetec.babybus.recommendInter.home.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Rect;
import android.text.format.Formatter;
import android.view.TouchDelegate;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.veldalin.android.fw.helper.Helper;
import com.veldalin.android.fw.helper.PackageHelper;
import com.veldalin.android.fw.helper.ResourceHelper;
import com.ralbetec.babybus.recommendInter.R;
import com.ralbetec.babybus.recommendInter.adapter.BaseAdapterHelper;
import com.ralbetec.babybus.recommendInter.adapter.QuickAdapter;
import com.ralbetec.babybus.recommendInter.bean.AppInfoBean;
import com.ralbetec.babybus.recommendInter.common.AppConstants;
import com.ralbetec.babybus.recommendInter.common.CommonMethod;
import com.ralbetec.babybus.recommendInter.interfaces.CheckStatusInterface;

import java.util.List;

@SuppressLint("NewApi")
public class AppAdapter extends QuickAdapter<AppInfoBean> {
	private CheckStatusInterface checkStatusInterface;
	private Context ctx;

	public AppAdapter(Context context, List<AppInfoBean> listData, int layoutResId, CheckStatusInterface checkStatusInterface) {
		super(context, layoutResId);
		this.ctx = context;
		// The caller's list becomes the adapter's data directly, rather than going through the
		// superclass constructor.
		this.data = listData;
		this.checkStatusInterface = checkStatusInterface;
	}

	protected void convert(BaseAdapterHelper helper, final AppInfoBean item) {
		
		helper.setImageDrawable(R.id.iv_head, item.getIcon());
		helper.setText(R.id.tv_app_name, item.getAppname());
		final CheckBox box = helper.getView(R.id.cb_check);
		RelativeLayout rl_check = helper.getView(R.id.rl_check);
		// Posting defers the hit-rect read until after layout, when the checkbox has real bounds;
		// before layout getHitRect gives an empty rect.
		rl_check.post(new Runnable() {
			public void run() {
				Rect delegateArea = new Rect();

				box.getHitRect(delegateArea);

				// Grows the checkbox's touch area by 600 px up, down and left, and by 70 dp to the
				// right, so taps well around it still toggle it.
				delegateArea.top -= 600;

				delegateArea.bottom += 600;

				delegateArea.left -= 600;

				delegateArea.right += ResourceHelper.getPxFromDip(70);

				TouchDelegate expandedArea = new TouchDelegate(delegateArea, box);

				// A TouchDelegate works only when set on the parent view, hence the type check
				// before casting.
				if (View.class.isInstance(box.getParent())) {
					((View) box.getParent()).setTouchDelegate(expandedArea);

				}
			}
		});
		int starNum = CommonMethod.getRatingBarNum(item.getLaunchCount());
		ImageView[] iv_stars = { helper.getView(R.id.iv_star_0), helper.getView(R.id.iv_star_1),
				helper.getView(R.id.iv_star_2), helper.getView(R.id.iv_star_3), helper.getView(R.id.iv_star_4) };
		// All five stars are cleared first so a reused row keeps no stars from its previous item;
		// then the first starNum are filled, so a starNum of 3 fills stars 0 to 2.
		for (int i = 0; i < iv_stars.length; i++) {
			iv_stars[i].setImageResource(R.drawable.iv_star_null);
		}
		for (int i = 0; i < starNum; i++) {
			iv_stars[i].setImageResource(R.drawable.iv_star_full);
		}
		// A size of 0 is shown as "-" instead of "0 B".
		if (item.getSize() == 0) {
			helper.setText(R.id.tv_size, "-");
		} else {
			helper.setText(R.id.tv_size,  Formatter.formatFileSize(ctx, item.getSize()));
		}
		TextView tv_size = helper.getView(R.id.tv_size);
		TextView tv_app_name = helper.getView(R.id.tv_app_name);
		tv_size.setPadding(0, 0, 0, 0);
		tv_app_name.setPadding(0, 0, 0, 0);
		 String infoStr ;
		 
		 
		 // abs makes a negative sort mode take the same display branch as its positive value, so
		 // -SORT_SIZE shows the size line.
		 int sortMode = Math.abs(item.getSortMode());

		// SORT_FREQUENCE shows stars with no text, SORT_SIZE shows size, and every other mode
		// shows the category or "unknown".
		if(sortMode == AppConstants.SORT_FREQUENCE){
			infoStr = "";
			helper.setVisible(R.id.ll_star, true);
		}else if(sortMode == AppConstants.SORT_SIZE){
			if (item.getSize() == 0) {
				infoStr ="大小：-";
			} else {
				infoStr = "大小：" + Formatter.formatFileSize(ctx, item.getSize());
			}
			helper.setVisible(R.id.ll_star, false);
		}  else{
			helper.setVisible(R.id.ll_star, false);
			if(Helper.isNotEmpty(item.getSortType())){
				infoStr = "类别 ： "+item.getSortType();
			}else{
				infoStr = "类别 : 未知";
			}
		}

		helper.setText(R.id.tv_info, infoStr);
		Button bt_open = helper.getView(R.id.bt_open);
		bt_open.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				PackageHelper.launchAppFromPackage(context, item.getPname());
			}
		});
		// The old listener is detached before setChecked; otherwise restoring the saved state on a
		// reused row would fire the previous item's listener and report a change that never
		// happened.
		box.setOnCheckedChangeListener(null);
		box.setChecked(item.isIs_check());
		box.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				item.setIs_check(isChecked);
				// Passes the new checked state and the app's size to the callback.
				checkStatusInterface.isChecked(isChecked, item.getSize());
			}
		});

	}

}
