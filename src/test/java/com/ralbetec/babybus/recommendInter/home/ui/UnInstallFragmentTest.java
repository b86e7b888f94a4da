/*
 * Checks the home screen's uninstall tab against siblings faked with a size row, launch rows and
 * an installed package. open waits until the catalogue is stored and then taps the tab. rows,
 * total, box and sort turn the shown state into strings and views: rows builds each row through
 * the list's wrapped adapter, and sort reads the arrow a button draws in legacy graphics mode. The
 * cases cover listing, the three sort keys both ways, the three-state all box, uninstalling the
 * checked rows one after another, the recommend dialog, the banner and package broadcasts. Every
 * helper reads the home field, so open must run before any of them.
 */
package com.ralbetec.babybus.recommendInter.home.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.ralbetec.babybus.recommendInter.AppStoreRule;
import com.ralbetec.babybus.recommendInter.R;
import com.ralbetec.babybus.recommendInter.Siblings;
import com.ralbetec.babybus.recommendInter.bean.FrequenceLaunch;
import com.ralbetec.babybus.recommendInter.bean.SizeApps;
import com.ralbetec.babybus.recommendInter.bean.TotalProductRespBean;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.crud.DataSupport;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.LEGACY)
public class UnInstallFragmentTest {

    @Rule
    public AppStoreRule store = new AppStoreRule();

    private HomeActivity home;

    /** A sibling with its stored size, launches in the last week and one eight days old. */
    private static String app(String name, long size, int launches) {
        // The loop saves launches + 1 rows: launches of them one second old and the last one eight
        // days old. With launches = 2, i = 0 and i = 1 give rows 1000 ms back and i = 2 gives one
        // 8 days back. Each sibling therefore has at least one launch outside the last week.
        String pkg = Siblings.install(name, name).packageName;
        SizeApps row = new SizeApps();
        row.setPackageName(pkg);
        row.setSizeL(size);
        row.save();
        for (int i = 0; i <= launches; i++) {
            FrequenceLaunch launch = new FrequenceLaunch();
            launch.setPackageName(pkg);
            launch.setTime(System.currentTimeMillis() - (i < launches ? 1000 : 8 * 86400000L));
            launch.save();
        }
        return pkg;
    }

