/*
 * Exercises push notification handling from end to end. A received notification is posted by the
 * app's handler. An opened one is stored as a pending id and reported when the dashboard opens. A
 * subscription change sends the user's token. OneSignal's event objects come from PushFixtures,
 * and the backend's recorded requests are checked by their field values.
 */
package com.app.golden;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.provider.Settings;

import com.app.golden.activity.DashboardNewActivity;
import com.app.golden.activity.SplashActivity;
import com.app.golden.backend.Backend;
import com.app.golden.notification.OnSignalNotificationReceivedHandler;
import com.app.golden.utils.MySharedPrefs;
import com.onesignal.PushFixtures;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class PushTest extends AppTestCase {

    @Test
    public void receivedNotificationIsShownInTheAppsChannelAndOpensSplash() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        OnSignalNotificationReceivedHandler handler = new OnSignalNotificationReceivedHandler();
        handler.remoteNotificationReceived(app, PushFixtures.received(app, PushFixtures.payload("n-1", "Offer", "Bonus today")));
        // The handler numbers each notification by its time in milliseconds.
        Thread.sleep(5);
        // The second payload has an empty title, which the handler replaces with a default title,
        // checked below.
        handler.remoteNotificationReceived(app, PushFixtures.received(app, PushFixtures.payload("n-2", "", "Match starts")));

        // Notifications are keyed by body text, and only those in the app's channel are kept, so
        // notifications in other channels do not count. Two with the same body would collapse into
        // one entry.
        Map<String, Notification> shown = new HashMap<>();
        for (Notification notification : shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications()) {
            if ("GOLDEN_444_CHANNEL".equals(notification.getChannelId())) {
                shown.put(notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString(), notification);
            }
        }
        assertEquals(2, shown.size());
        assertEquals("Offer", shown.get("Bonus today").extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("Golden444", shown.get("Match starts").extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        // The content intent opens the splash screen, so tapping a notification starts the app
        // from its first screen.
        assertEquals(SplashActivity.class.getName(), shadowOf(shown.get("Match starts").contentIntent).getSavedIntent().getComponent().getClassName());
    }

    @Test
    public void anOpenedNotificationIsCountedWhenTheDashboardOpensThenForgotten() throws Exception {
        // Fixes the device id that the count request must carry.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "device-1");
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Opening goes through OneSignal's own open handling, as a tap would.
        PushFixtures.open(splash, PushFixtures.payload("n-7", "Offer", "Bonus today"));
        // The id from the payload's custom field is stored in prefs under NotificationId.
        idleUntil(() -> "n-7".equals(MySharedPrefs.getString("NotificationId", "")));

        Robolectric.buildActivity(DashboardNewActivity.class).setup();
        // Opening the dashboard sends the count and then clears the stored id to an empty string,
        // so the same open is not counted twice.
        idleUntil(() -> "".equals(MySharedPrefs.getString("NotificationId", "")));
        Backend.Record count = backend.records("count-pushnotification").get(0);
        assertEquals("device-1", count.fields.get("device_id"));
        assertEquals("n-7", count.fields.get("notification_id"));
    }

    @Test
    public void subscribingSendsTheUserToken() {
        // The device id is placed in prefs directly, where StartTest shows the splash saving it.
        MySharedPrefs.putString("AndroidDeviceId", "device-1");
        DashboardNewActivity dashboard = Robolectric.buildActivity(DashboardNewActivity.class).setup().get();
        dashboard.onOSSubscriptionChanged(PushFixtures.subscribe("user-1"));
        idleUntil(() -> !backend.records("create-user-token").isEmpty());

        Backend.Record token = backend.records("create-user-token").get(0);
        // The token field carries the OneSignal user id, not the push token the fixture also sets.
        assertEquals("user-1", token.fields.get("token"));
        assertEquals("device-1", token.fields.get("device_id"));
        // app_type is sent as "1" here, as it is in the app-open count.
        assertEquals("1", token.fields.get("app_type"));
    }
}
