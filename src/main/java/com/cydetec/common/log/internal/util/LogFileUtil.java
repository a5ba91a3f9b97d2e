package com.cydetec.common.log.internal.util;

import android.content.Context;

import com.cydetec.common.log.LogSdk;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Where the log library keeps its files: log/ for the text logs, push/ for the zips waiting for
 * upload, both under the app's files root. A zip is named log_&lt;time&gt;_&lt;crash&gt;.zip, and the
 * upload reads the time and crash flag back from that name.
 */
public final class LogFileUtil {
    private static final String LOG_DIR = "log";
    private static final String PUSH_DIR = "push";

    private LogFileUtil() {
    }

    /** The files root of the app given to LogSdk, or null before LogSdk.init. */
    public static File getSdRoot() {
        Context context = LogSdk.getContext();
        if (context == null) {
            return null;
        }
        // The external app files dir, or the internal files dir when external storage is not
        // available.
        File root = context.getExternalFilesDir(null);
        return root != null ? root : context.getFilesDir();
    }

    private static File dir(String name) {
        File root = getSdRoot();
        if (root == null) {
            return null;
        }
        File dir = new File(root, name);
        // Null when the dir is missing and cannot be made; callers then write nothing.
        if (!dir.exists() && !dir.mkdirs()) {
            return null;
        }
        return dir;
    }

    public static File getLogDir(Context context) {
        return dir(LOG_DIR);
    }

    public static File getPushDir(Context context) {
        return dir(PUSH_DIR);
    }

    public static File[] getPushFiles(Context context) {
        File dir = getPushDir(context);
        File[] files = dir == null ? null : dir.listFiles();
        // An empty array instead of null when the dir is missing or cannot be listed.
        return files == null ? new File[0] : files;
    }

    public static String getLogZipName(Context context) {
        // Crash flag 0, so a zip named here never reads back as a crash: log_<ms>_0.zip.
        return "log_" + System.currentTimeMillis() + "_0.zip";
    }

    public static long getCrashTimeFromZipFile(File zip) {
        // Example: log_1234_1.zip splits into "log", "1234", "1" and gives 1234; a name without a
        // numeric second part falls back to the file's modified time.
        String[] parts = zip.getName().replace(".zip", "").split("_");
        try {
            return parts.length > 1 ? Long.parseLong(parts[1]) : zip.lastModified();
        } catch (NumberFormatException e) {
            return zip.lastModified();
        }
    }

    public static int getIsCrashFromZipFile(File zip) {
        String[] parts = zip.getName().replace(".zip", "").split("_");
        // Only a third part of exactly "1" counts; log_1234_0.zip and log_1234.zip give 0.
        return parts.length > 2 && "1".equals(parts[2]) ? 1 : 0;
    }

    /** Cuts file into pieces of at most maxLen bytes, written to outDir as name.0, name.1, ... */
    public static File[] splitFile(File file, int maxLen, String outDir) {
        List<File> out = new ArrayList<>();
        byte[] buf = new byte[8192];
        try (InputStream in = new FileInputStream(file)) {
            int index = 0;
            int n = 0;
            // Each pass fills one piece and the loop ends when a read hits the end. Example:
            // 8,000,000 bytes with maxLen 4,000,000 makes .0 and .1, then an empty .2 that is
            // deleted.
            while (n != -1) {
                File piece = new File(outDir, file.getName() + "." + index++);
                long written = 0;
                try (OutputStream os = new FileOutputStream(piece)) {
                    // The read size is capped, so a piece never exceeds maxLen bytes.
                    while (written < maxLen && (n = in.read(buf, 0, (int) Math.min(buf.length, maxLen - written))) != -1) {
                        os.write(buf, 0, n);
                        written += n;
                    }
                }
                if (written > 0) {
                    out.add(piece);
                } else {
                    piece.delete();
                }
            }
        } catch (IOException e) {
            // On an I/O error, only the pieces completed before it are returned.
            return out.toArray(new File[0]);
        }
        return out.toArray(new File[0]);
    }

    /** A zip above the 4 MB upload limit is cut in pieces; a smaller one is returned as it is. */
    public static File[] splitZipFile(File zip, Context context) {
        // 4,000,000 bytes. Example: a 9,000,000-byte zip becomes pieces of 4,000,000, 4,000,000
        // and 1,000,000 bytes in its own dir.
        int max = 4000000;
        // A zip of exactly the limit is sent whole.
        if (zip.length() <= max) {
            return new File[]{zip};
        }
        return splitFile(zip, max, zip.getParent());
    }
}