    /** The home screen, once its catalogue is stored, on its second tab. */
    private void open() throws Exception {
        // Waits for three stored catalogue rows before tapping the tab, because the category shown
        // under the category sort comes from that stored catalogue.
        home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        AppStoreRule.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return DataSupport.findAll(TotalProductRespBean.class).size() == 3;
            }
        });
        tap(R.id.rb_uninstall);
    }

    private View tap(int id) {
        View view = home.findViewById(id);
        view.performClick();
        // Idling the main looper runs whatever the click posted, so callers read the view after
        // the tap has taken effect.
        shadowOf(Looper.getMainLooper()).idle();
        return view;
    }

    /** The close image's word is not cut at the sides. */
    private static void assertWhole(ImageView close) {
        // The view is at least as wide as the drawable's own width, so no part of the image is
        // scaled or cut away.
        assertTrue(close.getWidth() >= close.getDrawable().getIntrinsicWidth());
    }

    private static int res(Drawable drawable) {
        // Robolectric records the resource id each drawable was loaded from, which lets the cases
        // compare images with R.drawable ids.
        return shadowOf(drawable).getCreatedFromResId();
    }

    /** The all box's image and the total line. */
    private String total() {
        return res(((CheckBox) home.findViewById(R.id.cb_all)).getButtonDrawable()) + " "
                + ((TextView) home.findViewById(R.id.tv_app_info)).getText();
    }

    /** The rows as the list draws them: name, then size, info line and full stars (when shown). */
    private String rows(boolean details) {
        ListView list = (ListView) home.findViewById(R.id.lv_app);
        // The list carries a header, so its adapter is a HeaderViewListAdapter; unwrapping it
        // makes the count and positions cover the app rows only.
        ListAdapter adapter = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < adapter.getCount(); i++) {
            View row = adapter.getView(i, null, list);
            text.append(((TextView) row.findViewById(R.id.tv_app_name)).getText());
            if (details) {
                text.append('|').append(((TextView) row.findViewById(R.id.tv_size)).getText())
                        .append('|').append(((TextView) row.findViewById(R.id.tv_info)).getText()).append('|');
                int stars = 0;
                for (int id : new int[] {R.id.iv_star_0, R.id.iv_star_1, R.id.iv_star_2, R.id.iv_star_3, R.id.iv_star_4}) {
                    // Only the full-star image counts, so "1*" means one full star among the five;
                    // the trailing star is added only while the star bar is visible.
                    stars += res(((ImageView) row.findViewById(id)).getDrawable()) == R.drawable.iv_star_full ? 1 : 0;
                }
                text.append(row.findViewById(R.id.ll_star).getVisibility() == View.VISIBLE ? stars + "*" : "");
            }
            text.append(' ');
        }
        return text.toString().trim();
    }

    /** The shown row i's box. */
    private CheckBox box(int i) {
        // Child 0 of the ListView is the header, so shown row i sits at child i + 1; only rows
        // that are laid out can be reached this way.
        return (CheckBox) ((ListView) home.findViewById(R.id.lv_app)).getChildAt(i + 1).findViewById(R.id.cb_check);
    }

    /** Taps a sort button and tells the arrow that it then draws. */
    private String sort(int id) {
        View button = tap(id);
        // In legacy graphics mode the shadow bitmap keeps a description of what was drawn on it.
        // Drawing the button shows which arrow drawable it now carries: rb_desc gives "desc",
        // anything else gives "asc".
        Bitmap bitmap = Bitmap.createBitmap(button.getWidth(), button.getHeight(), Bitmap.Config.ARGB_8888);
        button.draw(new Canvas(bitmap));
        return shadowOf(bitmap).getDescription().contains("drawable/rb_desc") ? "desc" : "asc";
    }

    @Test
    public void listsSiblingsWithSizesAndStars() throws Exception {
        // Rows come out in ascending launch order: abcletters with 0, then drumparty with 2, then
        // puzzlezoo with 7. The star counts come out as 0, 1 and 5. Size 0 prints "-", and the
        // 25.00 MB total is 20 + 5 + 0. The non-sibling package and usercenter are left out.
        app("puzzlezoo", 20000000, 7);
        app("drumparty", 0, 2);
        app("abcletters", 5000000, 0);
        Siblings.install("com.other.game", "Other");
        Siblings.install("usercenter", "User centre");
        open();
        assertEquals("abcletters|5.00 MB||0* drumparty|-||1* puzzlezoo|20.00 MB||5*", rows(true));
        assertEquals(R.drawable.iv_group_uncheck + " Selected 0MB / All 25.00 MB", total());
    }

    @Test
    public void sortsEachWayBothWays() throws Exception {
        app("puzzlezoo", 3000000, 1);
        app("drumparty", 1000000, 5);
        app("abcletters", 2000000, 3);
        open();
        // A sort key's first tap shows "asc" and its second shows "desc". Under frequency "asc"
        // the order runs from the fewest launches (1, 3, 5).
        assertEquals("asc", sort(R.id.rb_frequence));
        assertEquals("puzzlezoo abcletters drumparty", rows(false));
        assertEquals("desc", sort(R.id.rb_frequence));
        assertEquals("drumparty abcletters puzzlezoo", rows(false));
        // Under the size key the "asc" arrow lists 3, 2, 1 MB, and the info line switches to the
        // size text.
        assertEquals("asc", sort(R.id.rb_size));
        assertEquals("puzzlezoo|3.00 MB|大小：3.00 MB| abcletters|2.00 MB|大小：2.00 MB| drumparty|1.00 MB|大小：1.00 MB|", rows(true));
        assertEquals("desc", sort(R.id.rb_size));
        assertEquals("drumparty abcletters puzzlezoo", rows(false));
        assertEquals("asc", sort(R.id.rb_sort));
        assertEquals("puzzlezoo drumparty abcletters", rows(false));
        // Under the category key the info line carries the category name from the stored
        // catalogue.
        assertTrue(rows(true).contains("abcletters|2.00 MB|类别 ： 5-7 years|"));
        assertEquals("desc", sort(R.id.rb_sort));
        assertEquals("abcletters drumparty puzzlezoo", rows(false));
    }

    /** Sizes more than 2 GB apart still sort by size. */
    @Test
    public void sortsSizesFarApart() throws Exception {
        // 3000000000 and 1000000 differ by more than Integer.MAX_VALUE (about 2.147e9), so the
        // size comparison must not lose the sign. One tap on size puts the larger app first, as in
        // the case above.
        app("bigworld", 3000000000L, 0);
        app("drumparty", 1000000, 0);
        open();
        sort(R.id.rb_size);
        assertEquals("bigworld drumparty", rows(false));
    }

    @Test
    public void allBoxHasThreeStates() throws Exception {
        app("puzzlezoo", 1000000, 0);
        app("drumparty", 2000000, 1);
        open();
        // Row 0 is puzzlezoo, which has the fewest launches. Checking only its 1 MB gives the
        // partial image, and two taps on the all box then check everything and clear everything.
        box(0).performClick();
        assertEquals(R.drawable.iv_checked_part + " Selected 1.00 MB / All 3.00 MB", total());
        tap(R.id.cb_all);
        assertTrue(box(0).isChecked() && box(1).isChecked());
        assertEquals(R.drawable.iv_checked + " Selected 3.00 MB / All 3.00 MB", total());
        tap(R.id.cb_all);
        assertFalse(box(0).isChecked() || box(1).isChecked());
        assertEquals(R.drawable.iv_group_uncheck + " Selected 0MB / All 3.00 MB", total());
    }

    @Test
    public void uninstallsCheckedOneAfterAnother() throws Exception {
        String gone = app("puzzlezoo", 1000000, 0);
        app("drumparty", 2000000, 1);
        String kept = app("abcletters", 4000000, 2);
        open();
        // Rows 0 and 2 are puzzlezoo and abcletters, so the deletes must be started in row order,
        // one at a time.
        box(0).performClick();
        box(2).performClick();
        tap(R.id.bt_uninstall);
        Intent first = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_DELETE, first.getAction());
        assertEquals("package:" + gone, first.getDataString());
        // The package is deleted before the OK result is delivered, so the screen finds it gone.
        // The CANCELED result leaves abcletters installed and checked, which gives 4.00 MB of the
        // remaining 6.00 MB.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).deletePackage(gone);
        shadowOf(home).receiveResult(first, Activity.RESULT_OK, null);
        Intent second = shadowOf(home).getNextStartedActivity();
        assertEquals("package:" + kept, second.getDataString());
        shadowOf(home).receiveResult(second, Activity.RESULT_CANCELED, null);
        assertNull(shadowOf(home).getNextStartedActivity());
        assertEquals("drumparty abcletters", rows(false));
        assertEquals(R.drawable.iv_checked_part + " Selected 4.00 MB / All 6.00 MB", total());
    }

    @Test
    public void recommendsTheThreeLeastUsed() throws Exception {
        for (int i = 0; i < 11; i++) {
            // App i has (i + 1) MB and i recent launches, so app0 to app2 are the least used and
            // app10 is the largest.
            app("app" + i, (i + 1) * 1000000L, i);
        }
        open();
        // with no sort chosen the rows keep their stars after the dialog
        tap(R.id.bt_recommenduninstall);
        assertWhole((ImageView) ShadowDialog.getLatestDialog().findViewById(R.id.iv_close));
        ShadowDialog.getLatestDialog().findViewById(R.id.iv_close).performClick();
        assertTrue(rows(true).startsWith("app0|1.00 MB||0* app1|2.00 MB||0* app2|3.00 MB||1*"));
        // Once a size sort is chosen, the dialog still offers the three least used apps, all
        // pre-checked. After its uninstall starts, the rows keep the size order.
        sort(R.id.rb_size);
        tap(R.id.bt_recommenduninstall);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ListView list = (ListView) dialog.findViewById(R.id.listview);
        StringBuilder shown = new StringBuilder();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            shown.append(((TextView) row.findViewById(R.id.tv_babygame_name)).getText())
                    .append(((CheckBox) row.findViewById(R.id.cb_check)).isChecked() ? "+ " : "- ");
        }
        assertEquals("app0+ app1+ app2+ ", shown.toString());
        dialog.findViewById(R.id.bt_uninstall).performClick();
        assertEquals("package:" + Siblings.PRE + "app0", shadowOf(home).getNextStartedActivity().getDataString());
        assertTrue(rows(false).startsWith("app10 app9 app8"));
    }

    @Test
    public void bannerCloseIsKeptAcrossRefresh() throws Exception {
        for (int i = 0; i < 10; i++) {
            // Ten siblings leave the recommend banner hidden and an eleventh added by broadcast
            // shows it. Once it is closed, a further addition does not bring it back.
            app("app" + i, 1000000, 0);
        }
        open();
        View banner = home.findViewById(R.id.ll_recommenduninstall);
        assertFalse(banner.isShown());
        Siblings.broadcast(Intent.ACTION_PACKAGE_ADDED, app("app10", 1000000, 0));
        assertTrue(banner.isShown());
        assertWhole((ImageView) home.findViewById(R.id.iv_delete));
        tap(R.id.iv_delete);
        Siblings.broadcast(Intent.ACTION_PACKAGE_ADDED, app("app11", 1000000, 0));
        assertFalse(banner.isShown());
    }

    @Test
    public void siblingInstalledOrRemovedWhileShownChangesTheList() throws Exception {
        // With no siblings installed the list is hidden, and the first added sibling makes it
        // visible.
        open();
        View list = home.findViewById(R.id.lv_app);
        assertFalse(list.isShown());
        Siblings.broadcast(Intent.ACTION_PACKAGE_ADDED, app("puzzlezoo", 1000000, 0));
        assertTrue(list.isShown());
        // the chosen sort holds for the new list
        sort(R.id.rb_size);
        // drumparty at 5 MB comes before puzzlezoo at 1 MB, so the size sort chosen earlier still
        // holds.
        Siblings.broadcast(Intent.ACTION_PACKAGE_ADDED, app("drumparty", 5000000, 3));
        assertEquals("drumparty puzzlezoo", rows(false));
        // one removed from outside leaves it
        shadowOf(home.getPackageManager()).deletePackage(Siblings.PRE + "drumparty");
        Siblings.broadcast(Intent.ACTION_PACKAGE_REMOVED, Siblings.PRE + "drumparty");
        assertEquals("puzzlezoo", rows(false));
    }
}
