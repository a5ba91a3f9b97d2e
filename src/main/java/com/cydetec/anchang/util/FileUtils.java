package com.cydetec.anchang.util;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Environment;
import android.widget.Toast;

import com.cydetec.common.utils.ContextHolder;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * File helpers: copying a stream or bytes to a file, the storage root, and copying text to the clipboard.
 */
public class FileUtils {

    /** The external storage root. */
    public static String getSdRootPath() {
        // The absolute path as text; the storage may not be mounted.
        return Environment.getExternalStorageDirectory().getAbsolutePath();
    }

    /** Writes the stream to file (its folder made if missing); false when writing fails. */
    public static boolean copyToFile(InputStream in, File file) {
        File parent = file.getParentFile();
        // mkdirs is not checked. A folder that cannot be made makes the FileOutputStream throw,
        // and that gives false.
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        OutputStream out = null;
        try {
            // An existing file is overwritten from the start.
            out = new FileOutputStream(file);
            byte[] buffer = new byte[8192];
            int n;
            // read returns -1 at the end of the stream; each chunk of up to 8192 bytes is written
            // as read.
            while ((n = in.read(buffer)) >= 0) {
                out.write(buffer, 0, n);
            }
            // The input stream is left open; closing it is the caller's job.
            return true;
        } catch (IOException e) {
            // A failure can have a null message; LogUtils logs it as "null".
            LogUtils.e("FileUtils", e.getMessage());
            return false;
        } finally {
            // Closed on success and on failure alike. A failed close is ignored and does not
            // change the result.
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    /** Writes data to a file of that name in the app's external cache (or its cache); null when it fails. */
    public static File writerFile(byte[] data, String name) {
        Context context = ContextHolder.appContext();
        // The external cache is null when shared storage is unavailable. The internal cache is
        // then used.
        File dir = context.getExternalCacheDir() != null ? context.getExternalCacheDir() : context.getCacheDir();
        // The name is taken as given, so the same name replaces the earlier file.
        File file = new File(dir, name);
        return copyToFile(new java.io.ByteArrayInputStream(data), file) ? file : null;
    }

    /** Puts text on the clipboard and shows tip. */
    public static void copyText(String text, String tip) {
        Context context = ContextHolder.appContext();
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setPrimaryClip(ClipData.newPlainText("text", text));
        // A Toast needs a thread with a Looper, so this is called from the main thread.
        Toast.makeText(context, tip, Toast.LENGTH_SHORT).show();
    }
}
