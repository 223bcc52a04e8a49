package com.app.golden;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.app.golden.backend.Backend;
import com.app.golden.utils.MySharedPrefs;

import org.junit.After;
import org.junit.Before;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.function.BooleanSupplier;

/**
 * Starts the backend stand-in on a free loopback port and points the app's ApiManager at it.
 */
public abstract class AppTestCase {

    protected Backend backend;

    @Before
    public void startBackend() throws IOException {
        backend = new Backend();
        // Port 0 lets the system pick a free port, so url() gives a real address only once start
        // has run.
        backend.start(0);
        // Set before any activity is built, because the app's ApiManager is pointed at the backend
        // through this property; stopBackend clears it so no later test inherits it.
        System.setProperty("golden.api.url", backend.url());
        // MySharedPrefs needs the application before any test puts or reads a value through it.
        MySharedPrefs.init(RuntimeEnvironment.getApplication());
    }

    /**
     * As on a device, external storage is one folder for the whole run, which FileProvider keeps
     * its roots for, and the public Pictures folder lies inside it.
     */
    @Before
    public void placeExternalStorage() {
        Path external = Paths.get("target", "external-storage").toAbsolutePath();
        ShadowEnvironment.setExternalStorageDirectory(external);
        ShadowEnvironment.setExternalStoragePublicDirectory(external);
    }

    @After
    public void stopBackend() {
        backend.stop();
        System.clearProperty("golden.api.url");
    }

    /** Runs the main looper until the condition holds, as replies arrive from the stand-in. */
    protected static void idleUntil(BooleanSupplier condition) {
        // Ten seconds of real time at most.
        long end = System.currentTimeMillis() + 10_000;
        while (System.currentTimeMillis() < end) {
            // Each pass moves the main looper 50 ms of clock time, then sleeps 20 ms of real time
            // so replies from the backend's own threads can be posted.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // Keeps the interrupt flag and goes on polling until the deadline.
                Thread.currentThread().interrupt();
            }
        }
        // Reached only when the deadline passes with the condition still false.
        fail("condition not met in time");
    }

    protected static String lastToast() {
        return ShadowToast.getTextOfLatestToast();
    }
}
