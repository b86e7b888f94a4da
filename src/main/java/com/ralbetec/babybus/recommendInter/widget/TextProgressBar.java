/*
 * Draws a centered status label over a ProgressBar. init prepares an anti-aliased paint whose text
 * size depends on whether the app language is Russian. setShowData resets progress and picks
 * background, label and text color for a download state, and onDraw paints the label on top of the
 * bar.
 */
package com.ralbetec.babybus.recommendInter.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.ProgressBar;

import com.veldalin.android.fw.helper.Helper;
import com.ralbetec.babybus.recommendInter.R;
import com.ralbetec.babybus.recommendInter.common.AppConstants;
import com.ralbetec.babybus.recommendInter.common.AppHelper;

public class TextProgressBar extends ProgressBar {
    // 在进度条上写的文字
    private String showData;
    private Paint mPaint;
    private int progressInc = 0;
    private int color = 0;

    private Context ctx;

    public int getProgressInc() {
        return progressInc;
    }

    public void setProgressInc(int progressInc) {
        this.progressInc = progressInc;
    }

    public TextProgressBar(Context context) {
        super(context);
        init(context);
    }

    public TextProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public TextProgressBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context ctx) {
        this.ctx = ctx;
        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setColor(ctx.getResources().getColor(R.color.green_color));
        // Russian uses its own text size dimension; every other language shares the default one.
        if(AppHelper.getLanguage().equals("ru")){
            mPaint.setTextSize(ctx.getResources().getDimension(R.dimen.size_about_hint_size_ru));
        }else {
            mPaint.setTextSize(ctx.getResources().getDimension(R.dimen.size_about_hint_size));
        }
    }


    public void setShowData(int status) {
       // Each state change starts the bar from zero before restyling.
       setProgress(0);
        switch (status) {
            case AppConstants.STATE_DOWNLOAD:
                setBackgroundResource(R.drawable.download_button_green);
                showData = ctx.getResources().getString(R.string.text_state_download);
                mPaint.setColor(ctx.getResources().getColor(R.color.green_color));
                break;
            case AppConstants.STATE_OPEN:
                showData = ctx.getResources().getString(R.string.text_state_open);
                setBackgroundResource(R.drawable.download_button_blue);
                mPaint.setColor(ctx.getResources().getColor(R.color.white));
                break;
            // This state reuses the download label but with an outlined blue background and the
            // common text color.
            case AppConstants.STATE_INSTALL_LAST:
                showData = ctx.getResources().getString(R.string.text_state_download);
                setBackgroundResource(R.drawable.download_button_emptyblue);
                mPaint.setColor(ctx.getResources().getColor(R.color.common_color));
                break;
            // Unknown states fall back to the same look as STATE_DOWNLOAD.
            default:
                setBackgroundResource(R.drawable.download_button_green);
                showData = ctx.getResources().getString(R.string.text_state_download);
                mPaint.setColor(ctx.getResources().getColor(R.color.green_color));
                break;
        }
        invalidate();
    }
    /**
     * Reused by every onDraw call so drawing allocates no new Rect.
     */
    Rect rect = new Rect();

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (Helper.isNotEmpty(showData)) {
            mPaint.getTextBounds(showData, 0, showData.length(), rect);// 确定文字的宽度和长度
            // Offsets by the center of the text bounds so the label is centered in the view; e.g.
            // width 200, height 60 and bounds left 0, right 80, top -20, bottom 4 give x = 100 -
            // 40 = 60 and baseline y = 30 - (-8) = 38.
            int x = (getWidth() / 2) - rect.centerX(); // 获得开始绘图的x坐标
            int y = (getHeight() / 2) - rect.centerY(); // 获得开始绘图的y坐标
            canvas.drawText(showData, x, y, mPaint);
        }
    }
}
