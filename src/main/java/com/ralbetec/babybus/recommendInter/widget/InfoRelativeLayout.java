/*
 * Settings row built in code from XML attributes. It has a left icon, a label placed right of the
 * icon, an optional thin underline at the bottom and an optional arrow on the right.
 * setupAttributes must run before setUpText, which reads the stored values. Nothing is added when
 * the label text attribute is empty.
 */
package com.ralbetec.babybus.recommendInter.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.veldalin.android.fw.helper.Helper;
import com.veldalin.android.fw.helper.ResourceHelper;
import com.ralbetec.babybus.recommendInter.R;

/**
 * 单个设置的样式
 */
public class InfoRelativeLayout extends RelativeLayout {

    private String attr;//属性
    private int image_id;//图标id
    private boolean hasUnderline;//是否有下划线
    private boolean hasArrow;//跳转按钮
    private int attr_size;//文字大小

    private TextView tv_attr;//属性
    private ImageView iv_icon, iv_arrow;//图标
    private View view;//下划线

    private Context ctx;
    /**
     * The icon's id, which the label's RIGHT_OF rule anchors to.
     */
    private final int IMAGEID = 0X01;

    /**
     * The only constructor takes an AttributeSet, and the row is built once here, so later changes
     * to the fields are not reflected.
     */
    public InfoRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        ctx = context;
        setupAttributes(attrs);
        setUpText();
    }


    /**
     * 设置属性
     *
     * @param attrs
     */
    private void setupAttributes(AttributeSet attrs) {
        TypedArray typedArray = getContext().getTheme().obtainStyledAttributes(
                attrs, R.styleable.InfoRelativeLayout, 0, 0);
        try {
            // Indices 0 to 4 point into the R.styleable.InfoRelativeLayout array. The defaults are
            // no icon (0), no arrow, no underline and a text size of 18, which setTextSize treats
            // as sp.
            attr = typedArray.getString(0);
            image_id = typedArray.getResourceId(1, 0);
            hasArrow = typedArray.getBoolean(2, false);
            attr_size = typedArray.getInteger(3, 18);
            hasUnderline = typedArray.getBoolean(4, false);
        } finally {
            // Recycling in finally releases the TypedArray even if a read throws.
            typedArray.recycle();
        }
    }

    /**
     * 初始化ui
     */
    private void setUpText() {
        try {
            if (Helper.isNotEmpty(attr)) {
                if (Helper.isNull(iv_icon)) {
                    iv_icon = new ImageView(ctx);
                }
                // With image_id 0 the icon view is still added, just empty, so the label keeps its
                // anchor.
                if (image_id != 0) {
                    iv_icon.setImageResource(image_id);
                }

                LayoutParams lp_img = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                lp_img.addRule(ALIGN_PARENT_LEFT);
                lp_img.leftMargin = ResourceHelper.getPxFromDip(15);
                lp_img.bottomMargin = ResourceHelper.getPxFromDip(1);
                lp_img.addRule(CENTER_VERTICAL);

                iv_icon.setId(IMAGEID);
                addView(iv_icon, lp_img);
                if (Helper.isNull(tv_attr)) {
                    tv_attr = new TextView(ctx);
                }
                tv_attr.setText(attr);
                tv_attr.setTextColor(ctx.getResources().getColor(R.color.tv_title));
                tv_attr.setTextSize(attr_size);
                LayoutParams lp_attr = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                // The label anchors to IMAGEID, so the icon must carry that id even when it shows
                // no image.
                lp_attr.addRule(RIGHT_OF, IMAGEID);
                lp_attr.addRule(CENTER_VERTICAL);
                lp_attr.leftMargin = ResourceHelper.getPxFromDip(10);
                addView(tv_attr, lp_attr);
                if (hasUnderline) {
                    // The underline fills the width less a margin of getPxFromDip(5) on each side,
                    // is getPxFromDip(1) tall, and is pinned to the bottom.
                    LayoutParams lp_line = new LayoutParams(LayoutParams.MATCH_PARENT, ResourceHelper.getPxFromDip(1));
                    lp_line.leftMargin = ResourceHelper.getPxFromDip(5);
                    lp_line.rightMargin = ResourceHelper.getPxFromDip(5);

                    lp_line.addRule(ALIGN_PARENT_BOTTOM);
                    view = new View(ctx);
                    view.setBackgroundColor(ctx.getResources().getColor(R.color.tv_underline));
                    addView(view, lp_line);
                }
                if (hasArrow) {
                    if (Helper.isNull(iv_arrow)) {
                        iv_arrow = new ImageView(ctx);
                    }
                    // The arrow image is looked up at run time by the resource name iv_arrow
                    // rather than by an R id.
                    iv_arrow.setImageResource(ResourceHelper.getImageResId("iv_arrow"));

                    LayoutParams lp_arrow = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                    lp_arrow.addRule(CENTER_VERTICAL);
                    lp_arrow.addRule(ALIGN_PARENT_RIGHT);
                    lp_arrow.rightMargin = ResourceHelper.getPxFromDip(15);
                    addView(iv_arrow, lp_arrow);
                }
            }
        } catch (Exception e) {
            // 初始化失败时忽略
        }
    }

}
