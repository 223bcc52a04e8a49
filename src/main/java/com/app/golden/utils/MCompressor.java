/*
 * A single shared instance, holding the application context, turns a picture into a smaller JPEG
 * in the cache folder. compressAsFile first reads only the image bounds and picks a power-of-two
 * sample size. It then decodes at that size and writes the bitmap as a quality-75 JPEG. If
 * decoding or writing fails, it returns the input file instead.
 */
package com.app.golden.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Makes a smaller JPEG copy of a picture before it is uploaded.
 */
public class MCompressor {

    private static final int MAX_SIDE = 1280;
    private static final int QUALITY = 75;
    private static MCompressor instance;

    private final Context context;

    private MCompressor(Context context) {
        this.context = context;
    }

    public static MCompressor getDefault(Context context) {
        if (instance == null) {
            // The application context stops the singleton from holding an activity; later calls
            // ignore their argument.
            instance = new MCompressor(context.getApplicationContext());
        }
        return instance;
    }

    /**
     * Returns the copy in the cache folder, or the file itself when it can't be read as a picture.
     */
    public File compressAsFile(File file) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getAbsolutePath(), options);
        int sampleSize = 1;
        // Doubles the step while halving once more would still leave a side at 1280 or above. A
        // 4000x3000 image stops at 2 and decodes at 2000x1500, so decoded sides stay below 2560,
        // not below 1280. For an unreadable file the bounds are -1, the loop is skipped, and the
        // decode below returns null.
        while (options.outWidth / (sampleSize * 2) >= MAX_SIDE || options.outHeight / (sampleSize * 2) >= MAX_SIDE) {
            sampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sampleSize;
        Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath(), options);
        if (bitmap == null) {
            return file;
        }

        // The timestamp keeps file names distinct between calls.
        File compressed = new File(context.getCacheDir(), "compressed_" + System.currentTimeMillis() + ".jpg");
        try (FileOutputStream out = new FileOutputStream(compressed)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, QUALITY, out);
        } catch (IOException e) {
            e.printStackTrace();
            return file;
        } finally {
            // Frees the bitmap on both paths, whether the JPEG was written or writing failed.
            bitmap.recycle();
        }
        return compressed;
    }
}
