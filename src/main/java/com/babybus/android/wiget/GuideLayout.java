/*
 * Hosts page content in a FrameLayout and can place one dimming guide layer over it, tracked in
 * guideLayer. Each init or initWithBitmap call first goes through showLayer, which drops any
 * earlier layer and adds a fresh full-size one as the last child, so it draws on top. The caller
 * then fills that layer in one of two ways: a stroked frame over a target view's bounds with a
 * label below it, or a centered image with a label below it. A tap anywhere on the layer removes
 * it.
 */
package com.babybus.android.wiget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.veldalin.android.fw.helper.ResourceHelper;

/**
 * 页面根布局, 可在内容上方显示一层引导: 半透明遮罩 + 说明文字 + 目标区域的亮框(或一张图片).
 * 点击遮罩关闭引导, 新的引导会替换正在显示的引导.
 */
public class GuideLayout extends FrameLayout {

    /**
     * The top byte is the alpha, so the overlay is black drawn partly transparent and the content
     * behind stays visible.
     */
    private static final int OVERLAY_COLOR = 0xB3000000;
    private static final int FRAME_COLOR = Color.WHITE;
    /**
     * 引导层内图片的id, 只在引导层内使用
     */
    private static final int IMAGE_ID = 1;

    /**
     * 当前显示的引导层
     */
    private RelativeLayout guideLayer;

    public GuideLayout(Context context) {
        super(context);
    }

    public GuideLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 引导 target: 在它的位置画亮框, 文字在它下方
     */
    public void init(final String label, final View target) {
        final RelativeLayout layer = showLayer();
        // A target that is already measured can be framed at once; otherwise the layer shows empty
        // until layout gives the target a size.
        if (target.getWidth() > 0 && target.getHeight() > 0) {
            addTargetViews(layer, label, target);
            return;
        }
        // 还没有尺寸: 布局完成后再计算位置
        target.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @SuppressWarnings("deprecation")
            @Override
            public void onGlobalLayout() {
                // Layout passes that leave the target at zero by zero are ignored, and the
                // listener stays attached for a later pass.
                if (target.getWidth() == 0 && target.getHeight() == 0) {
                    return;
                }
                // Detached before the views are added, so they are added once and not again on
                // every later layout pass.
                target.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                // If the layer was tapped away or replaced by a newer guide in the meantime, it is
                // no longer a child here and nothing is added to it.
                if (layer.getParent() == GuideLayout.this) {
                    addTargetViews(layer, label, target);
                }
            }
        });
    }

    /**
     * 引导本布局中 id 为 viewId 的控件, 找不到时不显示
     */
    public void init(String label, int viewId) {
        // findViewById searches only this layout and its descendants, so an id outside it is not
        // found and the call does nothing.
        View target = findViewById(viewId);
        if (target != null) {
            init(label, target);
        }
    }

    /**
     * 居中显示一张图片, 文字在图片下方
     */
    public void initWithBitmap(String label, int drawableResId) {
        RelativeLayout layer = showLayer();
        ImageView image = new ImageView(getContext());
        image.setId(IMAGE_ID);
        image.setImageResource(drawableResId);
        RelativeLayout.LayoutParams imageLp = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        imageLp.addRule(RelativeLayout.CENTER_IN_PARENT);
        layer.addView(image, imageLp);

        RelativeLayout.LayoutParams labelLp = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        labelLp.addRule(RelativeLayout.BELOW, IMAGE_ID);
        labelLp.topMargin = ResourceHelper.getPxFromDip(10);
        layer.addView(newLabel(label), labelLp);
    }

    /**
     * 移除旧的引导, 在最上层加入新的遮罩, 点击遮罩关闭
     */
    private RelativeLayout showLayer() {
        // Only one guide is shown at a time, so the previous layer is dropped before the new one
        // is built.
        if (guideLayer != null) {
            removeView(guideLayer);
        }
        final RelativeLayout layer = new RelativeLayout(getContext());
        layer.setBackgroundColor(OVERLAY_COLOR);
        // Clickable so the layer consumes touches, which keeps the content underneath from being
        // tapped while the guide is up.
        layer.setClickable(true);
        layer.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                removeView(layer);
                // Clears the field only if it still points at this layer, so dismissing an older
                // layer cannot drop a newer one.
                if (guideLayer == layer) {
                    guideLayer = null;
                }
            }
        });
        // Added last, so it is drawn above every existing child of this FrameLayout.
        addView(layer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        guideLayer = layer;
        return layer;
    }

    @SuppressWarnings("deprecation")
    private void addTargetViews(RelativeLayout layer, String label, View target) {
        // target 相对本布局的区域
        int[] mine = new int[2];
        int[] its = new int[2];
        // Both positions are screen coordinates, and their difference is the target's offset
        // inside this layout. Example: this layout at (0, 50) and a 200x80 target at (100, 300)
        // give rect (100, 250, 300, 330).
        getLocationOnScreen(mine);
        target.getLocationOnScreen(its);
        Rect rect = new Rect(0, 0, target.getWidth(), target.getHeight());
        rect.offset(its[0] - mine[0], its[1] - mine[1]);

        View frame = new View(getContext());
        GradientDrawable frameBg = new GradientDrawable();
        // Transparent fill, so only the 2dp stroke is drawn.
        frameBg.setColor(Color.TRANSPARENT);
        frameBg.setStroke(ResourceHelper.getPxFromDip(2), FRAME_COLOR);
        frame.setBackgroundDrawable(frameBg);
        // Sized to the target and pinned to the layer's top-left with margins, which places it at
        // absolute coordinates inside the RelativeLayout; in the example the margins are 100 and
        // 250.
        RelativeLayout.LayoutParams frameLp = new RelativeLayout.LayoutParams(rect.width(), rect.height());
        frameLp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        frameLp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        frameLp.leftMargin = rect.left;
        frameLp.topMargin = rect.top;
        layer.addView(frame, frameLp);

        RelativeLayout.LayoutParams labelLp = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        labelLp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        // The label spans the full width and starts 10dp under the target's bottom edge, which in
        // the example is 330 plus 10dp.
        labelLp.topMargin = rect.bottom + ResourceHelper.getPxFromDip(10);
        layer.addView(newLabel(label), labelLp);
    }

    private TextView newLabel(String label) {
        TextView text = new TextView(getContext());
        text.setText(label);
        text.setTextColor(Color.WHITE);
        text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        text.setGravity(Gravity.CENTER_HORIZONTAL);
        text.setPadding(ResourceHelper.getPxFromDip(15), 0, ResourceHelper.getPxFromDip(15), 0);
        return text;
    }
}
