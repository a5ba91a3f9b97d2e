package com.cydetec.sdk.chatui.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.cydetec.common.log.Logg;
import com.cydetec.common.utils.base.BitmapUtil;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/** Image compression for sending, and a bitmap fetched from a url. */
public class PhotoUtils {
    private static final String TAG = "PhotoUtils";

    /**
     * Scales the image so its longer side is at most boundary pixels, then writes it as JPEG to destPath at the
     * highest quality that keeps it under maxSize bytes (quality goes down to 10 at least).
     *
     * @return destPath, or null when the image cannot be read or written
     */
    public static String compressImage(String srcPath, String destPath, int boundary, int maxSize) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Reads only the dimensions; no pixels are allocated.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(srcPath, options);
        // An unreadable or non-image file leaves the size at -1, so null is returned.
        if (options.outWidth <= 0 || options.outHeight <= 0 || destPath == null) return null;
        int sample = 1;
        while (Math.max(options.outWidth, options.outHeight) / (sample * 2) >= boundary) sample *= 2;
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeFile(srcPath, options);
        if (bitmap == null) return null;
        int longer = Math.max(bitmap.getWidth(), bitmap.getHeight());
        if (longer > boundary) {
            // The exact scale down from the sampled size; e.g. 2000 → 1280 uses 0.64. Each side is
            // kept at least 1 px.
            float scale = boundary / (float) longer;
            Bitmap scaled = Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(bitmap.getWidth() * scale)),
                    Math.max(1, Math.round(bitmap.getHeight() * scale)), true);
            // createScaledBitmap may hand back the same bitmap, so the source is recycled only
            // when a new one was made.
            if (scaled != bitmap) bitmap.recycle();
            bitmap = scaled;
        }
        File dest = new File(destPath);
        // A bare file name has no parent, so it is written to the current directory.
        boolean saved = BitmapUtil.saveBitmapToFile(dest.getParent() == null ? "." : dest.getParent(), dest.getName(), bitmap, maxSize);
        // Recycled whether or not the write succeeded; the bitmap is not used after this.
        bitmap.recycle();
        if (!saved) Logg.w(TAG, "compressImage: cannot write " + destPath);
        return saved ? destPath : null;
    }

    /** Downloads and decodes the image at url; null on any failure. Call off the main thread. */
    public static Bitmap getbitmapFromNetWork(String url) {
        if (url == null || url.isEmpty()) return null;
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            // 10 s to connect and 10 s between reads, so a stalled server ends in an IOException.
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            try (InputStream in = connection.getInputStream()) {
                // decodeStream gives null for data that is not an image, and that null is returned
                // as is.
                return BitmapFactory.decodeStream(in);
            }
        } catch (IOException | RuntimeException e) {
            Logg.w(TAG, "getbitmapFromNetWork failed: " + e);
            return null;
        } finally {
            // Runs on every path, including after a successful decode.
            if (connection != null) connection.disconnect();
        }
    }
}
