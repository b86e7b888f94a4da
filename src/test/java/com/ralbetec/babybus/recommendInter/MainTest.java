/*
 * Launches Main through the launcher intent while AppStoreRule serves the app-store answers, then
 * checks what reaches LitePal storage, the static image prefix in AppApplication and which home
 * intent gets started. Network answers are handled on the main looper after arriving on other
 * threads, so each test polls with AppStoreRule.waitFor, and the 2 s timer is driven by advancing
 * the paused main looper's clock. The static prefix is shared by all tests and is put back to its
 * start value before each one.
 */
package com.ralbetec.babybus.recommendInter;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Looper;
import android.os.SystemClock;

import com.lzy.okgo.OkGo;
import com.ralbetec.babybus.recommendInter.base.AppApplication;
import com.ralbetec.babybus.recommendInter.bean.ProductBean;
import com.ralbetec.babybus.recommendInter.bean.TotalProductRespBean;
import com.ralbetec.babybus.recommendInter.home.ui.HomeActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.crud.DataSupport;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The splash as the launcher starts it, with the app-store stand-in. */
@RunWith(RobolectricTestRunner.class)
public class MainTest {

    /**
     * Read when the class is initialised, before any test has run Main, so it holds the prefix the
     * app starts with.
     */
    private static final String DEFAULT_IMAGE_URL = AppApplication.PRE_IMAGE_URL;

    @Rule
    public AppStoreRule appStore = new AppStoreRule();

    @Before
    public void resetPrefix() {
        // Without this, a prefix set by an earlier test would already differ from the default, and
        // the first test's wait could pass before this launch's answer was handled.
        AppApplication.PRE_IMAGE_URL = DEFAULT_IMAGE_URL;
    }

    /** Main as the launcher starts it. */
    private static ActivityController<Main> launch() {
        Context context = RuntimeEnvironment.getApplication();
        // Resolving the launch intent through the package manager tests the manifest's launcher
        // entry, not just the class: the next assertion fails if that entry points elsewhere.
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        assertEquals(Main.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(Main.class, intent).setup();
    }

    private static List<TotalProductRespBean> stored() {
        // The true flag asks LitePal for eager loading, so each category comes back with its
        // associated product list filled in.
        return DataSupport.findAll(TotalProductRespBean.class, true);
    }

    @Test
    public void startStoresCatalogueAndOpensHomeAfterTwoSeconds() throws Exception {
        long before = SystemClock.uptimeMillis();
        Main main = launch().get();
        long after = SystemClock.uptimeMillis();
        AppStoreRule.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Both conditions are needed because the catalogue and the prefix arrive in
                // separate answers, in no fixed order.
                return stored().size() == 3 && !DEFAULT_IMAGE_URL.equals(AppApplication.PRE_IMAGE_URL);
            }
        });
        // each category read back with its own five products
        List<TotalProductRespBean> groups = stored();
        for (TotalProductRespBean group : groups) {
            assertEquals(5, group.getList().size());
        }
        // Index 1 relies on the categories being read back in the order they were stored.
        assertEquals("3-5 years", groups.get(1).getClass_name());
        assertEquals("Baby Piano", groups.get(1).getList().get(0).getName());
        assertEquals("http://img.appstore.example/", AppApplication.PRE_IMAGE_URL);

        // the timer starts in onCreate, between before and after
        idleUntil(before + 1999);
        // before + 1999 is at most 1999 ms after the timer was posted: with before 100, posting at
        // 103 and after 105, the clock stops at 2099, short of 2103.
        assertNull(shadowOf(main).getNextStartedActivity());
        // after + 2000 is at least 2000 ms after posting: in the same example the clock reaches
        // 2105, past 2103, so the timer has fired.
        idleUntil(after + 2000);
        Intent home = shadowOf(main).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
        // Main adds the type extra only when the opening image is tapped.
        assertFalse(home.hasExtra("type"));
        assertTrue(main.isFinishing());
    }

    private static void idleUntil(long uptime) {
        // Advances the paused main looper by the gap between now and the target, running every
        // task that falls due in it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(uptime - SystemClock.uptimeMillis()));
    }

    @Test
    public void tapOnOpeningImageOpensHomeAtOnceWithItsLink() throws Exception {
        final Main main = launch().get();
        AppStoreRule.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The listener is set only once the opening image has been handled, so its
                // presence marks that answer as processed.
                return main.findViewById(R.id.iv_open).hasOnClickListeners();
            }
        });
        main.findViewById(R.id.iv_open).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent home = shadowOf(main).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
        // Type 1 tells HomeActivity to open the page carried in the link extra.
        assertEquals(1, home.getIntExtra("type", 0));
        assertEquals("http://www.appstore.example/page/open.html", home.getStringExtra("link"));
        // the 2 s timer no longer opens a second home screen
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        // getNextStartedActivity takes intents off the queue, so null means nothing was started
        // after the tap's intent.
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void storedCatalogueIsClearedOnlyWhenTheLanguageChanged() throws Exception {
        launch();
        AppStoreRule.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return stored().size() == 3;
            }
        });
        appStore.stop(); // nothing stores the catalogue again
        // With the language unchanged, this second launch keeps the three stored categories.
        launch();
        assertEquals(3, stored().size());

        Configuration config = RuntimeEnvironment.getApplication().getResources().getConfiguration();
        config.setLocale(Locale.FRENCH);
        // Changing the locale before the third launch is what makes Main clear both the categories
        // and their products.
        RuntimeEnvironment.getApplication().getResources().updateConfiguration(config, null);
        launch();
        assertEquals(0, stored().size());
        assertEquals(0, DataSupport.findAll(ProductBean.class).size());
    }

    @Test
    public void destroyedBeforeItsAnswersAreHandledStoresNothing() throws Exception {
        // Only onCreate runs; the requests go out there, so start and resume are not needed.
        ActivityController<Main> controller = Robolectric.buildActivity(Main.class).create();
        // the three answers have come in, but the main thread has not handled them yet
        while (OkGo.getInstance().getOkHttpClient().dispatcher().runningCallsCount() > 0) {
            // Only the main looper runs the handlers, and it is not idled during this loop, so a
            // zero running count in OkHttp's dispatcher leaves all three handlers queued.
            Thread.sleep(20);
        }
        // Destroying first and idling afterwards makes the queued handlers run against a destroyed
        // activity.
        controller.destroy();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, stored().size());
        // The prefix keeps its default, so the prefix answer was dropped as well.
        assertEquals(DEFAULT_IMAGE_URL, AppApplication.PRE_IMAGE_URL);
        // nor does its 2 s timer open the home screen
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertNull(shadowOf(controller.get()).getNextStartedActivity());
    }
}
