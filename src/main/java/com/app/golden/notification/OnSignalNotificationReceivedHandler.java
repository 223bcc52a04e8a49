/*
 * Intercepts each OneSignal push before display, recolors OneSignal's own notification, and then
 * builds and posts a separate local notification from the same title and body.
 * remoteNotificationReceived completes the event first and only then calls manageAppNotification.
 * That method sets up a channel on Android 8 and later and posts a notification whose tap opens
 * SplashActivity. Errors while building the local notification are caught and printed after
 * OneSignal has already been handed its copy.
 */
package com.app.golden.notification;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.app.golden.R;
import com.app.golden.activity.SplashActivity;
import com.onesignal.OSMutableNotification;
import com.onesignal.OSNotification;
import com.onesignal.OSNotificationReceivedEvent;
import com.onesignal.OneSignal;

import java.util.Calendar;

import org.json.JSONObject;

public class OnSignalNotificationReceivedHandler implements OneSignal.OSRemoteNotificationReceivedHandler {

    /**
     * Used by both the channel and the builder; on Android 8 and later a notification shows only
     * under a channel whose id matches this one.
     */
    private final String CHANNEL_ID = "GOLDEN_444_CHANNEL";

    @Override
    public void remoteNotificationReceived(Context context, OSNotificationReceivedEvent notificationReceivedEvent) {
        OSNotification notification = notificationReceivedEvent.getNotification();

        OSMutableNotification mutableNotification = notification.mutableCopy();
        mutableNotification.setExtender(new NotificationCompat.Extender() {
            @Override
            public NotificationCompat.Builder extend(NotificationCompat.Builder builder) {
                return builder.setColor(context.getResources().getColor(R.color.black));
            }
        });

        JSONObject data = notification.getAdditionalData();
        Log.i("OneSignalExample", "Received Notification Data: " + data);
        // Passing the recolored copy rather than null lets OneSignal go on and display it.
        notificationReceivedEvent.complete(mutableNotification);

        manageAppNotification(notificationReceivedEvent.getNotification(), context);
    }

    public void manageAppNotification(OSNotification notification, Context context) {
        try {

            String strTitle = notification.getTitle();
            String strMessage = notification.getBody();

            // A missing or empty title falls back to the app name, which is then used for the
            // channel name, ticker and content title.
            if (strTitle == null || strTitle.length() == 0)
                strTitle = context.getResources().getString(R.string.app_name);

            Bitmap largeIcon = BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_app_con);

            long when = Calendar.getInstance().getTimeInMillis();
            Uri alarmSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

            NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                int importance = NotificationManager.IMPORTANCE_DEFAULT;
                // Creating a channel whose id already exists can update its name and description,
                // but its importance, lights and vibration stay as they were when it was first
                // created.
                NotificationChannel mChannel = new NotificationChannel(CHANNEL_ID, strTitle, importance);

                mChannel.setDescription(strMessage);
                mChannel.enableLights(true);
                mChannel.enableVibration(true);
                mChannel.setLightColor(Color.GREEN);
                // The pattern alternates off and on times in milliseconds: start at once, buzz
                // 1000, pause 500, buzz 1000.
                mChannel.setVibrationPattern(new long[]{0, 1000, 500, 1000});
                notificationManager.createNotificationChannel(mChannel);
            }

            // The builder's sound and vibrate settings take effect below Android 8; from Android 8
            // the channel's settings govern instead.
            NotificationCompat.Builder noBuilder = new NotificationCompat.Builder(context, CHANNEL_ID)
                    .setTicker(strTitle)
                    .setContentTitle(strTitle)
                    .setContentText(strMessage)
                    .setOngoing(false)
                    .setAutoCancel(true)
                    .setWhen(when)
                    .setSound(alarmSound)
                    .setStyle(new NotificationCompat.BigTextStyle().bigText(strMessage))
                    .setVibrate(new long[]{0, 100, 100, 100, 100, 100})
                    .setSmallIcon(R.drawable.ic_stat_onesignal_default)
                    .setLargeIcon(largeIcon);

            Intent notificationIntent = new Intent(context, SplashActivity.class);
            // With CLEAR_TOP and SINGLE_TOP, a SplashActivity already in the task is brought
            // forward and the activities above it are cleared, instead of a new copy being stacked
            // on top.
            notificationIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, notificationIntent, PendingIntent.FLAG_ONE_SHOT);

            noBuilder.setContentIntent(pendingIntent);
            @SuppressLint("UnspecifiedImmutableFlag") Notification notificationObj = noBuilder.build();

            // The cast keeps only the low 32 bits of the millisecond time, so each post usually
            // gets its own id, while two posts in the same millisecond share one and the second
            // replaces the first.
            notificationManager.notify((int) when, notificationObj);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
