/*
 * Exercises HomeActivity with AppStoreRule serving the catalogue and banners and with
 * package-manager state set up before each test, so that three product states can be told apart.
 * Tests open the activity with the extras Main would give, wait for the adapters, find laid-out
 * rows by their text and check what a tap starts by reading intents off the application's queue in
 * order. The resource ids of button backgrounds stand for the app states, and the main looper's
 * clock is advanced to run banner sliding and posted work.
 */
package com.ralbetec.babybus.recommendInter.home.ui;

import android.app.ActivityManager;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.ralbetec.babybus.recommendInter.AppStoreRule;
import com.ralbetec.babybus.recommendInter.R;
import com.ralbetec.babybus.recommendInter.common.AppConstants;
import com.ralbetec.babybus.recommendInter.common.UninstallListHelper;
import com.ralbetec.babybus.recommendInter.search.ui.SearchActivity;
import com.ralbetec.babybus.recommendInter.service.MonitorService;
import com.ralbetec.babybus.recommendInter.setting.ui.ParentCentreActivity;
import com.veldalin.android.fw.base.BaseFragmentActivity;
import com.veldalin.android.fw.helper.NavigationHelper;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPackageManager;

import java.time.Duration;
import java.util.Arrays;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The home screen as Main opens it, with the app-store stand-in and three sibling apps:
 * Baby Piano installed, Puzzle Zoo not, Jigsaw Animals recorded as uninstalled.
 * A tall screen, so that every catalogue row is laid out.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w320dp-h1600dp")
public class HomeActivityTest {

    /**
     * Installed in setUp with a launcher activity, so a launch resolves to PIANO + ".Main".
     */
    private static final String PIANO = "com.ralbetec.babybus.babypiano";
    /**
     * Never installed, so taps on it go to the market.
     */
    private static final String ZOO = "com.ralbetec.babybus.puzzlezoo";
    /**
     * Not installed but recorded as removed, which gives it a look of its own.
     */
    private static final String JIGSAW = "com.ralbetec.babybus.jigsawanimals";
    /**
     * The link the second banner carries, asserted when that banner is tapped.
     */
    private static final String WEB = "http://www.appstore.example/page/banner2.html";

