/*
 * Exercises the error and retry path of HomeActivity's catalogue tab by stopping and restarting
 * AppStoreRule's server, reaching the error layer through the Wi-Fi button's parents and polling
 * until each state is shown.
 */
package com.ralbetec.babybus.recommendInter.base;

import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.ralbetec.babybus.recommendInter.AppStoreRule;
import com.ralbetec.babybus.recommendInter.R;
import com.ralbetec.babybus.recommendInter.home.ui.HomeActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AppNetFragmentTest {

    @Rule
    public AppStoreRule appStore = new AppStoreRule();

    /** The catalogue tab with the server down: error layer with its Wi-Fi button; a tap once it is up shows the categories. */
    @Test
    public void errorLayerRetriesIntoContent() throws Exception {
        // Stopped before the activity is built so that its first load fails.
        appStore.stop();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        View wifi = home.findViewById(R.id.iv_netsetting);
        // The error layer is the Wi-Fi button's grandparent, while the message text is a child of
        // the button's parent.
        final View layer = (View) wifi.getParent().getParent();
        final ExpandableListView list = (ExpandableListView) home.findViewById(R.id.ev_list);
        AppStoreRule.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return layer.isShown();
            }
        });
        // The error layer replaces the list rather than showing over it.
        assertFalse(list.isShown());
        assertTrue(wifi.isShown());
        assertEquals(home.getString(R.string.hint_networkerror),
                ((TextView) ((View) wifi.getParent()).findViewById(R.id.text_globalError)).getText().toString());
        wifi.performClick();
        // The Wi-Fi button starts the system Wi-Fi settings screen.
        assertEquals(Settings.ACTION_WIFI_SETTINGS, shadowOf(home).getNextStartedActivity().getAction());

        // start binds a new free port and points the proxy properties at it, so the retry reaches
        // the new server.
        appStore.start();
        layer.performClick();
        // Checked straight after the tap, before the looper runs, so the loading layer is shown
        // synchronously.
        assertTrue(((ViewGroup) layer.getParent()).getChildAt(1).isShown()); // the loading layer
        AppStoreRule.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return list.isShown() && list.getExpandableListAdapter() != null;
            }
        });
        assertFalse(layer.isShown());
        // One group per category in the answer.
        assertEquals(3, list.getExpandableListAdapter().getGroupCount());
    }
}
