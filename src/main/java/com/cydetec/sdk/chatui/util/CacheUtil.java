/*
 * Static helpers for the chat image caches. They give a fixed directory under the app cache dir, a
 * disk budget derived from the volume holding that directory, and a memory budget derived from the
 * app's memory class.
 */
package com.cydetec.sdk.chatui.util;

import android.app.ActivityManager;
import android.content.Context;
import android.os.StatFs;

import java.io.File;

/** Sizes and places the chat image caches. */
public class CacheUtil {
    private static final long MIN_DISK_CACHE_SIZE = 5 * 1024 * 1024;
    private static final long MAX_DISK_CACHE_SIZE = 100 * 1024 * 1024;

    public static File createChatImageDiskCacheDir(Context context) {
        File dir = new File(context.getCacheDir(), "chatui-image-cache");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }

    /** 2% of the volume's space, between 5 MB and 100 MB. */
    public static long calculateDiskCacheSize(File dir) {
        long size = MIN_DISK_CACHE_SIZE;
        try {
            StatFs statFs = new StatFs(dir.getAbsolutePath());
            // Example: a 32 GiB volume gives about 655 MiB, which is clamped down to 100 MiB. If
            // StatFs rejects the path, the 5 MiB starting value stays.
            size = statFs.getBlockCountLong() * statFs.getBlockSizeLong() / 50;
        } catch (IllegalArgumentException ignored) {
        }
        return Math.max(Math.min(size, MAX_DISK_CACHE_SIZE), MIN_DISK_CACHE_SIZE);
    }

    /** A seventh of the app's memory class. */
    public static int calculateMemoryCacheSize(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Example: memory class 256 gives 268435456 / 7, about 36.6 MiB. Without an
        // ActivityManager the fallback of 16 gives about 2.3 MiB. The int product fits for any
        // memory class under 2048.
        int memoryClass = am == null ? 16 : am.getMemoryClass();
        return 1024 * 1024 * memoryClass / 7;
    }
}
