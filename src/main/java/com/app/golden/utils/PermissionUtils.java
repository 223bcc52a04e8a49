/*
 * Checks a list of runtime permissions and reports the result through PermissionCallback.
 */
package com.app.golden.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

public class PermissionUtils {

    /**
     * The request code the screen receives in its permission-result callback.
     */
    private static final int PERMISSION_REQUEST_CODE = 501;

    public interface PermissionCallback {
        void onGrantedAll();

        void onDeny(List<String> listDeniedPermission);
    }

    /**
     * All granted calls onGrantedAll; otherwise the missing ones are requested from the screen
     * and handed to onDeny.
     */
    public void checkPermission(Context context, List<String> permissions, PermissionCallback callback) {
        List<String> denied = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                denied.add(permission);
            }
        }
        // An empty input list counts as all granted.
        if (denied.isEmpty()) {
            callback.onGrantedAll();
        } else {
            // Only an Activity can show the system prompt; for any other context the missing
            // permissions are just reported.
            if (context instanceof Activity) {
                ActivityCompat.requestPermissions((Activity) context, denied.toArray(new String[0]), PERMISSION_REQUEST_CODE);
            }
            // Runs at once, before the user answers the prompt, so the list holds the permissions
            // missing now, not the ones refused.
            callback.onDeny(denied);
        }
    }
}
