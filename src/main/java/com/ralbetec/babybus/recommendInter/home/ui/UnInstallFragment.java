/*
 * Shows the user's installed apps from CommonMethod.getBabybusAppPackage in a ListView, lets them
 * tick rows or tick all, sort by three modes, and uninstall the ticked apps one after another
 * through the system uninstall screen. listInfos is the single list that sorting, checking, size
 * totals and uninstall all read and change, and each change is followed by notifyDataSetChanged.
 * Uninstalls form a chain: onClick queues the package names in appPackages, uninstallApp starts
 * the first, and onActivityResult drops it and starts the next. Package add or remove broadcasts
 * are routed through PackageChangeReceiver to reload the whole list on the UI thread.
 */
package com.ralbetec.babybus.recommendInter.home.ui;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.text.format.Formatter;
import android.view.TouchDelegate;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.veldalin.android.fw.helper.Helper;
import com.veldalin.android.fw.helper.LogHelper;
import com.veldalin.android.fw.helper.PreferencesHelper;
import com.veldalin.android.fw.helper.ResourceHelper;
import com.ralbetec.babybus.recommendInter.R;
import com.ralbetec.babybus.recommendInter.base.AppApplication;
import com.ralbetec.babybus.recommendInter.base.AppFragment;
import com.ralbetec.babybus.recommendInter.bean.AppInfoBean;
import com.ralbetec.babybus.recommendInter.common.AppConstants;
import com.ralbetec.babybus.recommendInter.common.CommonMethod;
import com.ralbetec.babybus.recommendInter.common.UninstallListHelper;
import com.ralbetec.babybus.recommendInter.home.adapter.AppAdapter;
import com.ralbetec.babybus.recommendInter.interfaces.CheckStatusInterface;
import com.ralbetec.babybus.recommendInter.interfaces.PackageChangeInterface;
import com.ralbetec.babybus.recommendInter.receiver.PackageChangeReceiver;
import com.ralbetec.babybus.recommendInter.widget.BgRadioButton;
import com.ralbetec.babybus.recommendInter.widget.RecommendUninstallDialog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Passes itself to the adapter and to the recommendation dialog as their CheckStatusInterface
 * callback, so row toggles and dialog uninstalls come back here.
 */
