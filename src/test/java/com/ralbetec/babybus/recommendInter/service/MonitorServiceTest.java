/*
 * Checks MonitorService, which stores a launch row each time a sibling comes to the foreground and
 * stores each sibling's size from its package stats. sibling fakes the stats, front puts one
 * process in the foreground and lets three seconds pass on the main looper, and launchesAndSizes
 * prints the stored rows without the package prefix.
 */
package com.ralbetec.babybus.recommendInter.service;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageStats;
import android.os.Looper;

import com.ralbetec.babybus.recommendInter.Siblings;
import com.ralbetec.babybus.recommendInter.bean.FrequenceLaunch;
import com.ralbetec.babybus.recommendInter.bean.SizeApps;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.crud.DataSupport;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.time.Duration;
import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MonitorServiceTest {

    private static final Context APP = RuntimeEnvironment.getApplication();

    /** Installs a sibling whose code, data and cache sizes sum to size. */
    private static void sibling(String name, long size) {
        PackageInfo info = Siblings.install(name, name);
        PackageStats stats = new PackageStats(info.packageName);
        // The three parts add up to size; 1000 becomes 997 + 1 + 2.
        stats.codeSize = size - 3;
        stats.dataSize = 1;
        stats.cacheSize = 2;
        shadowOf(APP.getPackageManager()).addPackage(info, stats);
    }

    /** Puts a process (a sibling when name has no dot) in the foreground for three seconds. */
    private static void front(String name) {
        // A name without a dot gets the sibling prefix, so "puzzlezoo" stands for a sibling and
        // "com.other.game" is used as it is.
        RunningAppProcessInfo info = new RunningAppProcessInfo(name.contains(".") ? name : Siblings.PRE + name, 1, null);
        info.importance = RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
        shadowOf((ActivityManager) APP.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(Collections.singletonList(info));
        // Three seconds of main-looper time let the service's timed check run while the process is
        // in front.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
    }

    private static String launchesAndSizes() {
        StringBuilder text = new StringBuilder();
        for (FrequenceLaunch launch : DataSupport.findAll(FrequenceLaunch.class)) {
            text.append(launch.getPackageName()).append(' ');
        }
        for (SizeApps size : DataSupport.findAll(SizeApps.class)) {
            text.append(size.getPackageName()).append('=').append(size.getSizeL()).append(' ');
        }
        return text.toString().replace(Siblings.PRE, "");
    }

    @Test
    public void countsComingsToFrontAndStoresSizes() {
        sibling("puzzlezoo", 1000);
        sibling("drumparty", 2000);
        Siblings.install("com.other.game", "Other");
        ServiceController<MonitorService> service = Robolectric.buildService(MonitorService.class).create();
        // puzzlezoo is counted each time it comes back to the front after another app. The
        // non-sibling and the app's own package are not counted, and sizes are stored for the two
        // siblings only.
        front("puzzlezoo");
        front("com.other.game");
        front("puzzlezoo");
        front(APP.getPackageName());
        assertEquals("puzzlezoo puzzlezoo puzzlezoo=1000 drumparty=2000 ", launchesAndSizes());
        // After destroy the service no longer checks, so drumparty in front adds no row.
        service.destroy();
        front("drumparty");
        assertEquals(2, DataSupport.findAll(FrequenceLaunch.class).size());
        // a later start counts the app in front and measures again, one row a sibling
        sibling("puzzlezoo", 5000);
        Robolectric.buildService(MonitorService.class).create().destroy();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("puzzlezoo puzzlezoo drumparty puzzlezoo=5000 drumparty=2000 ", launchesAndSizes());
    }
}
