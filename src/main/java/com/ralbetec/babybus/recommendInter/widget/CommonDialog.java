/*
 * Confirm and cancel dialog whose constructors only store texts, flags and the listener. onCreate
 * then inflates the layout, sizes the window to a fraction of the screen width, hides any buttons
 * marked gone and fills in any non-empty texts. Each visible button dismisses the dialog first and
 * then calls the matching listener method. Setup is skipped entirely if the host Activity is
 * already finishing.
 */
package com.ralbetec.babybus.recommendInter.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veldalin.android.fw.helper.Helper;
import com.ralbetec.babybus.recommendInter.R;
import com.ralbetec.babybus.recommendInter.interfaces.DialogClickListener;

/**
 * 自定义提示
 */
public class CommonDialog extends Dialog {
    private Context ctx;
    private DialogClickListener callBack;
    private String cancelText;
    private String confirmText;
    private String content;
    private SpannableStringBuilder colorContent;
    private String title;
    private TextView tv_content;
    private boolean isCanceledOnTouchOutside;//是否能点击窗体外部取消对话框
    private boolean isCancelButtonGone;//取消按钮是否隐藏
    private boolean isConfirmButtonGone;//确认按钮是否隐藏
    private boolean isBackCancelable;//是否能退出
    private float widthPer;//dialog宽度比例

    /**
     * Full form. widthPer is the share of the screen width, e.g. 0.8, and title may be null to
     * keep the layout's own title text.
     */
    public CommonDialog(Context context, String content, String cancelText, String confirmText, String title,
                        DialogClickListener dialogCallBack, boolean isCanceledOnTouchOutside, boolean isBackCancelable, boolean isCancelButtonGone, boolean isConfirmButtonGone, float widthPer) {
        super(context, R.style.FW_Custom_Dialog);
        this.ctx = context;
        this.title = title;
        this.cancelText = cancelText;
        this.confirmText = confirmText;
        this.content = content;
        this.callBack = dialogCallBack;
        this.widthPer = widthPer;
        this.isCanceledOnTouchOutside = isCanceledOnTouchOutside;
        this.isBackCancelable = isBackCancelable;
        this.isCancelButtonGone = isCancelButtonGone;
        this.isConfirmButtonGone = isConfirmButtonGone;
    }

    /**
     * The two gone flags arrive here as confirm then cancel, but they are forwarded in the full
     * constructor's cancel-then-confirm order. Defaults are no title, no cancel on outside touch,
     * the back key cancels, and 80% width.
     */
    public CommonDialog(Context ctx, String content, String cancelText, String confirmText, boolean isConfirmButtonGone, boolean isCancelButtonGone, DialogClickListener dialogCallback) {
        this(ctx, content, cancelText, confirmText, null, dialogCallback, false, true, isCancelButtonGone, isConfirmButtonGone, 0.8f);
    }

    /**
     * Styled-text variant. content and title stay null, so only colorContent is shown and the
     * title keeps the layout's text.
     */
    public CommonDialog(Context context, SpannableStringBuilder colorContent, String cancelText, String confirmText, boolean isConfirmButtonGone, boolean isCancelButtonGone, DialogClickListener callBack) {
        super(context, R.style.FW_Custom_Dialog);
        this.ctx = context;
        this.colorContent = colorContent;
        this.cancelText = cancelText;
        this.confirmText = confirmText;
        this.callBack = callBack;
        this.isCanceledOnTouchOutside = false;
        this.isBackCancelable = true;
        this.widthPer = 0.8f;
        this.isConfirmButtonGone = isConfirmButtonGone;
        this.isCancelButtonGone = isCancelButtonGone;
    }

    /**
     * Shows both buttons, with the same defaults as the form above.
     */
    public CommonDialog(Context ctx, String content, String cancelText, String confirmText, DialogClickListener callBack) {
        this(ctx, content, cancelText, confirmText, false, false, callBack);
    }


    /**
     * The listener comes before confirmText here, and the cancel label is fixed to a built-in
     * string.
     */
    public CommonDialog(Context ctx, String content, DialogClickListener callBack, String confirmText) {
        this(ctx, content, "再看看", confirmText, callBack);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.item_dialog_style);

        // ctx must be an Activity, since the cast throws otherwise. When it is finishing, the
        // layout stays unconfigured and no click handlers are set.
        if (!((Activity) ctx).isFinishing()) { // 宿主activity未结束时才初始化
            getWindow().setGravity(Gravity.CENTER);
            setCanceledOnTouchOutside(isCanceledOnTouchOutside);
            setCancelable(isBackCancelable);
            DisplayMetrics dm = new DisplayMetrics();
            getWindow().getWindowManager().getDefaultDisplay().getMetrics(dm);
            WindowManager.LayoutParams params = getWindow().getAttributes();
            // Width is the screen width times widthPer, truncated, so 1080 px at 0.8 gives 864.
            params.width = (int) (dm.widthPixels * widthPer);

            tv_content = (TextView) findViewById(R.id.tv_content);
            TextView tv_title = (TextView) findViewById(R.id.tv_title);
            Button bt_cancel = (Button) findViewById(R.id.bt_cancel);
            Button bt_confirm = (Button) findViewById(R.id.bt_confirm);
            LinearLayout ll_bt = (LinearLayout) findViewById(R.id.ll_bt);
            if (isConfirmButtonGone) {
                bt_confirm.setVisibility(View.GONE);
            } else {
                bt_confirm.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The dialog is dismissed before the listener runs. callBack must be
                        // non-null whenever this button is shown.
                        dismiss();
                        callBack.confirmClick();
                    }
                });
            }
            if (isCancelButtonGone) {
                bt_cancel.setVisibility(View.GONE);
            } else {
                bt_cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dismiss();
                        callBack.cancelClick();
                    }
                });
            }

            // With both buttons gone, the whole button row is removed so no empty strip remains.
            if (isCancelButtonGone && isConfirmButtonGone) {
                ll_bt.setVisibility(View.GONE);
            }

            if (Helper.isNotEmpty(content)) {
                tv_content.setText(content);
            }

            // colorContent is applied after content and so would win, but the constructors only
            // ever set one of the two.
            if (Helper.isNotEmpty(colorContent)) {
                tv_content.setText(colorContent);
            }
            // An empty label keeps whatever text the layout declares.
            if (Helper.isNotEmpty(cancelText)) {
                bt_cancel.setText(cancelText);
            }
            if (Helper.isNotEmpty(confirmText)) {
                bt_confirm.setText(confirmText);
            }
            if (Helper.isNotEmpty(title)) {
                tv_title.setText(title);
            }
        }

    }

}
