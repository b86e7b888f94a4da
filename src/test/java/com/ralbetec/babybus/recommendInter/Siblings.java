package com.ralbetec.babybus.recommendInter;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;

import org.junit.Assert;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/** Sibling apps installed through Robolectric's package manager, and package broadcasts. */
public class Siblings {

    public static final String PRE = "com.ralbetec.babybus.";

    /** Installs a package (PRE + name when name has no dot) with that label. */
    public static PackageInfo install(String name, String label) {
        PackageInfo info = new PackageInfo();
        // A name with a dot is taken as a full package name, e.g. "puzzlezoo" becomes PRE +
        // "puzzlezoo".
        info.packageName = name.contains(".") ? name : PRE + name;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = info.packageName;
        // A fixed label, so the app shows under it without a string resource.
        info.applicationInfo.nonLocalizedLabel = label;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
        return info;
    }

    /**
     * Delivers a "package:" broadcast to the manifest's receiver. Robolectric registers manifest
     * receivers without their data scheme, so sendBroadcast misses them: resolved here instead.
     */
    public static void broadcast(String action, String pkg) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(action, Uri.parse("package:" + pkg));
        List<ResolveInfo> found = app.getPackageManager().queryBroadcastReceivers(intent, 0);
        // Exactly one receiver must match; any other count fails instead of picking one.
        Assert.assertEquals(1, found.size());
        ((BroadcastReceiver) Class.forName(found.get(0).activityInfo.name).newInstance()).onReceive(app, intent);
        // Runs whatever the receiver posted to the main looper.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
