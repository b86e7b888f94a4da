package com.veldalin.android.fw.helper;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.veldalin.android.fw.R;
import com.veldalin.android.fw.base.BaseFragmentActivity;

/**
 * 页面跳转工具, 返回动画通过 extras 传给目标页 (见 BaseFragmentActivity.getAnimParams)
 */
public class NavigationHelper {

    /**
     * Extras key for the animation type; slideActivity puts "slide".
     */
    public static final String KEY_ACTIVITYANIMTYPE = "KEY_ACTIVITYANIMTYPE";
    public static final String KEY_BACKENTERANIM = "KEY_BACKENTERANIM";
    public static final String KEY_BACKEXITANIM = "KEY_BACKEXITANIM";

    /**
     * @param extras 可为 null
     * @param finish 是否关闭当前页
     */
    public static void startActivity(Activity from, Class<?> to, Bundle extras, boolean finish,
                                     int enterAnim, int exitAnim, int backEnterAnim, int backExitAnim) {
        Intent intent = new Intent(from, to);
        if (extras != null) {
            intent.putExtras(extras);
        }
        // The back animations travel in the intent so the target can play them when it closes.
        intent.putExtra(KEY_BACKENTERANIM, backEnterAnim);
        intent.putExtra(KEY_BACKEXITANIM, backExitAnim);
        from.startActivity(intent);
        // Must follow startActivity to apply to this transition.
        from.overridePendingTransition(enterAnim, exitAnim);
        if (finish) {
            from.finish();
        }
    }

    /**
     * 从右向左滑入, 返回时从左向右滑出
     */
    public static void slideActivity(Activity from, Class<?> to, Bundle extras, boolean finish) {
        // 复制一份, 不改调用者的 Bundle
        Bundle bundle = new Bundle();
        if (extras != null) {
            bundle.putAll(extras);
        }
        bundle.putString(KEY_ACTIVITYANIMTYPE, "slide");
        // Forward uses the pull_left pair and back the pull_right pair.
        startActivity(from, to, bundle, finish, R.anim.pull_left_in, R.anim.pull_left_out,
                R.anim.pull_right_in, R.anim.pull_right_out);
    }

    /**
     * 设置结果并关闭, 框架的activity会播放返回动画
     */
    public static void finish(Activity activity, int resultCode, Intent data) {
        // The result must be set before finish, or the caller does not receive it.
        activity.setResult(resultCode, data);
        activity.finish();
        // Only framework activities play the stored back animation; others close with the default
        // one.
        if (activity instanceof BaseFragmentActivity) {
            ((BaseFragmentActivity) activity).setBackAnim();
        }
    }
}
