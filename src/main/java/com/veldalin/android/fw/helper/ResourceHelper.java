package com.veldalin.android.fw.helper;

import android.content.Context;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;

import com.veldalin.android.fw.base.BaseApplication;

/**
 * 资源工具
 */
public class ResourceHelper {

    /**
     * 加载布局 (没有父容器)
     */
    public static View loadLayout(Context context, int layoutId) {
        // With a null parent, the layout params of the XML root are dropped.
        return LayoutInflater.from(context).inflate(layoutId, null);
    }

    /**
     * dip 转 px (四舍五入)
     */
    public static int getPxFromDip(float dip) {
        // Adding 0.5 rounds: 10 dp at density 1.5 gives 15, and 1 dp at 0.75 gives 0.75 + 0.5 → 1.
        return (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dip, metrics()) + 0.5f);
    }

    /**
     * sp 转 px
     */
    public static float getPxFromSp(float sp) {
        // Not rounded, and it follows the user's font scale: 10 sp at scaled density 2 gives 20f.
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, metrics());
    }

    /**
     * 按名称取应用包中的 drawable id, 找不到返回 0
     */
    public static int getImageResId(String drawableName) {
        BaseApplication app = BaseApplication.getInstance();
        // Returns 0 when no drawable has that name.
        return app.getResources().getIdentifier(drawableName, "drawable", app.getPackageName());
    }

    private static DisplayMetrics metrics() {
        return BaseApplication.getInstance().getResources().getDisplayMetrics();
    }
}
