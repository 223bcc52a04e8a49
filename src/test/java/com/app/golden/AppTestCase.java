package com.app.golden;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.app.golden.backend.Backend;
import com.app.golden.utils.MySharedPrefs;

import org.junit.After;
import org.junit.Before;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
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
        backend.start(0);
        System.setProperty("golden.api.url", backend.url());
        MySharedPrefs.init(RuntimeEnvironment.getApplication());
    }

    @After
    public void stopBackend() {
        backend.stop();
        System.clearProperty("golden.api.url");
    }

    /** Runs the main looper until the condition holds, as replies arrive from the stand-in. */
    protected static void idleUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        fail("condition not met in time");
    }

    protected static String lastToast() {
        return ShadowToast.getTextOfLatestToast();
    }
}
