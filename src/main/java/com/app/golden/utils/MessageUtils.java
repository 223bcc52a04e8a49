/*
 * Shows messages as long toasts; success and failure look the same, and the no-internet case
 * reuses the failure toast with a fixed string.
 */
package com.app.golden.utils;

import android.content.Context;
import android.widget.Toast;

import com.app.golden.R;

public class MessageUtils {

    public static void showFailureMessage(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_LONG).show();
    }

    public static void showSuccessMessage(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_LONG).show();
    }

    public static void showNoInternetAvailable(Context context) {
        showFailureMessage(context, context.getString(R.string.txt_no_internet));
    }
}
