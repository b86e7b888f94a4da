/*
 * Robolectric test of the web screen. It checks that the home screen, given the extras type 1 and
 * a link, starts that screen on the link, that a link followed inside keeps loading in the same
 * WebView without starting another activity, and that back finishes the screen.
 */
package com.veldalin.android.fw.base;

import android.content.Intent;
import android.webkit.WebView;

import com.ralbetec.babybus.recommendInter.AppStoreRule;
import com.ralbetec.babybus.recommendInter.home.ui.BannerWebActivity;
import com.ralbetec.babybus.recommendInter.home.ui.HomeActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BaseWebViewActivityTest {

    @Rule
    public AppStoreRule appStore = new AppStoreRule();

    /** Home opens a web link in the web screen; a link inside stays in it; back leaves it. */
    @Test
    public void webScreenLoadsStaysAndLeaves() {
        String page = "http://www.appstore.example/page/open.html";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class)
                .putExtra("type", 1).putExtra("link", page);
        // setup runs home's lifecycle, and with these extras that starts the web screen, whose
        // intent is taken below.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, intent).setup().get();
        BannerWebActivity web = Robolectric.buildActivity(BannerWebActivity.class,
                shadowOf(home).getNextStartedActivity()).setup().get();
        WebView view = web.getWebView();
        ShadowWebView shadow = shadowOf(view);
        assertEquals(page, shadow.getLastLoadedUrl());

        String link = "http://www.appstore.example/page/banner2.html";
        // true means the client handled the URL itself; the next two checks show it loaded the URL
        // in this view instead of handing it off.
        assertTrue(shadow.getWebViewClient().shouldOverrideUrlLoading(view, link));
        assertEquals(link, shadow.getLastLoadedUrl());
        assertNull(shadowOf(web).getNextStartedActivity());

        web.onBackPressed();
        assertTrue(web.isFinishing());
    }
}
