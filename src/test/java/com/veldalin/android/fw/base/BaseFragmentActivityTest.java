/*
 * Robolectric tests that drive the home and parent-centre screens through behaviour they share
 * from the base activity classes. The tests cover the slide animations on entering and leaving a
 * screen, back-key handling, a confirmed exit that finishes every live screen, guide overlays that
 * are added to a container and removed by a tap, and a 300 ms window that refuses repeated clicks
 * across screens. Each test builds its activities with Robolectric and advances the main looper's
 * clock through idle. Results are read back through shadows.
 */
package com.veldalin.android.fw.base;

import android.app.Activity;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralbetec.babybus.recommendInter.AppStoreRule;
import com.ralbetec.babybus.recommendInter.R;
import com.ralbetec.babybus.recommendInter.home.ui.HomeActivity;
import com.ralbetec.babybus.recommendInter.setting.ui.ParentCentreActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * repeatClickWindow depends on this config: idle moves only Robolectric's clock, so its
 * millisecond steps reach the base classes' time reads only because that package is instrumented.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.veldalin.android.fw.base") // its System.currentTimeMillis is Robolectric's clock
public class BaseFragmentActivityTest {

    @Rule
    public AppStoreRule appStore = new AppStoreRule();

    /**
     * Advances the main looper's clock by ms and runs every task due by then; idle(0) runs only
     * what is already due, without moving time.
     */
    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** The settings icon slides the parents' screen in; its back button slides it out with a result. */
    @Test
    public void slideStartAndWayBack() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // The shadow records the started Intent instead of launching anything, so the transition
        // pair can be read right after the click.
        home.findViewById(R.id.iv_setting).performClick();
        ShadowActivity shadow = shadowOf(home);
        assertEquals(R.anim.pull_left_in, shadow.getPendingTransitionEnterAnimationResourceId());
        assertEquals(R.anim.pull_left_out, shadow.getPendingTransitionExitAnimationResourceId());
        // getNextStartedActivity removes the recorded intent, and building from it gives the
        // parent screen the same extras the click sent.
        ParentCentreActivity parent = Robolectric.buildActivity(ParentCentreActivity.class,
                shadow.getNextStartedActivity()).setup().get();

        // a held back key (repeat) does nothing, one press leaves
        parent.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(0, 0, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK, 1));
        // The five-argument KeyEvent's last argument is the repeat count, 1 here; the two-argument
        // form below has repeat 0, and only that one finishes.
        assertFalse(parent.isFinishing());
        parent.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(parent.isFinishing());
        // Leaving by back sets RESULT_OK, and the exit pair mirrors the entry: right animations
        // instead of left.
        assertEquals(Activity.RESULT_OK, shadowOf(parent).getResultCode());
        assertEquals(R.anim.pull_right_in, shadowOf(parent).getPendingTransitionEnterAnimationResourceId());
        assertEquals(R.anim.pull_right_out, shadowOf(parent).getPendingTransitionExitAnimationResourceId());
    }

    /** The home screen's confirmed exit closes every open screen. */
    @Test
    public void confirmedExitClosesAllScreens() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // Both screens are alive at once, so the exit below must reach an activity other than the
        // one pressed.
        ParentCentreActivity parent = Robolectric.buildActivity(ParentCentreActivity.class).setup().get();
        // Back on home does not finish it at once; it shows a dialog whose confirm button is
        // clicked next.
        home.onBackPressed();
        ShadowDialog.getLatestDialog().findViewById(R.id.bt_confirm).performClick();
        // Runs whatever the click posted to the main looper before the finish checks.
        idle(0);
        assertTrue(home.isFinishing());
        assertTrue(parent.isFinishing());
    }

    /** A guide layer over a view, over a view found by id, with a bitmap; a tap takes it away. */
    @Test
    public void guideLayer() {
        ParentCentreActivity parent = Robolectric.buildActivity(ParentCentreActivity.class).setup().get();
        ViewGroup container = (ViewGroup) parent.findViewById(R.id.container);
        // The child count before any guide: a shown layer is expected at this index, as the last
        // child.
        int count = container.getChildCount();

        parent.showGuideFrame("age", parent.findViewById(R.id.ir_babyage));
        // Lets posted and short delayed work run, so the layer is attached and laid out before its
        // position is read.
        idle(100);
        ViewGroup layer = (ViewGroup) container.getChildAt(count);
        assertGuide(layer, "age", parent.findViewById(R.id.ir_babyage));
        layer.performClick();
        // The tap removed the layer, bringing the count back.
        assertEquals(count, container.getChildCount());

        parent.showGuideFrame("share", R.id.ir_share);
        idle(100);
        // This guide is not tapped away, so the next call has one to replace.
        assertGuide((ViewGroup) container.getChildAt(count), "share", parent.findViewById(R.id.ir_share));

        // a new guide replaces the one showing
        parent.showGuideFrameWithBitmap("hello", R.drawable.ic_about);
        idle(100);
        // count + 1, not count + 2: the bitmap guide took the place of the id guide instead of
        // stacking on it.
        assertEquals(count + 1, container.getChildCount());
        layer = (ViewGroup) container.getChildAt(count);
        // getCreatedFromResId tells which resource the drawable was loaded from.
        assertEquals(R.drawable.ic_about, shadowOf(((ImageView) layer.getChildAt(0)).getDrawable()).getCreatedFromResId());
        assertEquals("hello", ((TextView) layer.getChildAt(1)).getText().toString());
        layer.performClick();
        assertEquals(count, container.getChildCount());
    }

    /**
     * Child 0 of a layer is the frame and child 1 its label; the frame must sit exactly over the
     * target, with the same on-screen position, width and height.
     */
    private static void assertGuide(ViewGroup layer, String label, View target) {
        assertTrue(layer.isShown());
        assertEquals(label, ((TextView) layer.getChildAt(1)).getText().toString());
        View frame = layer.getChildAt(0);
        int[] at = new int[2];
        int[] want = new int[2];
        frame.getLocationOnScreen(at);
        target.getLocationOnScreen(want);
        assertArrayEquals(want, at);
        assertEquals(target.getWidth(), frame.getWidth());
        assertEquals(target.getHeight(), frame.getHeight());
    }

    /** A click within 300 ms of the last accepted one, on any screen, is refused. */
    @Test
    public void repeatClickWindow() {
        ParentCentreActivity one = Robolectric.buildActivity(ParentCentreActivity.class).setup().get();
        ParentCentreActivity two = Robolectric.buildActivity(ParentCentreActivity.class).setup().get();
        // Traced with the clock near 1000 ms: the first click is accepted, and at 1299 the click
        // on the other screen is refused, so the last accepted time is shared by all instances. At
        // 1300 a click is accepted, so a gap of exactly 300 passes, and the refused click did not
        // restart the window. At 1400 only 100 ms have passed since 1300, so the click is refused.
        idle(1000); // that clock starts near 0, as lastClickTime does
        assertFalse(one.isRepeatClick());
        idle(299);
        assertTrue(two.isRepeatClick());
        idle(1);
        assertFalse(one.isRepeatClick());
        idle(100);
        assertTrue(one.isRepeatClick());
    }
}
