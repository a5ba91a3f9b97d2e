package com.cydetec.common.utils.base;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public final class BitmapUtil {
    private BitmapUtil() {
    }

    /**
     * Writes the bitmap as JPEG to dir/name, lowering the quality until it is at most maxBytes
     * (or quality 10 is reached). False when the file can't be written.
     */
    public static boolean saveBitmapToFile(String dir, String name, Bitmap bitmap, int maxBytes) {
        if (bitmap == null) {
            return false;
        }
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        int quality = 100;
        // Compressed into memory first so the file is written only once, at the final quality.
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, bos);
        // Quality drops by 10 from 100, so 10 is the lowest tried, and the result can still be
        // larger than maxBytes.
        while (bos.size() > maxBytes && quality > 10) {
            quality -= 10;
            bos.reset();
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, bos);
        }
        File folder = new File(dir);
        if (!folder.exists()) {
            // A failed mkdirs is not reported here; it shows up as an IOException when the file is
            // opened.
            folder.mkdirs();
        }
        try (FileOutputStream fos = new FileOutputStream(new File(folder, name))) {
            bos.writeTo(fos);
            return true;
        } catch (IOException e) {
            return false;
        }
    }
}
