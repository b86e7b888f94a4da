/*
 * Checks that the home screen's catalogue tab still shows its categories and banners after the
 * server is stopped. Each case first opens the home screen while the rule's server answers, which
 * lets the app store what it received. The case then stops the server and opens the screen again.
 * openHome waits until both the banner pager and the category list are filled. categories and
 * assertBanners read back what the second screen shows.
 */
package com.ralbetec.babybus.recommendInter.home.ui;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.ralbetec.babybus.recommendInter.AppStoreRule;
import com.ralbetec.babybus.recommendInter.R;
import com.ralbetec.babybus.recommendInter.bean.TotalProductRespBean;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.crud.DataSupport;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;

/** The catalogue tab from the stored answers once the server is gone. */
@RunWith(RobolectricTestRunner.class)
public class StoredCatalogueTest {

    /**
     * The group names in the order the list must show them; both cases compare the first and
     * second opens against this same list.
     */
    private static final List<String> CATEGORIES = Arrays.asList("1-3 years", "3-5 years", "5-7 years");

    @Rule
    public AppStoreRule appStore = new AppStoreRule();

    /** Opens the home screen as the splash's timer does; waits for the banners and categories. */
    private static ActivityController<HomeActivity> openHome() throws Exception {
        // setup drives the activity through create, start and resume, so any loading it begins
        // from those callbacks is already running.
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class).setup();
        final HomeActivity home = controller.get();
        // Polls until the banner pager is visible and the list has an adapter; categories would
        // fail on a null adapter if it read the list any earlier.
        AppStoreRule.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return home.findViewById(R.id.viewPager).getVisibility() == View.VISIBLE
                        && ((ExpandableListView) home.findViewById(R.id.ev_list)).getExpandableListAdapter() != null;
            }
        });
        return controller;
    }

    /** The category names as the list's group rows show them. */
    private static List<String> categories(HomeActivity home) {
        ExpandableListView list = (ExpandableListView) home.findViewById(R.id.ev_list);
        ExpandableListAdapter adapter = list.getExpandableListAdapter();
        List<String> names = new ArrayList<>();
        for (int i = 0; i < adapter.getGroupCount(); i++) {
            // Passing null as the reused view makes the adapter build a new group row, so the text
            // is exactly what the list would draw for group i.
            View row = adapter.getGroupView(i, true, null, list);
            names.add(((TextView) row.findViewById(R.id.tv_class_name)).getText().toString());
        }
        return names;
    }

    private static void assertBanners(HomeActivity home) {
        ViewPager pager = (ViewPager) home.findViewById(R.id.viewPager);
        // A hidden placeholder banner together with three dots means three real banners were
        // bound.
        assertEquals(View.GONE, home.findViewById(R.id.iv_default_banner).getVisibility());
        assertEquals(3, ((ViewGroup) home.findViewById(R.id.dot_layout)).getChildCount());
        // the first banner shown, as after a good load
        assertEquals(0, pager.getCurrentItem() % 3);
    }

    @Test
    public void serverGoneAfterFirstLoadShowsStoredCategoriesAndBanners() throws Exception {
        // The first open loads from the server, and its results become the stored data the second
        // open relies on.
        ActivityController<HomeActivity> first = openHome();
        assertEquals(CATEGORIES, categories(first.get()));
        // The first activity is torn down before the server stops, so no request of its own can
        // still be under way.
        first.pause().stop().destroy();
        appStore.stop();

        HomeActivity home = openHome().get();
        assertEquals(CATEGORIES, categories(home));
        assertBanners(home);
    }

    @Test
    public void emptyDatabaseReadsCategoriesFromStoredAnswer() throws Exception {
        // Only the side effect of the first open matters here: it leaves the server's answers
        // stored.
        openHome().pause().stop().destroy();
        appStore.stop();
        // as Main does when the language changed
        DataSupport.deleteAll(TotalProductRespBean.class);

        // With the rows deleted and the server stopped, the three categories can only come from
        // the stored answer; the next assertion shows the rows being written again.
        HomeActivity home = openHome().get();
        assertEquals(CATEGORIES, categories(home));
        // and stored again for the next start
        assertEquals(3, DataSupport.findAll(TotalProductRespBean.class).size());
    }
}
