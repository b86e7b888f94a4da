package com.ralbetec.babybus.recommendInter;

import android.os.Looper;

import org.junit.rules.ExternalResource;
import org.robolectric.Shadows;

import java.util.concurrent.Callable;

import appstore.AppStoreServer;

/**
 * Runs the app-store stand-in on a free loopback port and points the JVM's HTTP proxy at it.
 */
public class AppStoreRule extends ExternalResource {

    public AppStoreServer server;

    @Override
    protected void before() throws Exception {
        start();
    }

    @Override
    protected void after() {
        stop();
    }

    public void start() throws Exception {
        // Port 0 lets the system pick a free port, so getPort() gives the one actually bound,
        // never 0.
        server = AppStoreServer.start(0);
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.getPort()));
    }

    public void stop() {
        if (server != null) {
            server.stop();
            server = null;
        }
    }

    /** Runs the main looper until the condition holds (network answers arrive on other threads). */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        // The 15 s deadline is checked only after the condition, so a condition that holds late
        // still passes.
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            // Queued main-thread work runs before each check, or answers posted there would never
            // land.
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not met in time");
            }
            Thread.sleep(20);
        }
    }
}
