/*
 * Placed in the OneSignal package so it can call those constructors and the open handler directly.
 * Tests use it to build payloads and hand the resulting objects to the app's handlers.
 */
package com.onesignal;

import android.app.Activity;
import android.content.Context;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Builds OneSignal's own notification and subscription objects, whose constructors are
 * package-private, and opens a notification as OneSignal does when it is tapped.
 */
public final class PushFixtures {

    private PushFixtures() {
    }

    public static JSONObject payload(String id, String title, String body) throws JSONException {
        // The custom field holds the notification id as a JSON string under i. Title and alert
        // become the notification's title and body.
        return new JSONObject().put("custom", new JSONObject().put("i", id).toString()).put("title", title).put("alert", body);
    }

    public static OSNotificationReceivedEvent received(Context context, JSONObject payload) {
        OSNotification notification = new OSNotification(payload);
        // The last argument is the current time in seconds.
        OSNotificationController controller = new OSNotificationController(context, notification, payload, false, true, System.currentTimeMillis() / 1000);
        return new OSNotificationReceivedEvent(controller, notification);
    }

    public static void open(Activity activity, JSONObject payload) {
        // The payload is passed as a one-element array, with its id read from the custom field.
        OneSignal.handleNotificationOpen(activity, new JSONArray().put(payload), OSNotificationFormatHelper.getOSNotificationIdFromJson(payload));
    }

    public static OSSubscriptionStateChanges subscribe(String userId) {
        OSSubscriptionState from = new OSSubscriptionState(false, false);
        OSSubscriptionState to = new OSSubscriptionState(false, true);
        // Only the new state gets the user id and a push token made from it. The old state is left
        // as constructed.
        to.setUserId(userId);
        to.setPushToken("push-token-" + userId);
        return new OSSubscriptionStateChanges(from, to);
    }
}
