/*
 * Parent settings screen. It shows the baby's sex and age read from preferences, opens a dialog to
 * change either one, and offers about, share and feedback entries. Each change dialog is given the
 * handler, and a message with what equal to 1 makes reload read the preferences again and refresh
 * both labels. Every tapped entry records an analytics event before acting. The back key and the
 * back button close the screen the same way.
 */
package com.ralbetec.babybus.recommendInter.setting.ui;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.veldalin.android.fw.helper.NavigationHelper;
import com.veldalin.android.fw.helper.PreferencesHelper;
import com.ralbetec.babybus.recommendInter.R;
import com.ralbetec.babybus.recommendInter.base.AppActivity;
import com.ralbetec.babybus.recommendInter.common.AppConstants;
import com.ralbetec.babybus.recommendInter.common.CommonMethod;
import com.ralbetec.babybus.recommendInter.home.ui.AboutUsActivity;
import com.ralbetec.babybus.recommendInter.widget.InfoRelativeLayout;
import com.ralbetec.babybus.recommendInter.widget.ListViewSingleSelectDialog;
import com.ralbetec.babybus.recommendInter.widget.SeleteSexDialog;
import com.umeng.analytics.MobclickAgent;

import java.util.Arrays;
import java.util.List;

public class ParentCentreActivity extends AppActivity implements View.OnClickListener {

    public static final String DESCRIPTOR = "com.umeng.share";   //分享描述符
    public static final String DOWNLOAD_URL = "https://play.google.com/store/apps/details?id=com.ralbetec.babybus.recommendInter";
    private TextView tv_resttime, tv_age, tv_sex;
    private InfoRelativeLayout ir_about_us, ir_share, ir_give_suggest, ir_babyage, ir_babysex;
    private Dialog dialog;
    private String[] strAge;
    private String[] strRest = new String[]{"15分钟", "30分钟", "45分钟", "不限制"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_centerparent);
        initializationData();
    }

    @Override
    protected void initViews() {
        // reload indexes strAge with the stored age position, so the array has to be loaded before
        // reload runs.
        strAge = getResources().getStringArray(R.array.array_age);
        ir_babyage = findView(R.id.ir_babyage);
        ir_babysex = findView(R.id.ir_babysex);
        ir_about_us = findView(R.id.ir_about_us);
        ir_share = findView(R.id.ir_share);
        ir_give_suggest = findView(R.id.ir_give_suggest);
        tv_age = findView(R.id.tv_age);
        tv_sex = findView(R.id.tv_sex);

        Button but_back = findView(R.id.but_back);
        but_back.setText(getResources().getString(R.string.setting_title));
        but_back.setOnClickListener(this);
        ir_babyage.setOnClickListener(this);
        ir_babysex.setOnClickListener(this);
        ir_about_us.setOnClickListener(this);
        ir_share.setOnClickListener(this);
        ir_give_suggest.setOnClickListener(this);

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void reload() {
        super.reload();
        String sex_boy = getResources().getString(R.string.setting_sex_boy);//男
        String sex_gril = getResources().getString(R.string.setting_sex_gril);//女
        // For the stored sex code, 0 shows the boy label and 1 the girl label. Anything else,
        // including the default -1 for never set, shows the unset text.
        int sex = PreferencesHelper.getInstance().getInt(AppConstants.Preferences.BABY_SEX, -1);
        if (sex == 0) {
            tv_sex.setText(sex_boy);
        } else if (sex == 1) {
            tv_sex.setText(sex_gril);
        } else {
            tv_sex.setText(getResources().getString(R.string.setting_unsetting));
        }

        int index = PreferencesHelper.getInstance().getInt(AppConstants.Preferences.BABY_AGE_ID, -1);
        // -1 is the default for no age chosen. An index at or past the array length, e.g. 6 with
        // five entries, also shows the unset text instead of reading out of range.
        if (index != -1 && index < strAge.length) {
            tv_age.setText(strAge[index]);
        } else {
            tv_age.setText(getResources().getString(R.string.setting_unsetting));
        }
    }

    @Override
    protected void doBack(int keyCode, KeyEvent event) {
        // The back key closes the screen the same way as the back button in onClick, passing -1
        // and no data.
        NavigationHelper.finish(this, -1, null);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.but_back:
                NavigationHelper.finish(this, -1, null);
                break;
            case R.id.ir_babyage:
                MobclickAgent.onEvent(this, "c002");
                // Arrays.asList gives a fixed-size list backed by strAge, so the dialog sees the
                // same order that the stored age index refers to.
                List<String> list = Arrays.asList(strAge);
                // The dialog field holds whichever dialog was opened last. The handler is handed
                // to the dialog, and the only message it acts on is what 1, which refreshes the
                // labels.
                dialog = new ListViewSingleSelectDialog(this, handler, list);
                dialog.show();
                break;
            case R.id.ir_babysex:
                MobclickAgent.onEvent(this, "c003");
                dialog = new SeleteSexDialog(this, handler);
                dialog.show();
                break;
            case R.id.ir_about_us:
                MobclickAgent.onEvent(this, "c004");
                NavigationHelper.slideActivity(this, AboutUsActivity.class, null, false);
                break;
            case R.id.ir_share:
                MobclickAgent.onEvent(this, "c006");
                // The share text is the intro string, then a newline, then the link in
                // DOWNLOAD_URL. The app name serves as both the chooser title and the subject.
                shareMsg(getResources().getString(R.string.app_name), getResources().getString(R.string.app_name), getResources().getString(R.string.share_intro) + "\n" + DOWNLOAD_URL);
                break;
            case R.id.ir_give_suggest:
                MobclickAgent.onEvent(this, "c005");
                // Feedback goes through the market helper with this app's own package name.
                CommonMethod.turnMarket(this, getPackageName());
                break;
        }
    }

    /**
     * Created without a Looper argument, this Handler binds to the thread that builds the
     * activity, which is the main thread. So reload runs there and can touch the views. Messages
     * other than what 1 are ignored.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    reload();
                    break;
            }
        }
    };

    public void shareMsg(String activityTitle, String msgTitle, String msgText) {
        Intent intent = new Intent(android.content.Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(android.content.Intent.EXTRA_SUBJECT, msgTitle);
        intent.putExtra(android.content.Intent.EXTRA_TEXT, msgText);
        // The NEW_TASK flag goes on the send intent that the chooser wraps. The chooser's title is
        // activityTitle, while msgTitle goes in as the subject extra.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(Intent.createChooser(intent, activityTitle));
    }
}
