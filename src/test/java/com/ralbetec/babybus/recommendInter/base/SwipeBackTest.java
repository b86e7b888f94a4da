/*
 * Checks swipe-back by dispatching synthetic touch sequences to an activity and reading where a
 * view sits on screen. A drag from the left edge past the close point finishes AboutUsActivity
 * with RESULT_OK, a shorter one springs back, one begun inside the screen moves nothing, and Main
 * does not slide at all. Each drag runs the main looper after release so a spring-back or a finish
 * completes before the next check.
 */
package com.ralbetec.babybus.recommendInter.base;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.ralbetec.babybus.recommendInter.AppStoreRule;
import com.ralbetec.babybus.recommendInter.Main;
import com.ralbetec.babybus.recommendInter.R;
import com.ralbetec.babybus.recommendInter.home.ui.AboutUsActivity;
import com.ralbetec.babybus.recommendInter.setting.ui.ParentCentreActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Swipe-back from the left edge, as BaseFragmentActivity sets it up. */
@RunWith(RobolectricTestRunner.class)
public class SwipeBackTest {

    @Rule
    public AppStoreRule appStore = new AppStoreRule();

    /** Drags from x0 to x1 at mid height; returns the screen x of view during the last move. */
    private static int drag(Activity activity, float x0, float x1, View view) {
        // Every event uses the same height, so only the horizontal position changes.
        float y = activity.getWindow().getDecorView().getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        activity.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x0, y, 0));
        for (int i = 1; i <= 5; i++) {
            // Five equal steps ending exactly on x1: with x0 5 and x1 285 the moves go to 61, 117,
            // 173, 229 and 285.
            float x = x0 + (x1 - x0) * i / 5;
            activity.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x, y, 0));
        }
        // Read before the up event, since after release the view either springs back or the
        // activity closes.
        int moved = x(view);
        activity.dispatchTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_UP, x1, y, 0));
        // Runs the release's posted work so the caller sees the settled state.
        shadowOf(Looper.getMainLooper()).idle();
        return moved;
    }

    private static int x(View view) {
        int[] at = new int[2];
        view.getLocationOnScreen(at);
        return at[0];
    }

    @Test
    public void dragFromLeftEdgeClosesAboutWithSwipeResult() {
        ParentCentreActivity parent = Robolectric.buildActivity(ParentCentreActivity.class).setup().get();
        parent.findViewById(R.id.ir_about_us).performClick();
        Intent intent = shadowOf(parent).getNextStartedActivity();
        AboutUsActivity about = Robolectric.buildActivity(AboutUsActivity.class, intent).setup().get();
        View back = about.findViewById(R.id.tv_back);
        int width = about.getWindow().getDecorView().getWidth();
        int start = x(back);
        // Passing half the width shows the content followed the finger; the release at 90 % of the
        // width lies beyond the close point.
        assertTrue(drag(about, 5, width * 0.9f, back) > start + width / 2);
        assertTrue(about.isFinishing());
        // the back key would give 0: RESULT_OK comes from setResultForSwipeBack
        assertEquals(Activity.RESULT_OK, shadowOf(about).getResultCode());
    }

    @Test
    public void shortOrInnerDragsAndMainDoNotClose() {
        AboutUsActivity about = Robolectric.buildActivity(AboutUsActivity.class).setup().get();
        View back = about.findViewById(R.id.tv_back);
        int width = about.getWindow().getDecorView().getWidth();
        int start = x(back);
        // released short of the close percent (0.8): it moved, then springs back
        assertTrue(drag(about, 5, width * 0.7f, back) > start + width / 2);
        // After release and idling, the view is back where it started.
        assertEquals(start, x(back));
        // started outside the 20 % edge: nothing moves
        assertEquals(start, drag(about, width * 0.3f, width * 0.95f, back));
        assertFalse(about.isFinishing());

        appStore.stop(); // no opening image: a drag on it is no tap either
        Main main = Robolectric.buildActivity(Main.class).setup().get();
        View open = main.findViewById(R.id.iv_open);
        start = x(open);
        // The opening view on Main stays put for the whole drag, so Main has no swipe-back.
        assertEquals(start, drag(main, 5, width * 0.95f, open));
        assertFalse(main.isFinishing());
    }
}
