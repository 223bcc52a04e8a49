/*
 * On start it first sets up the shared preferences and stores the device's Android id. It then
 * reports an app open with that id and the build type. It sets up push notifications and saves the
 * id of any notification that gets opened. After a fixed delay it opens the dashboard and closes
 * itself.
 */
package com.app.golden.activity;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;

import com.app.golden.R;
import com.app.golden.retrofit.ApiCall;
import com.app.golden.retrofit.OnApiResponse;
import com.app.golden.utils.MySharedPrefs;
import com.onesignal.OneSignal;

public class SplashActivity extends AppCompatActivity {

    /**
     * Milliseconds the splash stays on screen before the dashboard opens, whatever the open-count
     * call returns.
     */
    private static final long SPLASH_TIME = 1500;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        // Must come first, because the putString calls below use the preferences object that init
        // sets.
        MySharedPrefs.init(this);
        String deviceId = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
        MySharedPrefs.putString("AndroidDeviceId", deviceId);

        // App type "2" is a debug build and "1" a release, as the dashboard sends it with the token.
        boolean isDebuggable = (0 != (getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE));
        // Fire-and-forget: the timer below does not wait for this call to answer.
        new ApiCall(this).appOpenCount(onApiResponseAppOpenCount, deviceId, isDebuggable ? "2" : "1");

        // Push: an opened notification's id is kept for the dashboard to count.
        OneSignal.initWithContext(this);
        OneSignal.setAppId(getString(R.string.onesignal_app_id));
        OneSignal.setNotificationOpenedHandler(result ->
                MySharedPrefs.putString("NotificationId", result.getNotification().getNotificationId()));

        // The dashboard opens after the delay even if the count call has not answered yet;
        // finishing keeps back from returning to the splash.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                startActivity(new Intent(SplashActivity.this, DashboardNewActivity.class));
                finish();
            }
        }, SPLASH_TIME);
    }

    /**
     * Only logs the reply, so nothing the user sees depends on the count call.
     */
    private final OnApiResponse onApiResponseAppOpenCount = new OnApiResponse() {
        @Override
        public void onSuccess(String response) {
            Log.d("Splash", "App open counted: " + response);
        }

        @Override
        public void onFailed(String message) {
        }
    };
}
