/*
 * Deletes any earlier APK in the app's external downloads folder and queues the URL with the
 * system download manager to that file. It then registers a receiver for download-complete
 * broadcasts. When the broadcast for its own download id arrives, it wraps the file in a
 * FileProvider URI, opens it with the package installer and unregisters itself. Build it with a
 * context and a URL, then call enqueueDownload once for each download.
 */
package com.app.golden.utils;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Environment;

import androidx.core.content.FileProvider;

import com.app.golden.R;

import java.io.File;

/**
 * Downloads the new APK with the system download manager, then hands it to the installer.
 */
public class DownloadController {

    /**
     * A fixed name, so each download goes to the same path.
     */
    private static final String FILE_NAME = "Golden444.apk";
    private static final String MIME_TYPE = "application/vnd.android.package-archive";

    private final Context context;
    private final String url;

    public DownloadController(Context context, String url) {
        this.context = context;
        this.url = url;
    }

    public void enqueueDownload() {
        File destination = new File(context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), FILE_NAME);
        // Removes the copy left by an earlier download so the fixed path holds only the new file.
        if (destination.exists()) {
            destination.delete();
        }

        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
        request.setMimeType(MIME_TYPE);
        request.setTitle(context.getString(R.string.app_name));
        // The file sits in the app's own external folder; the installer gets at it through the
        // FileProvider URI built below.
        request.setDestinationUri(Uri.fromFile(destination));

        DownloadManager downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        long downloadId = downloadManager.enqueue(request);

        context.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context ctx, Intent intent) {
                // The broadcast is sent for every download-manager download; other ids are ignored
                // and the receiver stays registered.
                if (intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1) != downloadId) {
                    return;
                }
                // The authority string must match a provider declared for the app, otherwise
                // getUriForFile throws.
                Uri apkUri = FileProvider.getUriForFile(context, "com.app.golden.provider", destination);
                Intent install = new Intent(Intent.ACTION_VIEW)
                        .setDataAndType(apkUri, MIME_TYPE)
                        .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(install);
                // Unregistered after the first matching broadcast, so each receiver handles
                // exactly one download.
                context.unregisterReceiver(this);
            }
        }, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
    }
}
