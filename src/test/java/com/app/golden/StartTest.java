/*
 * Checks the splash's start-up work: it saves the Android id under AndroidDeviceId, reports an app
 * open with that id and app type, and opens the new dashboard.
 */
package com.app.golden;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.provider.Settings;

import com.app.golden.activity.DashboardNewActivity;
import com.app.golden.activity.SplashActivity;
import com.app.golden.utils.MySharedPrefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StartTest extends AppTestCase {

    @Test
    public void splashSavesDeviceIdCountsTheOpenAndOpensNewDashboard() {
        // Seeds the secure Android id that the splash reads.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "device-1");
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();

        // Checked right after setup and before any idling, so the id is saved synchronously while
        // the splash starts.
        assertEquals("device-1", MySharedPrefs.getString("AndroidDeviceId", ""));
        // Waits for both the finish and the recorded request, since the test does not rely on
        // either coming first.
        idleUntil(() -> splash.isFinishing() && !backend.records("app-open-count").isEmpty());
        assertEquals("device-1", backend.records("app-open-count").get(0).fields.get("device_id"));
        assertEquals("1", backend.records("app-open-count").get(0).fields.get("app_type"));

        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(DashboardNewActivity.class.getName(), next.getComponent().getClassName());
    }
}
