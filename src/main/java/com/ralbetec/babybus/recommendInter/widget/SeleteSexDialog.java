/*
 * Lets the user pick a child's sex with two radio buttons, stores the choice as an int preference,
 * logs it as an analytics event and closes shortly after. onCreate pre-checks the button that
 * matches the stored value. Each click writes the value, reads it back to build the event map,
 * schedules the dismiss and posts message 1 to the caller's handler.
 */
package com.ralbetec.babybus.recommendInter.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.veldalin.android.fw.DelayTask;
import com.veldalin.android.fw.helper.DelayTaskHelper;
import com.veldalin.android.fw.helper.PreferencesHelper;
import com.ralbetec.babybus.recommendInter.R;
import com.ralbetec.babybus.recommendInter.common.AppConstants;
import com.ralbetec.babybus.recommendInter.common.AppHelper;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

public class SeleteSexDialog extends Dialog implements View.OnClickListener {

    private RadioGroup rg_select_sex;
    private RadioButton tv_select_boy;
    private RadioButton tv_select_gril;

    private Context context;
    private Handler handler;

    public SeleteSexDialog(Context context, Handler handler) {
        super(context, R.style.FW_Custom_Dialog);
        this.context = context;
        this.handler = handler;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_select_sex);
        setCanceledOnTouchOutside(true);
        setCancelable(true);

        DisplayMetrics dm = new DisplayMetrics();
        getWindow().getWindowManager().getDefaultDisplay().getMetrics(dm);
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.width = (int)(dm.widthPixels * 0.8f);

        rg_select_sex = (RadioGroup)findViewById(R.id.rg_select_sex);
        tv_select_boy = (RadioButton)findViewById(R.id.tv_select_boy);
        tv_select_gril = (RadioButton)findViewById(R.id.tv_select_gril);
        // Stored values are 0 for boy and 1 for girl; the default -1 means nothing chosen yet and
        // leaves both buttons unchecked.
        int sexId = PreferencesHelper.getInstance().getInt(AppConstants.Preferences.BABY_SEX, -1);
        if (sexId == 1) {
            tv_select_gril.setChecked(true);
        } else if (sexId == 0) {
            tv_select_boy.setChecked(true);
        }

        tv_select_boy.setOnClickListener(this);
        tv_select_gril.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tv_select_boy:
                PreferencesHelper.getInstance().putInt(AppConstants.Preferences.BABY_SEX,0);
                break;
            case R.id.tv_select_gril:
                PreferencesHelper.getInstance().putInt(AppConstants.Preferences.BABY_SEX,1);
                break;
        }

        // The event label comes from the value read back from preferences below, not from the
        // clicked view, so it always matches what was stored.
        String sex_boy = context.getResources().getString(R.string.setting_sex_boy);
        String sex_gril = context.getResources().getString(R.string.setting_sex_gril);
        // The map holds one entry keyed by the current language whose value is the localized label
        // of the choice; it stays empty if no value is stored.
        HashMap<String, String> map = new HashMap<String, String>();
        int sexId = PreferencesHelper.getInstance().getInt(AppConstants.Preferences.BABY_SEX,-1);
        if(sexId == 1){
            map.put(AppHelper.getLanguage(), sex_gril);
        }else if(sexId == 0){
            map.put(AppHelper.getLanguage(), sex_boy);
        }
        MobclickAgent.onEvent(context, "c058", map);

        delayDismiss();

        // The message is posted at once, before the delayed dismiss runs.
        handler.sendEmptyMessage(1);
    }

    private void delayDismiss(){
        // Dismisses through the framework's delay helper with a delay of 100 rather than closing
        // inside the click handler.
        DelayTaskHelper.doDelayTask(100, new DelayTask.OnDelayExecuteListener() {
            @Override
            public void onProgressUpdate() {

            }

            @Override
            public void onPreExecute() {

            }

            @Override
            public void onPostExecute() {
                dismiss();
            }
        });
    }

}
