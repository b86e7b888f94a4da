/*
 * Shows a centered, cancelable dialog listing apps, one checkbox per row, all ticked at first, and
 * reports the ticked ones to the caller when the uninstall button is pressed. The constructor
 * stores the source list, the callback and a caller-owned package list. onCreate builds a separate
 * display list from the source list and binds it to the adapter, whose checkbox listeners write
 * tick state into that display list. On the button, ticked rows are mapped back by index to
 * package names in the source list, written into the shared package list, and the first name goes
 * to the callback's uninstall.
 */
package com.ralbetec.babybus.recommendInter.widget;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.format.Formatter;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.veldalin.android.fw.helper.Helper;
import com.ralbetec.babybus.recommendInter.R;
import com.ralbetec.babybus.recommendInter.bean.AppInfoBean;
import com.ralbetec.babybus.recommendInter.interfaces.CheckStatusInterface;

import java.util.ArrayList;
import java.util.List;

public class RecommendUninstallDialog extends Dialog implements View.OnClickListener {

    private Button bt_uninstall;
    private ListView listview;
    private ImageView iv_close;
    /**
     * Source list supplied by the caller, read for icon, name and size when building rows, and for
     * package names when the button is pressed.
     */
    private List<AppInfoBean> unStallList;
    /**
     * Caller's own list, cleared and refilled in place on the uninstall click, so the caller sees
     * the ticked package names after the dialog closes.
     */
    private  List<String> appPackages;
    /**
     * Display list with one entry per source entry at the same index; that index match is what
     * lets onClick look up package names in unStallList.
     */
    private List<AppInfoBean> myunStallList = new ArrayList<AppInfoBean>();

    private Context context;
    private CheckStatusInterface checkStatusInterface;


    public RecommendUninstallDialog(Context context, int layout) {
        super(context, R.style.FW_Custom_Dialog);
    }

    public RecommendUninstallDialog(Context context, List<AppInfoBean> unStallList, CheckStatusInterface checkStatusInterface, List<String> appPackages) {
        super(context,R.style.FW_Custom_Dialog);
        this.context = context;
        this.unStallList = unStallList;
        this.checkStatusInterface = checkStatusInterface;
        this.appPackages = appPackages;
        
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_recommend_uninstall);
        getWindow().setGravity(Gravity.CENTER);
        setCanceledOnTouchOutside(true);
        setCancelable(true);

        DisplayMetrics dm = new DisplayMetrics();
        getWindow().getWindowManager().getDefaultDisplay().getMetrics(dm);
        WindowManager.LayoutParams params = getWindow().getAttributes();
        // Width is taken as 80% of the display width in pixels, e.g. 1080 px gives 864, and is
        // written to the attributes object returned by getAttributes.
        params.width = (int)(dm.widthPixels * 0.8f);

        bt_uninstall = (Button)findViewById(R.id.bt_uninstall);
        listview = (ListView)findViewById(R.id.listview);
        iv_close = (ImageView)findViewById(R.id.iv_close);
        // init has to run before the adapter is set, since getCount reads myunStallList.
        init();
        MyAdapter adapter = new MyAdapter();
        listview.setAdapter(adapter);

        bt_uninstall.setOnClickListener(this);
        iv_close.setOnClickListener(this);
    }

    /**
     * Copies only icon, name and size into a new bean marked checked, so every row starts ticked;
     * the package name is not copied and is read only from unStallList.
     */
    private void init(){
        for (int i = 0;i < unStallList.size();i++){
            AppInfoBean appInfoBean = new AppInfoBean();
            appInfoBean.setIs_check(true);
            appInfoBean.setIcon(unStallList.get(i).getIcon());
            appInfoBean.setAppname(unStallList.get(i).getAppname());
            appInfoBean.setSize(unStallList.get(i).getSize());
            myunStallList.add(appInfoBean);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.bt_uninstall:
                // Drops names left from an earlier press so they are not collected twice.
                if(!appPackages.isEmpty()){
                    appPackages.clear();
                }

                if (Helper.isNotEmpty(myunStallList)){
                    // Takes the package name at each index whose display entry is ticked; e.g.
                    // rows 0 and 2 ticked out of 3 yield two names, in that order.
                    for (int i = 0;i < unStallList.size();i++){
                        if (myunStallList.get(i).isIs_check()){
                            appPackages.add(unStallList.get(i).getPname());
                        }
                    }
                }

                if (Helper.isNotEmpty(appPackages)){
                    // Only the first collected package goes to the callback; if nothing is ticked
                    // the dialog just closes.
                    checkStatusInterface.uninstall(appPackages.get(0));
                }
                dismiss();
                break;
            case R.id.iv_close:
                dismiss();
                break;
        }
    }

    class MyAdapter extends BaseAdapter{

        @Override
        public int getCount() {
            return myunStallList.size();
        }

        @Override
        public Object getItem(int position) {
            return myunStallList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }


        @SuppressLint("NewApi")
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                // Child views are cached in a ViewHolder tag so recycled rows skip findViewById.
                convertView = LayoutInflater.from(context).inflate(R.layout.item_recommend_uninstall, null);
                holder = new ViewHolder();
                holder.ll_check = (RelativeLayout) convertView.findViewById(R.id.ll_check);
                holder.iv_babygame_icon = (ImageView) convertView.findViewById(R.id.iv_babygame_icon);
                holder.tv_babygame_name = (TextView) convertView.findViewById(R.id.tv_babygame_name);
                holder.tv_babygame_size = (TextView) convertView.findViewById(R.id.tv_babygame_size);
                holder.cb_check = (CheckBox) convertView.findViewById(R.id.cb_check);
                convertView.setTag(holder);

            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            holder.iv_babygame_icon.setImageDrawable(myunStallList.get(position).getIcon());
            holder.tv_babygame_name.setText(myunStallList.get(position).getAppname());
            holder.tv_babygame_size.setText(Formatter.formatFileSize(context, myunStallList.get(position).getSize()));
            final CheckBox checkBox = holder.cb_check;
            // A recycled row still carries the listener of its previous position
            checkBox.setOnCheckedChangeListener(null);
            checkBox.setChecked(myunStallList.get(position).isIs_check());

            checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // position is final and captured, so this writes the state of the row being
                    // bound now, not of any earlier row the view showed.
                    myunStallList.get(position).setIs_check(isChecked);
                }
            });

            // Tapping anywhere in the row toggles the checkbox, which fires the listener above and
            // so also updates the display list.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (checkBox.isChecked()){
                        checkBox.setChecked(false);
                    } else {
                        checkBox.setChecked(true);
                    }
                }
            });

            return convertView;
        }

        class ViewHolder{
            ImageView iv_babygame_icon;
            TextView tv_babygame_name;
            TextView tv_babygame_size;
            CheckBox cb_check;
            RelativeLayout ll_check;
        }
    }
}
