/*
 * Checks the parent centre screen: the baby age and sex rows with their pick dialogs and saved
 * choices, the about, share and rating actions, and the layout of a settings row. open builds a
 * new activity each time, so a value that survives a second open has come from the stored
 * preferences. tapForDialog idles the looper after the tap so that the dialog it opens is the
 * latest one.
 */
package com.ralbetec.babybus.recommendInter.setting.ui;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.ralbetec.babybus.recommendInter.R;
import com.ralbetec.babybus.recommendInter.home.ui.AboutUsActivity;
import com.veldalin.android.fw.helper.PreferencesHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ParentCentreActivityTest {

    private ParentCentreActivity act;

    private ParentCentreActivity open() {
        act = Robolectric.buildActivity(ParentCentreActivity.class).setup().get();
        return act;
    }

    private String shown(int id) {
        return ((TextView) act.findView(id)).getText().toString();
    }

    /** Taps a settings row and returns the dialog that it opens. */
    private Dialog tapForDialog(int rowId) {
        act.findView(rowId).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return ShadowDialog.getLatestDialog();
    }

    /** A dialog's choice is drawn dark on the dialog's white background. */
    private static void assertReadable(TextView choice) {
        int color = choice.getCurrentTextColor();
        // The sum of the three colour channels is below 384, so their average is under 128, a dark
        // colour.
        assertTrue(Color.red(color) + Color.green(color) + Color.blue(color) < 3 * 128);
    }

    @Test
    public void nothingStoredShowsUnset() {
        String unset = open().getString(R.string.setting_unsetting);
        assertEquals(unset, shown(R.id.tv_age));
        assertEquals(unset, shown(R.id.tv_sex));
        // an age past the array and an unknown sex
        PreferencesHelper.getInstance().putInt("baby_age_id", 7);
        PreferencesHelper.getInstance().putInt("baby_sex_id", 2);
        open();
        assertEquals(unset, shown(R.id.tv_age));
        assertEquals(unset, shown(R.id.tv_sex));
    }

    @Test
    public void pickedAgeIsShownAlsoWhenOpenedAgain() {
        open();
        Dialog dialog = tapForDialog(R.id.ir_babyage);
        ListView ages = dialog.findViewById(R.id.lv_select);
        assertEquals(7, ages.getCount());
        assertEquals("2–3 years", ((TextView) ages.getChildAt(2)).getText().toString());
        assertReadable((TextView) ages.getChildAt(2));
        // Before anything is picked no position is checked; after a pick and a fresh open,
        // position 2 is.
        assertEquals(ListView.INVALID_POSITION, ages.getCheckedItemPosition());
        ages.performItemClick(ages.getChildAt(2), 2, 2);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        assertEquals("2–3 years", shown(R.id.tv_age));

        open();
        assertEquals("2–3 years", shown(R.id.tv_age));
        ages = tapForDialog(R.id.ir_babyage).findViewById(R.id.lv_select);
        assertEquals(2, ages.getCheckedItemPosition());
    }

    @Test
    public void pickedSexIsShown() {
        open();
        Dialog dialog = tapForDialog(R.id.ir_babysex);
        assertReadable((TextView) dialog.findViewById(R.id.tv_select_boy));
        dialog.findViewById(R.id.tv_select_gril).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(act.getString(R.string.setting_sex_gril), shown(R.id.tv_sex));
        // The label changes as soon as the looper idles, but the dialog stays open until another
        // 100 ms have passed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertFalse(dialog.isShowing());

        dialog = tapForDialog(R.id.ir_babysex);
        dialog.findViewById(R.id.tv_select_boy).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(act.getString(R.string.setting_sex_boy), shown(R.id.tv_sex));
    }

    @Test
    public void aboutShowsNameAndVersionAndBackReturns() {
        open().findView(R.id.ir_about_us).performClick();
        Intent next = shadowOf(act).getNextStartedActivity();
        assertEquals(AboutUsActivity.class.getName(), next.getComponent().getClassName());
        // Builds the about screen from the captured intent, as the system would start it.
        AboutUsActivity about = Robolectric.buildActivity(AboutUsActivity.class, next).setup().get();
        assertEquals("Kids App Box", ((TextView) about.findView(R.id.tv_app_name)).getText().toString());
        assertEquals("Version 1.0", ((TextView) about.findView(R.id.tv_version)).getText().toString());
        about.findView(R.id.tv_back).performClick();
        assertTrue(about.isFinishing());
    }

    @Test
    public void shareAndRatingIntents() {
        open().findView(R.id.ir_share).performClick();
        Intent chooser = shadowOf(act).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("Kids App Box", chooser.getCharSequenceExtra(Intent.EXTRA_TITLE).toString());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("Kids App Box", share.getStringExtra(Intent.EXTRA_SUBJECT));
        // The text is the intro string, a newline, then DOWNLOAD_URL.
        assertEquals(act.getString(R.string.share_intro) + "\n" + ParentCentreActivity.DOWNLOAD_URL,
                share.getStringExtra(Intent.EXTRA_TEXT));

        act.findView(R.id.ir_give_suggest).performClick();
        Intent market = shadowOf(act).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, market.getAction());
        assertTrue(market.getDataString().contains("id=" + act.getPackageName() + "&"));
    }

    @Test
    public void rowsShowLabelIconArrowAndUnderline() {
        open();
        ViewGroup about = act.findView(R.id.ir_about_us);
        List<ImageView> images = new ArrayList<ImageView>();
        TextView label = null;
        View underline = null;
        // Sorts the row's children: images in order (icon, then arrow), the one TextView as the
        // label, and any other view as the underline.
        for (int i = 0; i < about.getChildCount(); i++) {
            View child = about.getChildAt(i);
            if (child instanceof ImageView) {
                images.add((ImageView) child);
            } else if (child instanceof TextView) {
                label = (TextView) child;
            } else {
                underline = child;
            }
        }
        assertEquals("About us", label.getText().toString());
        // 16 sp converted with the screen's metrics, within 0.01 px.
        assertEquals(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16,
                act.getResources().getDisplayMetrics()), label.getTextSize(), 0.01f);
        assertEquals(R.drawable.ic_about, shadowOf(images.get(0).getDrawable()).getCreatedFromResId());
        assertTrue(label.getLeft() >= images.get(0).getRight());
        assertEquals(R.drawable.iv_arrow, shadowOf(images.get(1).getDrawable()).getCreatedFromResId());
        assertTrue(images.get(1).getLeft() > label.getRight());
        // The underline's bottom edge meets the row's bottom edge.
        assertEquals(about.getHeight(), underline.getBottom());
        // info_underline="false" on the last row
        ViewGroup suggest = act.findView(R.id.ir_give_suggest);
        // Three children means the last row has no underline view.
        assertEquals(3, suggest.getChildCount());
    }
}
