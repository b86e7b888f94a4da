/*
 * Registers listeners in PackageChangeReceiver's three registration points, sends add and remove
 * broadcasts for a sibling, and checks the order of the calls and the stored uninstall records.
 * Every listener appends one line to the same list, so the list's order is the call order.
 */
package com.ralbetec.babybus.recommendInter.receiver;

import android.content.Intent;

import com.ralbetec.babybus.recommendInter.Siblings;
import com.ralbetec.babybus.recommendInter.bean.UninstallRecord;
import com.ralbetec.babybus.recommendInter.common.UninstallListHelper;
import com.ralbetec.babybus.recommendInter.interfaces.PackageChangeInterface;
import com.ralbetec.babybus.recommendInter.interfaces.ReceiverInterfaces;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.crud.DataSupport;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PackageChangeReceiverTest {

    /**
     * One line per call, appended by whichever listener was called.
     */
    private final List<String> heard = new ArrayList<String>();

    /** Hears the calls; a removal tells whether the uninstall record is there by then. */
    private ReceiverInterfaces listener(final String who) {
        return new ReceiverInterfaces() {
            public void packageAdded(String label, String pkg) {
                heard.add(who + " added " + label + " " + pkg.replace(Siblings.PRE, ""));
            }

            public void packageRemoved(String pkg) {
                // The record is looked up at the moment of the call, so "true" means the receiver
                // saved it before it told the listeners.
                heard.add(who + " removed " + UninstallListHelper.getInstance().isUninstallRecord(pkg));
            }
        };
    }

    @Test
    public void tellsListenersAndRecordsUninstalls() throws Exception {
        // Each listener is registered in a different way, and the expected strings fix the order
        // of the calls: fragment, then activity, then the list's interface.
        PackageChangeReceiver.addReceiverInterface(listener("fragment"));
        PackageChangeReceiver.setDownloadInterfaces(listener("activity"));
        PackageChangeReceiver.setPackageChangeInterface(new PackageChangeInterface() {
            public void packageAddSuccess() {
                heard.add("list added");
            }

            public void packageRemoveSuccess(String pkg) {
                heard.add("list removed " + pkg.replace(Siblings.PRE, ""));
            }
        });
        String pkg = Siblings.install("puzzlezoo", "Puzzle Zoo").packageName;
        Siblings.broadcast(Intent.ACTION_PACKAGE_ADDED, pkg);
        assertEquals("[fragment added Puzzle Zoo puzzlezoo, activity added Puzzle Zoo puzzlezoo, list added]", heard.toString());

        heard.clear();
        // The package is deleted before the removal broadcast, as it would be when it is really
        // uninstalled.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).deletePackage(pkg);
        Siblings.broadcast(Intent.ACTION_PACKAGE_REMOVED, pkg);
        assertEquals("[fragment removed true, activity removed true, list removed puzzlezoo]", heard.toString());
        // a second removal keeps one record; another maker's package gets none
        Siblings.broadcast(Intent.ACTION_PACKAGE_REMOVED, pkg);
        Siblings.broadcast(Intent.ACTION_PACKAGE_REMOVED, "com.other.game");
        List<UninstallRecord> records = DataSupport.findAll(UninstallRecord.class);
        assertEquals(1, records.size());
        assertEquals(pkg, records.get(0).getPackageName());
    }
}
