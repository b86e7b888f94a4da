/*
 * Checks SearchActivity against the rule's server: keyword search, the no-match hot words,
 * hot-word taps, error layers that retry when tapped, and result rows changing state when a
 * package is installed. search fills the field and taps the search button. The wait helpers poll
 * through AppStoreRule.waitFor until the list, the grid or the error layer is shown. install fakes
 * an installed package that has a launcher activity.
 */
package com.ralbetec.babybus.recommendInter.search.ui;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.lzy.okgo.OkGo;
import com.ralbetec.babybus.recommendInter.AppStoreRule;
import com.ralbetec.babybus.recommendInter.R;
import com.ralbetec.babybus.recommendInter.receiver.PackageChangeReceiver;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPackageManager;

import java.util.concurrent.Callable;

import okhttp3.Dispatcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest {

    @Rule
    public AppStoreRule appStore = new AppStoreRule();

    /**
     * The two packages the piano search returns; the cases install one or both to see how the rows
     * change.
     */
    private static final String PIANO = "com.ralbetec.babybus.babypiano";
    private static final String LESSONS = "com.ralbetec.babybus.pianolessons";

    private SearchActivity act;

    private SearchActivity open() throws Exception {
        act = Robolectric.buildActivity(SearchActivity.class).setup().get();
        return act;
    }

    private void search(String word) {
        ((TextView) act.findView(R.id.et_search)).setText(word);
        act.findView(R.id.tv_search).performClick();
    }

    /**
     * Waits until exactly count rows are laid out; asking for more rows than the answer holds
     * would keep the wait polling.
     */
    private ListView waitResults(final int count) throws Exception {
        AppStoreRule.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                ListView lv = act.findView(R.id.lv_search_result);
                return lv != null && lv.isShown() && lv.getChildCount() == count;
            }
        });
        return act.findView(R.id.lv_search_result);
    }

    private GridView waitHotWords() throws Exception {
        AppStoreRule.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                GridView gv = act.findView(R.id.gv_hot_word);
                return gv != null && gv.isShown() && gv.getChildCount() > 0;
            }
        });
        return act.findView(R.id.gv_hot_word);
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** The state button's look: its background is download_button_blue for "open". */
    private static boolean readsOpen(View row) {
        // Compares the resource id the button's background was loaded from.
        return shadowOf(row.findViewById(R.id.btn_state).getBackground()).getCreatedFromResId()
                == R.drawable.download_button_blue;
    }

    private static void install(String pkg) {
        ShadowPackageManager pm = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        info.applicationInfo.nonLocalizedLabel = pkg;
        pm.installPackage(info);
        // A main activity with a MAIN/LAUNCHER filter lets a launch intent for pkg resolve, which
        // the result click needs to open the app.
        ComponentName main = new ComponentName(pkg, pkg + ".Main");
        pm.addActivityIfNotPresent(main);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        pm.addIntentFilterForActivity(main, filter);
    }

    @Test
    public void keywordShowsItsMatchesAndTheirStates() throws Exception {
        install(PIANO);
        open();
        // Leading and trailing spaces and mixed case still match both piano results.
        search("  pIaNo ");
        ListView lv = waitResults(2);
        View piano = lv.getChildAt(0);
        View lessons = lv.getChildAt(1);
        assertEquals("Baby Piano", text(piano, R.id.tv_name));
        assertEquals("16.4MB", text(piano, R.id.tv_size));
        assertEquals("Play the piano and hear animal sounds.", text(piano, R.id.tv_intro));
        assertEquals("Piano Lessons", text(lessons, R.id.tv_name));
        assertTrue(readsOpen(piano));
        assertTrue(!readsOpen(lessons));

        // installed: launched; not installed: its market page
        piano.performClick();
        assertEquals(PIANO, shadowOf(act).getNextStartedActivity().getComponent().getPackageName());
        lessons.performClick();
        Intent market = shadowOf(act).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, market.getAction());
        // The store page URI carries the package as its id parameter; the "&" rules out a longer
        // package with the same prefix.
        assertTrue(market.getDataString().contains("id=" + LESSONS + "&"));
    }

    @Test
    public void keywordWithoutMatchShowsHotWordsAndNotFound() throws Exception {
        open();
        waitHotWords();
        assertEquals(View.GONE, act.findView(R.id.tv_not_find).getVisibility());
        // a blank keyword searches nothing
        Fragment hotWords = act.currentFragment;
        search("   ");
        assertSame(hotWords, act.currentFragment);
        // the keyboard's search action
        EditText et = act.findView(R.id.et_search);
        et.setText("xylophone");
        // Sends the keyboard's search action straight to the field, as the soft keyboard would.
        et.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        AppStoreRule.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                View notFind = act.findView(R.id.tv_not_find);
                return notFind != null && notFind.isShown();
            }
        });
        assertEquals(4, waitHotWords().getChildCount());
    }

    @Test
    public void aSearchWhileAnotherLoadsShowsOnlyItsOwnResults() throws Exception {
        open();
        waitHotWords();
        search("xylophone");
        search("piano");
        // The two searches were sent back to back. Waiting until OkGo's dispatcher has no running
        // or queued calls means both answers have arrived, so the two piano rows are the ones left
        // showing.
        final Dispatcher calls = OkGo.getInstance().getOkHttpClient().dispatcher();
        AppStoreRule.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return calls.runningCallsCount() + calls.queuedCallsCount() == 0;
            }
        });
        waitResults(2);
    }

    @Test
    public void tappedHotWordShowsItsResults() throws Exception {
        open();
        GridView gv = waitHotWords();
        final String word = ((TextView) gv.getChildAt(0)).getText().toString();
        // The tapped word is copied into the search field and searched, and every result's name
        // contains it regardless of case.
        gv.performItemClick(gv.getChildAt(0), 0, 0);
        assertEquals(word, ((TextView) act.findView(R.id.et_search)).getText().toString());
        AppStoreRule.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                ListView lv = act.findView(R.id.lv_search_result);
                return lv != null && lv.isShown() && lv.getChildCount() > 0;
            }
        });
        ListView lv = act.findView(R.id.lv_search_result);
        for (int i = 0; i < lv.getChildCount(); i++) {
            assertTrue(text(lv.getChildAt(i), R.id.tv_name).toLowerCase().contains(word.toLowerCase()));
        }
    }

    /** The error layer of the fragment on show, once it is shown. */
    private View waitError() throws Exception {
        AppStoreRule.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                View error = act.currentFragment.getView().findViewById(R.id.text_globalError);
                return error != null && error.isShown();
            }
        });
        View error = act.currentFragment.getView().findViewById(R.id.text_globalError);
        assertEquals(act.getString(R.string.hint_networkerror), ((TextView) error).getText().toString());
        // The error text sits two levels below the layer that takes the retry tap, so the
        // grandparent is returned for clicking.
        return (View) error.getParent().getParent();
    }

    @Test
    public void serverErrorShowsErrorLayerAndTapRetries() throws Exception {
        // hot words
        appStore.stop();
        open();
        View error = waitError();
        appStore.start();
        error.performClick();
        waitHotWords();
        // search
        appStore.stop();
        search("piano");
        error = waitError();
        appStore.start();
        error.performClick();
        waitResults(2);
    }

    @Test
    public void resultInstalledWhileShownTurnsToOpen() throws Exception {
        open();
        search("piano");
        ListView lv = waitResults(2);
        assertTrue(!readsOpen(lv.getChildAt(1)));
        install(LESSONS);
        // as the system delivers it (Robolectric does not match the manifest's "package" filter)
        new PackageChangeReceiver().onReceive(act,
                new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:" + LESSONS)));
        shadowOf(Looper.getMainLooper()).idle();
        // Only the row for the newly installed package switches to open; piano stays as it was
        // because nothing installed it in this case.
        assertTrue(readsOpen(lv.getChildAt(1)));
        assertTrue(!readsOpen(lv.getChildAt(0)));
    }

    @Test
    public void backLeavesSearch() throws Exception {
        open().onBackPressed();
        assertTrue(act.isFinishing());
    }
}