    @Rule
    public AppStoreRule appStore = new AppStoreRule();

    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        ShadowPackageManager pm = shadowOf(app.getPackageManager());
        PackageInfo info = new PackageInfo();
        info.packageName = PIANO;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = PIANO;
        info.applicationInfo.nonLocalizedLabel = "Baby Piano";
        pm.installPackage(info);
        // A launcher filter is needed for a launch intent of the package to resolve;
        // assertLaunched expects exactly this component.
        ComponentName main = new ComponentName(PIANO, PIANO + ".Main");
        pm.addActivityIfNotPresent(main);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        pm.addIntentFilterForActivity(main, filter);
        // Recording the removal needs no installed package.
        UninstallListHelper.getInstance().packageRemovedRecord(JIGSAW);
    }

    /** HomeActivity started as Main starts it (extras: null when the opening image was not tapped). */
    private HomeActivity open(int type, String link) {
        Intent intent = new Intent(app, HomeActivity.class);
        // Extras are added only for a nonzero type, matching Main, which starts home without a
        // type when its image was not tapped.
        if (type != 0) {
            Bundle bundle = new Bundle();
            bundle.putInt("type", type);
            bundle.putString("link", link);
            intent.putExtras(bundle);
        }
        intent.putExtra(NavigationHelper.KEY_BACKENTERANIM, 0);
        intent.putExtra(NavigationHelper.KEY_BACKEXITANIM, 0);
        return Robolectric.buildActivity(HomeActivity.class, intent).setup().get();
    }

    /** HomeActivity with the catalogue and the banners from the stand-in shown. */
    private HomeActivity loaded() throws Exception {
        final HomeActivity act = open(0, null);
        AppStoreRule.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Both adapters are set only after their answers are handled, and waiting on one
                // alone could leave the other empty.
                return ((ViewPager) act.findViewById(R.id.viewPager)).getAdapter() != null
                        && ((ExpandableListView) act.findViewById(R.id.ev_list)).getExpandableListAdapter() != null;
            }
        });
        // Runs work posted after the adapters were set before tests read child views.
        idle(10);
        return act;
    }

    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** The shown list row holding the text (a product name or a category name). */
    private static View row(ViewGroup list, String text) {
        // Only children the list has laid out are searched, so a match also means the row is
        // shown.
        for (int i = 0; i < list.getChildCount(); i++) {
            View child = list.getChildAt(i);
            // The three ids cover product rows, category headers and installed-app rows; a child
            // without an id gives null and is skipped.
            for (int id : new int[]{R.id.tv_babygame_name, R.id.tv_class_name, R.id.tv_app_name}) {
                TextView tv = (TextView) child.findViewById(id);
                if (tv != null && text.contentEquals(tv.getText())) {
                    return child;
                }
            }
        }
        throw new AssertionError("no row " + text);
    }

    private static int look(ViewGroup list, String name) {
        // The resource id the button background was created from tells which state the row shows.
        return shadowOf(row(list, name).findViewById(R.id.btn_babygame_uninstall).getBackground()).getCreatedFromResId();
    }

    private Intent next() {
        // Each call takes the next intent from the queue, so checks must follow the order of the
        // starts.
        return shadowOf(app).getNextStartedActivity();
    }

    private void assertLaunched(String pkg) {
        assertEquals(new ComponentName(pkg, pkg + ".Main"), next().getComponent());
    }

    private void assertMarket(String pkg) {
        Intent intent = next();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        // The trailing & makes sure the id is the whole package name and that more parameters
        // follow; the data string serves as the failure message.
        assertTrue(intent.getDataString(), intent.getDataString().startsWith("https://play.google.com/store/apps/details?id=" + pkg + "&"));
    }

    private void assertWeb(String url) {
        Intent intent = next();
        assertEquals(BannerWebActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(url, intent.getStringExtra(AppConstants.BANNER_WEB));
    }

    @Test
    public void tabsSwapAndTheInstalledTabLoadsWhenFirstShown() throws Exception {
        HomeActivity act = loaded();
        // Loading home starts MonitorService.
        assertEquals(MonitorService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        RadioButton recommend = (RadioButton) act.findViewById(R.id.rb_recommend);
        RadioButton uninstall = (RadioButton) act.findViewById(R.id.rb_uninstall);
        assertTrue(act.currentFragment instanceof RecommendFragment);
        assertTrue(recommend.isChecked());

        // Switching tabs makes UnInstallFragment current; Baby Piano, installed in setUp, appears
        // in its list.
        uninstall.performClick();
        idle(10);
        assertTrue(act.currentFragment instanceof UnInstallFragment);
        assertTrue(uninstall.isChecked() && !recommend.isChecked());
        // The catalogue list is either detached, giving null, or not shown.
        assertFalse(act.findViewById(R.id.ev_list) != null && act.findViewById(R.id.ev_list).isShown());
        assertTrue(row((ListView) act.findViewById(R.id.lv_app), "Baby Piano").isShown());

        recommend.performClick();
        idle(10);
        assertTrue(act.currentFragment instanceof RecommendFragment);
        // Back on the recommend tab, the catalogue rows show again.
        assertTrue(row((ViewGroup) act.findViewById(R.id.ev_list), "Puzzle Zoo").isShown());

        // a running service is not started again
        ActivityManager.RunningServiceInfo running = new ActivityManager.RunningServiceInfo();
        running.service = new ComponentName(app, MonitorService.class);
        // The activity manager now reports MonitorService as running to the next HomeActivity.
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setServices(Arrays.asList(running));
        open(0, null);
        assertNull(shadowOf(app).getNextStartedService());
    }

    @Test
    public void extrasOpenTheLinkOrTheApp() {
        // Type 1 opens the link in BannerWebActivity; type 2 treats the link as a package,
        // launching PIANO since it is installed and sending ZOO to the market.
        open(1, WEB);
        assertWeb(WEB);
        open(2, PIANO);
        assertLaunched(PIANO);
        open(2, ZOO);
        assertMarket(ZOO);
        open(0, null);
        // Type 0 starts nothing.
        assertNull(next());
    }

    @Test
    public void backAsksBeforeClosingEveryScreen() {
        HomeActivity act = open(0, null);
        // Back does not finish directly but shows a confirmation dialog.
        act.onBackPressed();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(act.getString(R.string.exit_tip), ((TextView) dialog.findViewById(R.id.tv_content)).getText().toString());
        TextView stay = (TextView) dialog.findViewById(R.id.bt_cancel);
        // The cancel label is checked exactly as the resource holds it.
        assertEquals("再看看", stay.getText().toString());
        stay.performClick();
        idle(10);
        assertFalse(dialog.isShowing());
        assertFalse(act.isFinishing());

        act.onBackPressed();
        ShadowDialog.getLatestDialog().findViewById(R.id.bt_confirm).performClick();
        idle(10);
        // Confirming sends the close action as the first broadcast of the test and finishes home
        // too.
        assertEquals(BaseFragmentActivity.BROADCAST_KEY_CLOSE_ACTIVITY,
                shadowOf(app).getBroadcastIntents().get(0).getAction());
        assertTrue(act.isFinishing());
    }

    @Test
    public void bannersShowDotsOpenOnTapAndSlideEveryFourSeconds() throws Exception {
        HomeActivity act = loaded();
        final ViewPager pager = (ViewPager) act.findViewById(R.id.viewPager);
        LinearLayout dots = (LinearLayout) act.findViewById(R.id.dot_layout);
        assertTrue(pager.isShown());
        // With banners loaded the default banner is hidden.
        assertFalse(act.findViewById(R.id.iv_default_banner).isShown());
        // One dot per banner, three here, with the first enabled.
        assertEquals(3, dots.getChildCount());
        assertDot(dots, 0);

        // the page in view and the next two: banners 1, 2 and 3
        page(pager, 0).performClick();
        // Banner 1 launches the installed PIANO, banner 2 opens WEB in the web screen and banner 3
        // sends the uninstalled ZOO to the market.
        assertLaunched(PIANO);
        page(pager, 1).performClick();
        assertWeb(WEB);
        page(pager, 2).performClick();
        assertMarket(ZOO);

        // every 4 s the next page, its dot enabled; the fourth page is the first banner again
        int first = pager.getCurrentItem();
        for (int i = 1; i <= 3; i++) {
            idle(4000);
            // The item index keeps growing past the banner count while the dot wraps: at i = 3 the
            // item is first + 3 and dot 3 % 3 = 0 is enabled.
            assertEquals(first + i, pager.getCurrentItem());
            assertDot(dots, i % 3);
        }

        // a reload from the error layer shows each banner once
        final PagerAdapter before = pager.getAdapter();
        ((RecommendFragment) act.getSupportFragmentManager().findFragmentById(R.id.fl_fragment)).onGlobalErrorClick();
        // A different adapter instance marks the reload as handled.
        AppStoreRule.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return pager.getAdapter() != before;
            }
        });
        // Still three dots, so the reload replaced the old dots rather than adding to them.
        assertEquals(3, dots.getChildCount());
    }

    @Test
    public void withoutBannersTheDefaultBannerShows() throws Exception {
        appStore.stop();
        final HomeActivity act = open(0, null);
        AppStoreRule.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The shown network-setting button marks the failed load as handled.
                return act.findViewById(R.id.iv_netsetting).isShown();
            }
        });
        assertEquals(View.VISIBLE, act.findViewById(R.id.iv_default_banner).getVisibility());
        assertEquals(View.GONE, act.findViewById(R.id.viewPager).getVisibility());
        assertEquals(0, ((ViewGroup) act.findViewById(R.id.dot_layout)).getChildCount());
        // After a full 4 s period the page stays at 0, so sliding does not run without banners.
        idle(4000);
        assertEquals(0, ((ViewPager) act.findViewById(R.id.viewPager)).getCurrentItem());
    }

    private static void assertDot(LinearLayout dots, int shown) {
        for (int i = 0; i < dots.getChildCount(); i++) {
            // Exactly the dot at shown is enabled and every other one disabled.
            assertEquals("dot " + i, i == shown, dots.getChildAt(i).isEnabled());
        }
    }

    /** The pager's page laid out n pages right of the one in view. */
    private static View page(ViewPager pager, int n) {
        for (int i = 0; i < pager.getChildCount(); i++) {
            View child = pager.getChildAt(i);
            // A page's offset from the scroll position in pager widths gives its place: with width
            // 320 and scroll 640, a child whose left is 960 is page 1.
            if (child.getLeft() - pager.getScrollX() == n * pager.getWidth()) {
                return child;
            }
        }
        throw new AssertionError("no page " + n);
    }

    @Test
    public void categoriesShowTheirFirstFourProductsWithTheirStates() throws Exception {
        // Each category shows four products although five are stored, as MainTest's launch test
        // checks.
        ExpandableListView list = (ExpandableListView) loaded().findViewById(R.id.ev_list);
        String shown = "1-3 years|Puzzle Zoo|Jigsaw Animals|Shape Puzzle|Maze Adventure|"
                + "3-5 years|Baby Piano|Nursery Rhymes|Drum Party|Animals Sing|"
                + "5-7 years|Learn Numbers|Drawing Pad|Piano Lessons|ABC Letters|";
        assertEquals(shown, texts(list));
        assertEquals("Play the piano and hear animal sounds.",
                ((TextView) row(list, "Baby Piano").findViewById(R.id.tv_intro)).getText().toString());
        // Blue marks the installed app, empty blue the recorded removal and green an app never
        // installed.
        assertEquals(R.drawable.download_button_blue, look(list, "Baby Piano"));
        assertEquals(R.drawable.download_button_emptyblue, look(list, "Jigsaw Animals"));
        assertEquals(R.drawable.download_button_green, look(list, "Puzzle Zoo"));

        // the next start reads the stored catalogue, without the server
        appStore.stop();
        list = (ExpandableListView) loaded().findViewById(R.id.ev_list);
        assertEquals(shown, texts(list));
        // The removal look is kept on the stored catalogue, since it comes from the local record
        // and not from the server.
        assertEquals(R.drawable.download_button_emptyblue, look(list, "Jigsaw Animals"));
    }

    /** The names on the shown rows, in order. */
    private static String texts(ViewGroup list) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < list.getChildCount(); i++) {
            // Category and product names are joined with | in child order; installed-app names are
            // not collected.
            for (int id : new int[]{R.id.tv_class_name, R.id.tv_babygame_name}) {
                TextView tv = (TextView) list.getChildAt(i).findViewById(id);
                if (tv != null) {
                    sb.append(tv.getText()).append('|');
                }
            }
        }
        return sb.toString();
    }

    @Test
    public void productTapLaunchesOrOpensTheMarket() throws Exception {
        ExpandableListView list = (ExpandableListView) loaded().findViewById(R.id.ev_list);
        row(list, "Baby Piano").performClick();
        assertLaunched(PIANO);
        row(list, "Puzzle Zoo").performClick();
        assertMarket(ZOO);
        row(list, "Jigsaw Animals").performClick();
        // Only the installed app is launched; both the never-installed and the removed app open
        // the market.
        assertMarket(JIGSAW);
    }

    @Test
    public void moreOpensTheCategoryList() throws Exception {
        ExpandableListView home = (ExpandableListView) loaded().findViewById(R.id.ev_list);
        // The more control in the 3-5 years header opens that category's full list.
        row(home, "3-5 years").findViewById(R.id.tv_more).performClick();
        Intent intent = next();
        assertEquals(RecommendListActivity.class.getName(), intent.getComponent().getClassName());
        RecommendListActivity act = Robolectric.buildActivity(RecommendListActivity.class, intent).setup().get();
        idle(10);
        TextView back = (TextView) act.findViewById(R.id.tv_back);
        // The back text carries the category name.
        assertEquals("3-5 years", back.getText().toString());
        ListView list = (ListView) act.findViewById(R.id.lv_recommend);
        // All five products of the category are listed, including Dance Time, which home does not
        // show.
        assertEquals(5, list.getChildCount());
        row(list, "Dance Time");
        assertEquals(R.drawable.download_button_blue, look(list, "Baby Piano"));
        row(list, "Baby Piano").performClick();
        assertLaunched(PIANO);
        row(list, "Dance Time").performClick();
        // The market link is built from the product's package name.
        assertMarket("com.ralbetec.babybus.dancetime");

        act.findViewById(R.id.iv_setting).performClick();
        // Setting and search open their screens, and back finishes the list.
        assertEquals(ParentCentreActivity.class.getName(), next().getComponent().getClassName());
        act.findViewById(R.id.iv_search).performClick();
        assertEquals(SearchActivity.class.getName(), next().getComponent().getClassName());
        back.performClick();
        assertTrue(act.isFinishing());
    }
}
