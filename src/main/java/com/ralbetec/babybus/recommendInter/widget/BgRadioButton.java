/*
 * RadioButton that, while checked, paints a sort bitmap centred along its bottom edge. The
 * ascending bitmap is loaded at construction, and setSort swaps between the ascending and
 * descending bitmaps and redraws.
 */
package com.ralbetec.babybus.recommendInter.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.widget.RadioButton;

import com.ralbetec.babybus.recommendInter.R;

/***
 * 带背景图的radioButton
 */
public class BgRadioButton extends RadioButton {
    private Bitmap mBitmap;
    public static final int SORT_ASC = 1; // 正序
    public static final int SORT_DESC = 2; // 倒序

    public BgRadioButton(Context context) {
        this(context, null);
    }

    public BgRadioButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        loadDefaultDrawable();
    }


    /**
     * 加载图片
     */
    private void loadDefaultDrawable() {
        Drawable lineDrawable = ContextCompat.getDrawable(getContext(), R.drawable.rb_asc);
        // The cast requires rb_asc to resolve to a BitmapDrawable. A vector or shape drawable
        // would throw ClassCastException.
        mBitmap = ((BitmapDrawable) lineDrawable).getBitmap();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        if (isChecked()) {
            canvas.save();
            int w = mBitmap.getWidth();
            int h = mBitmap.getHeight();
            // Offsets use integer division. A 120x50 button with a 40x10 bitmap gives (60 - 20, 50
            // - 10) = (40, 40), so the bitmap sits centred on the bottom edge. save and restore
            // keep this shift off any later drawing.
            canvas.translate(getWidth() / 2 - w / 2, getHeight() - h);
            Paint pFg = new Paint();
            pFg.setDither(true);
            pFg.setFilterBitmap(true);
            Rect rectFgSrc = new Rect(0, 0, w, h);
            // Source and destination share the bitmap's size, so it is drawn unscaled.
            Rect rectFgDst = new Rect(0, 0, w, h);
            canvas.drawBitmap(mBitmap, rectFgSrc, rectFgDst, pFg);
            canvas.restore();
            super.dispatchDraw(canvas);
        }
    }

    @Override
    public void setChecked(boolean checked) {
        super.setChecked(checked);
        // Invalidating makes dispatchDraw run again, so the bitmap appears or disappears with the
        // new checked state.
        invalidate();
    }

    /**
     * 设置asc 和 desc两种状态显示
     *
     * @param sort
     */
    public void setSort(int sort) {

        // Values other than SORT_ASC and SORT_DESC keep the current bitmap, and the view is still
        // invalidated.
        switch (sort) {
            case SORT_ASC:
                Drawable lineDrawable = ContextCompat.getDrawable(getContext(), R.drawable.rb_asc);
                mBitmap = ((BitmapDrawable) lineDrawable).getBitmap();
                break;
            case SORT_DESC:
                Drawable lineDrawableDesc = ContextCompat.getDrawable(getContext(), R.drawable.rb_desc);
                mBitmap = ((BitmapDrawable) lineDrawableDesc).getBitmap();
                break;
        }
        invalidate();
    }
}
