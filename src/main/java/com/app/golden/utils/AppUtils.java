/*
 * Static helpers for an app-wide progress dialog, MD5 hex hashing, a connectivity check,
 * reformatting server dates, comparing dotted versions and validating emails. The dialog field is
 * the only state, so show and hide calls from different screens all act on the same dialog.
 */
package com.app.golden.utils;

import android.app.ProgressDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;
import android.util.Patterns;

import com.app.golden.R;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class AppUtils {

    /**
     * One dialog is shared by every screen; a second show while it is up keeps the one showing.
     */
    private static ProgressDialog progressDialog;

    /**
     * Builds a new dialog on the given context whenever none is showing, so pass an Activity
     * context, because a dialog needs a window.
     */
    public static void showProgressDialog(Context context) {
        if (progressDialog != null && progressDialog.isShowing()) {
            return;
        }
        progressDialog = new ProgressDialog(context);
        progressDialog.setMessage(context.getString(R.string.txt_please_wait));
        // It cannot be cancelled, so only hideProgressDialog closes it, and each show needs a
        // matching hide on both the success and the failure path.
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    public static void hideProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        // Cleared even when it was not showing, so the next show always builds a new dialog.
        progressDialog = null;
    }

    /**
     * Lower-case hex MD5 of the UTF-8 bytes, two digits a byte.
     */
    public static String md5(String text) {
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            StringBuilder hex = new StringBuilder();
            for (byte b : digest.digest(text.getBytes(StandardCharsets.UTF_8))) {
                // Masking with 0xff turns negative bytes into 0–255 before formatting, so byte -1
                // prints as ff and byte 10 as 0a.
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            // MD5 is a required algorithm on Java platforms; this only wraps the checked
            // exception.
            throw new IllegalStateException(e);
        }
    }

    public static boolean isInternetAvailable(Context context) {
        // getActiveNetworkInfo returns null when there is no network; "connected" means a link
        // exists, not that a server answers.
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnected();
    }

    /**
     * Turns the server's "yyyy-MM-dd HH:mm:ss" into "dd MMM yyyy, hh:mm a"; any other text is
     * shown as it came.
     */
    public static String getDateFormat(String serverDate) {
        // Null gives an empty string rather than the word null in a text view.
        if (serverDate == null) {
            return "";
        }
        try {
            Date date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH).parse(serverDate);
            return new SimpleDateFormat("dd MMM yyyy, hh:mm a", Locale.ENGLISH).format(date);
        } catch (ParseException e) {
            return serverDate;
        }
    }

    /**
     * Compares dotted versions part by part, so "4.10" and "4.2.1" are both newer than "4.2".
     */
    public static boolean isNewerVersion(String installed, String offered) {
        // split takes a regex, hence the escaped dot; a non-numeric part such as "4.2b" makes
        // parseInt throw NumberFormatException.
        String[] mine = installed.split("\\.");
        String[] theirs = offered.split("\\.");
        for (int i = 0; i < Math.max(mine.length, theirs.length); i++) {
            // Missing parts count as 0, so "4.2" and "4.2.0" are equal and the result is false.
            int part = i < mine.length ? Integer.parseInt(mine[i]) : 0;
            int offeredPart = i < theirs.length ? Integer.parseInt(theirs[i]) : 0;
            if (part != offeredPart) {
                // Decides at the first part that differs: for installed "5.0" and offered "4.9", 5
                // is not below 4, so the result is false.
                return part < offeredPart;
            }
        }
        // Equal versions do not count as newer.
        return false;
    }

    public static boolean isValidEmail(String email) {
        // A null or empty string fails before the pattern is tried.
        return !TextUtils.isEmpty(email) && Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }
}