public class UnInstallFragment extends AppFragment implements View.OnClickListener, CheckStatusInterface {
	private ListView lv_apps;
	private AppAdapter adapter;
	private Button bt_uninstall;
	/**
	 * Queue of package names still to uninstall; its head is the request in progress. The
	 * recommendation dialog also receives this list.
	 */
	private List<String> appPackages;
	/**
	 * Package of the uninstall request in progress, saved by uninstallApp and read back in
	 * onActivityResult.
	 */
	private String packageName;
	private CheckBox cb_all;
	/**
	 * Cached select-all state, one of CHECK_ALL_OFF, CHECK_SOME or CHECK_ALL_ON, recomputed by
	 * getCheckStatus; the select-all listener reads it to choose which way to toggle.
	 */
	private int checkStatus = 0;
	private final int CHECK_ALL_ON = 2;
	private final int CHECK_ALL_OFF = 0;
	private final int CHECK_SOME = 1;
	private BgRadioButton rb_sort, rb_frequence, rb_size;
	private RadioGroup rg_sort;
	/**
	 * Zero means no sort chosen; SORT_SORT, SORT_SIZE and SORT_FREQUENCE select a sort mode, with
	 * the sign giving its direction.
	 */
	private int rbTag = 0;
	private TextView tv_all;
	private TextView tv_app_info;
	private View view_foot;
	private RelativeLayout rl_all;
	private RelativeLayout rl_total;
	private HomeActivity act;
	/**
	 * Cleared and refilled in place rather than reassigned, with notifyDataSetChanged called after
	 * each change.
	 */
	private List<AppInfoBean> listInfos = new ArrayList<AppInfoBean>();
	private boolean hack = false;
	private RelativeLayout ll_recommenduninstall; 
	private ImageView iv_delete;
	private Dialog dialog;
	private UninstallListHelper uninstallListHelper;
	/**
	 * Up to three beans picked for the recommendation dialog; null when listInfos is empty.
	 */
	private List<AppInfoBean> unStallList;
	private Button bt_recommenduninstall;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_install);
		// The host must be a HomeActivity or this cast throws ClassCastException.
		act = (HomeActivity) getActivity();
		uninstallListHelper=UninstallListHelper.getInstance();
		initializationData();
	}

	@Override
	public void onStart() {
		super.onStart();
		// Registers the package-change callback each time the fragment starts; onDestroy clears it
		// again.
		PackageChangeReceiver.setPackageChangeInterface(packageChangeInterface);

	}

	@Override
	protected void initViews() {
		// The loading frame stays up until refreshUi switches to the content or the no-data frame.
		this.showGlobalLoadingFrame();
		init();
	}

	private void init() {
		lv_apps = findView(R.id.lv_app);
		bt_uninstall = findView(R.id.bt_uninstall);
		appPackages = new ArrayList<String>();
		cb_all = findView(R.id.cb_all);
		rg_sort = findView(R.id.rg_sort);
		rl_all = findView(R.id.rl_cb);
		rl_total = findView(R.id.rl_total);
		tv_app_info = findView(R.id.tv_app_info);
		rb_sort = findView(R.id.rb_sort);
		rb_frequence = findView(R.id.rb_frequence);
		rb_size = findView(R.id.rb_size);
		addTouchArea();
		setTextAppInfo();
		tv_all = new TextView(act);
		tv_all.setTextSize(ResourceHelper.getPxFromSp(13f) / 2);
		tv_all.setTextColor(act.getResources().getColor(R.color.tv_info));
		tv_all.setOnClickListener(this);
		tv_all.setPadding(0, ResourceHelper.getPxFromDip(5), 0, ResourceHelper.getPxFromDip(10));
		view_foot = ResourceHelper.loadLayout(act, R.layout.view_foot);
		// Header and footer are added here, before refreshUi first calls setAdapter.
		lv_apps.addHeaderView(tv_all);
		lv_apps.addFooterView(view_foot);
		ll_recommenduninstall = findView(R.id.ll_recommenduninstall);
		rb_sort.setOnClickListener(this);
		rb_frequence.setOnClickListener(this);
		rb_size.setOnClickListener(this);
		bt_uninstall.setOnClickListener(this);
		// The listener ignores the box's own checked value and toggles from checkStatus instead.
		cb_all.setOnCheckedChangeListener(new batchOnCheckClickListener());

		bt_recommenduninstall = findView(R.id.bt_recommenduninstall);
		bt_recommenduninstall.setOnClickListener(this);
		iv_delete = findView(R.id.iv_delete);
		iv_delete.setOnClickListener(this);
	}

	@Override
	protected void reload() {
		super.reload();
	}

	@Override
	protected void lazyLoad() {
		refreshUi();
	}

	private void refreshUi() {
		// Reloads every bean from scratch, so the check flags are whatever the fresh beans carry;
		// setCheckVisible then recomputes checkStatus from them.
		listInfos.clear();
		listInfos.addAll(CommonMethod.getBabybusAppPackage(act));
		setTextAppInfo();
		if (Helper.isEmpty(listInfos)) {
			this.showGlobalNoDataFrame(R.drawable.comment_nonet, "");
		} else {
			this.showContentFrame();
		}
		showRecommend();
		// Freshly loaded beans take the chosen sort mode; with none chosen they keep their
		// default (frequency).
		if (rbTag != 0) {
			for (AppInfoBean bean : listInfos) {
				bean.setSortMode(rbTag);
			}
		}
		Collections.sort(listInfos);
		if (Helper.isNull(adapter)) {
			adapter = new AppAdapter(act, listInfos, R.layout.item_install_app, this);
			lv_apps.setAdapter(adapter);
		} else {
			adapter.notifyDataSetChanged();
		}
		setCheckVisible();
	}

	public void showRecommend() {
		// The banner needs more than ten apps and must not have been closed recently: 11 apps
		// shows it, 10 hides it.
		if (listInfos.size() > 10 && !CommonMethod.isRecentlyClosed()) {
			ll_recommenduninstall.setVisibility(View.VISIBLE);
		} else {
			ll_recommenduninstall.setVisibility(View.GONE);
		}

	}

	public void sortList() {
		// Applies the current rbTag to every bean before sorting; onClick always sets a nonzero
		// tag before calling this.
		for (AppInfoBean bean : listInfos) {
			bean.setSortMode(rbTag);
		}
		Collections.sort(listInfos);
		if (Helper.isNotNull(adapter)) {
			adapter.notifyDataSetChanged();
		}
		try {
			// Jumps back to the first row after a re-sort; any exception here is swallowed.
			lv_apps.setSelection(0);
		} catch (Exception e) {

		}
	}

	/**
	 * The recommendation always takes the top three under SORT_FREQUENCE; when another mode is
	 * active the list is re-sorted to SORT_FREQUENCE, sampled, then sorted back so the visible
	 * order is unchanged. No sort chosen (0) leaves the beans in their default SORT_FREQUENCE.
	 */
	private void getRecommendunInstallList() {
		if (AppConstants.SORT_FREQUENCE != rbTag && 0 != rbTag) {
			for (AppInfoBean bean : listInfos) {
				bean.setSortMode(AppConstants.SORT_FREQUENCE);
			}
			Collections.sort(listInfos);
		}
		unStallList = getUnStall();
		if (AppConstants.SORT_FREQUENCE != rbTag && 0 != rbTag) {
			for (AppInfoBean bean : listInfos) {
				bean.setSortMode(rbTag);
			}
			Collections.sort(listInfos);
		}
	}

	private class batchOnCheckClickListener implements CompoundButton.OnCheckedChangeListener {
		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			// From none or some ticked, every bean becomes ticked; from all ticked, every bean is
			// cleared. With 2 of 5 ticked (CHECK_SOME), all 5 end up ticked.
			if (checkStatus == CHECK_ALL_OFF || checkStatus == CHECK_SOME) {
				for (int i = 0; i < listInfos.size(); i++) {
					listInfos.get(i).setIs_check(true);
				}
				setCheckBg(CHECK_ALL_ON);
				setTextAppInfo();
				checkStatus = CHECK_ALL_ON;
			} else {
				setCheckAllOff();
			}
			if (Helper.isNotNull(adapter))
				adapter.notifyDataSetChanged();
		}
	}

	private void setCheckAllOff() {
		for (int i = 0; i < listInfos.size(); i++) {
			listInfos.get(i).setIs_check(false);
		}
		checkStatus = CHECK_ALL_OFF;
		setCheckBg(CHECK_ALL_OFF);
		setTextAppInfo();
	}

	/**
	 * Any status other than CHECK_SOME or CHECK_ALL_ON shows the unchecked drawable.
	 */
	private void setCheckBg(int checkedStatus) {
		if (checkedStatus == CHECK_SOME)
			cb_all.setButtonDrawable(R.drawable.iv_checked_part);
		else if (checkedStatus == CHECK_ALL_ON)
			cb_all.setButtonDrawable(R.drawable.iv_checked);
		else
			cb_all.setButtonDrawable(R.drawable.iv_group_uncheck);

	}

	@Override
	public void isChecked(boolean is_checked, long appSize) {
		getCheckStatus();
		setTextAppInfo();
	}

	public void setCheckVisible() {
		tv_all.setPadding(0, 0, 0, 0);
		getCheckStatus();
		view_foot.setPadding(0, 0, 0, ResourceHelper.getPxFromDip(50));
		// Once the list has laid the header out, its LayoutParams carry the header type; new ones
		// would let the list recycle the header as a row, so later calls only change the height.
		ViewGroup.LayoutParams lp = tv_all.getLayoutParams();
		if (lp == null) {
			tv_all.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, 1));
		} else {
			lp.height = 1;
		}
		adapter.notifyDataSetChanged();
	}

	/**
	 * Compares every flag with the first one: [true, false, true] gives CHECK_SOME and [true,
	 * true] gives CHECK_ALL_ON. An empty list leaves checkStatus unchanged but shows the unchecked
	 * drawable.
	 */
	private void getCheckStatus() {
		if (Helper.isNotEmpty(listInfos)) {
			checkStatus = CHECK_ALL_OFF;
			boolean isSelected = listInfos.get(0).isIs_check();
			for (int i = 0; i < listInfos.size(); i++) {
				if (listInfos.get(i).isIs_check() != isSelected) {
					checkStatus = CHECK_SOME;
					break;
				}
			}
			if (checkStatus != CHECK_SOME) {
				if (isSelected)
					checkStatus = CHECK_ALL_ON;
				else
					checkStatus = CHECK_ALL_OFF;
			}
			setCheckBg(checkStatus);
		} else {
			setCheckBg(CHECK_ALL_OFF);
		}
	}

	private void addTouchArea() {
		// Posted so that cb_all's hit rectangle is measured after layout. It then grows by 600 px
		// up, down and left and by 100 dp right, and is installed as a TouchDelegate on the
		// checkbox's parent.
		rl_all.post(new Runnable() {

			@Override
			public void run() {
				Rect delegateArea = new Rect();
				cb_all.getHitRect(delegateArea);

				delegateArea.top -= 600;
				delegateArea.bottom += 600;
				delegateArea.left -= 600;
				delegateArea.right += ResourceHelper.getPxFromDip(100);

				TouchDelegate expandedArea = new TouchDelegate(delegateArea, cb_all);

				if (View.class.isInstance(cb_all.getParent())) {
					((View) cb_all.getParent()).setTouchDelegate(expandedArea);
				}
			}
		});
	}

	@Override
	public void onGlobalErrorClick() {

	}

	@Override
	public void onGlobalNoDataClick() {
	}

	private PackageChangeInterface packageChangeInterface = new PackageChangeInterface() {

		@Override
		public void packageRemoveSuccess(String packageName) {
			// Hops to the UI thread through runOnUiThread before touching views or the list.
			activity.runOnUiThread(new Runnable() {

				@Override
				public void run() {
					packageRemovedSucc();
				}
			});
		}

		@Override
		public void packageAddSuccess() {
			activity.runOnUiThread(new Runnable() {

				@Override
				public void run() {
					packageAddedSucc();
				}
			});
		}
	};

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Clears the receiver's static callback so broadcasts no longer reach this fragment.
		PackageChangeReceiver.setDownloadInterfacesNull();
	}

	protected void packageAddedSucc() {
		// Any exception during the reload is swallowed, unlike in packageRemovedSucc.
		try{
		setTextAppInfo();
		refreshUi();
		}catch (Exception e) {

		}
	}

	protected void packageRemovedSucc() {
		setTextAppInfo();
		refreshUi();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bt_uninstall:
			// Collects ticked packages in current list order and starts only the first;
			// onActivityResult starts each of the rest.
			if(!appPackages.isEmpty())
			appPackages.clear();
			if (Helper.isNotEmpty(listInfos)) {
				for (int i = 0; i < listInfos.size(); i++) {
					if (listInfos.get(i).isIs_check())
						appPackages.add(listInfos.get(i).getPname());
				}
			}
			if (Helper.isNotEmpty(appPackages))
				uninstallApp(appPackages.get(0));
			break;
		// The sign of rbTag holds the sort direction; clicking the same button again flips it
		case R.id.rb_frequence:
			// A first tap selects the mode ascending; each repeat tap negates it, and setSort
			// shows SORT_DESC for negative and SORT_ASC for positive.
			if (AppConstants.SORT_FREQUENCE == Math.abs(rbTag)) {
				rbTag = rbTag * (-1);
			} else {
				rbTag = AppConstants.SORT_FREQUENCE;
			}
			if (rbTag < 0) {
				rb_frequence.setSort(BgRadioButton.SORT_DESC);
			} else {
				rb_frequence.setSort(BgRadioButton.SORT_ASC);
			}
			sortList();
			break;
		case R.id.rb_sort:
			// Same toggle as rb_frequence: a first tap picks ascending, and a repeat tap flips the
			// sign and the arrow.
			if (AppConstants.SORT_SORT == Math.abs(rbTag)) {
				rbTag = rbTag * (-1);
			} else {
				rbTag = AppConstants.SORT_SORT;
			}
			if (rbTag < 0) {
				rb_sort.setSort(BgRadioButton.SORT_DESC);
			} else {
				rb_sort.setSort(BgRadioButton.SORT_ASC);
			}
			sortList();
			break;
		case R.id.rb_size:
			if (AppConstants.SORT_SIZE == Math.abs(rbTag)) {
				rbTag = rbTag * (-1);
			} else {
				rbTag = AppConstants.SORT_SIZE;
			}
			if (rbTag < 0) {
				rb_size.setSort(BgRadioButton.SORT_DESC);
			} else {
				rb_size.setSort(BgRadioButton.SORT_ASC);
			}
			sortList();
			break;

		case R.id.iv_delete:
			// Saves the close time in preferences and hides the banner.
			PreferencesHelper.getInstance().putLong(AppConstants.Preferences.RECOMMEND_CLOSETIME, System.currentTimeMillis());
			ll_recommenduninstall.setVisibility(View.GONE);
			break;
		case R.id.bt_recommenduninstall:
			// The dialog opens only when at least one bean was picked; it shares appPackages with
			// this fragment.
			getRecommendunInstallList();
			if(!Helper.isEmpty(unStallList)){
			dialog = new RecommendUninstallDialog(act,unStallList, this, appPackages);
			dialog.show();
			}
			break;
		}
	}

	@SuppressLint("NewApi")
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		try {
			// Request code 1 matches uninstallApp. The result code is ignored, and success is
			// judged by whether the package has left a fresh app scan.
			if (requestCode == 1) {
				if (isUninstallSuccess(packageName)) {
					int removePos = -1;
					for (int i = 0; i < listInfos.size(); i++) {
						AppInfoBean bean = listInfos.get(i);
						if (packageName.equals(bean.getPname())) {
							removePos = i;
							break;
						}
					}
					if (Helper.isNotNull(adapter)) {
						if (removePos >= 0) {
							listInfos.remove(removePos);
							if (listInfos.size() > 0) {
								setTextAppInfo();
							} else {
								setTextAppInfo();
							}
							getCheckStatus();
						}
					}
					adapter.notifyDataSetChanged();
					showRecommend();
					if (Helper.isEmpty(listInfos))
						this.showGlobalNoDataFrame(R.drawable.comment_nonet, "");
					else
						this.showContentFrame();
				}
				// The package leaves the queue even when it was not removed, so a cancelled prompt
				// still moves on. Queue [a, b] after a's result becomes [b], and b's prompt opens.
				appPackages.remove(packageName);
				if (Helper.isNotEmpty(appPackages))
					uninstallApp(appPackages.get(0));
			}
		} catch (Exception e) {

		}
	}

	/**
	 * Returns true unless the package still appears in a fresh scan; an empty scan therefore
	 * counts as success.
	 */
	private boolean isUninstallSuccess(String packageName) {
		boolean flag = true;
		ArrayList<AppInfoBean> babyapplist = CommonMethod.getBabybusAppPackage(act);
		if (Helper.isNotEmpty(babyapplist)) {
			for (int i = 0; i < babyapplist.size(); i++) {
				AppInfoBean appInfo = babyapplist.get(i);
				if (packageName.equals(appInfo.getPname())) {
					flag = false;
				}
			}
		}
		return flag;
	}

	@Override
	public void uninstall(String packageName) {
		uninstallApp(packageName);
	}
	
    private void uninstallApp(String packageName) {
		// ACTION_DELETE with a package: URI opens the system uninstall prompt; packageName is
		// saved before launch so the result can be matched to it.
		Intent i = new Intent(Intent.ACTION_DELETE, Uri.parse("package:" + packageName));
		i.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		this.packageName = packageName;
		LogHelper.v(appPackages.toString());
		startActivityForResult(i, 1);
	}
	
	private void setTextAppInfo() {
		try {
			// Sums the sizes of all beans and of the ticked beans only. With none ticked the text
			// uses a literal "0MB" instead of the formatter; any exception leaves the text
			// unchanged.
			long app = 0;
			long totalSize = 0;
			if (Helper.isNotEmpty(listInfos)) {
				for (int i = 0; i < listInfos.size(); i++) {
					totalSize += listInfos.get(i).getSize();
					if (listInfos.get(i).isIs_check()) {
						app += listInfos.get(i).getSize();
					}
				}
			}
			String appStr = "";
			if (app == 0) {
				appStr = "0MB";
			} else {
				appStr = Formatter.formatFileSize(AppApplication.getInstance(), app);
			}
			String totalSizeStr = Formatter.formatFileSize(this.getActivity(), totalSize);
			if (Helper.isNotNull(tv_app_info)) {
				tv_app_info.setText(AppApplication.getInstance().getString(R.string.recommend_uninstall_count, appStr, totalSizeStr));
			}
		} catch (Exception e) {

		}
	}

	@Override
	public void dialogIsDismiss(boolean isDismiss){
	  if(isDismiss){
		  rl_total.setVisibility(View.VISIBLE);
	  }else{
		  rl_total.setVisibility(View.GONE);
	  }
	}

	/**
	 * Takes the first three beans in current order, or fewer when the list is shorter: two apps
	 * gives both.
	 */
	private List<AppInfoBean> getUnStall(){
		if(Helper.isEmpty(listInfos)){
			return null;
		}else{
			int size=listInfos.size();
			List<AppInfoBean> stall=new ArrayList<AppInfoBean>();
			for (int i = 0; i <3&&size>i; i++) {
				stall.add(listInfos.get(i));
			}
			return stall;
		}
	}
	
}
