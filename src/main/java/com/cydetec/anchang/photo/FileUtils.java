package com.cydetec.anchang.photo;

import android.graphics.Bitmap;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Where the photo screens keep a picture they made (a cropped head picture): the folder anchang/photo on the
 * external storage.
 */
public class FileUtils {

    /**
     * Shared by both save methods, so the folder exists before any file in it is named or opened.
     */
    private static File dir() {
        File dir = new File(Environment.getExternalStorageDirectory(), "anchang/photo");
        // mkdirs also returns false when the folder already exists, so its result is not checked.
        // A folder that cannot be made shows up as a failed write in saveBitmap.
        dir.mkdirs();
        return dir;
    }

    /** Writes the bitmap as a JPEG named name.jpg; null when it cannot be written. */
    public static File saveBitmap(Bitmap bitmap, String name) {
        File file = new File(dir(), name + ".jpg");
        try {
            FileOutputStream out = new FileOutputStream(file);
            // JPEG at quality 90. An existing name.jpg is overwritten.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            out.close();
            return file;
        } catch (IOException e) {
            return null;
        }
    }

    /** The file name.jpg in the folder, for the caller to write the bitmap into. */
    public static File saveBitmap2(Bitmap bitmap, String name) {
        // Makes the folder but writes nothing. The caller opens and fills the returned file.
        return new File(dir(), name + ".jpg");
    }
}
