package com.cydetec.sdk.im.util;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import java.io.File;

/**
 * Where the IM SDK keeps files on this device: everything under the app's cache directory in "im",
 * recorded voice in "im/voice", and the voice files of one conversation in "im/voice/<convId>",
 * each named after the last path segment of its URL.
 */
public class FileCacheUtils {
    private static final String IM_DIR = "im";
    private static final String VOICE_DIR = "voice";

    public static File getCacheDir(Context context) {
        // Uses the external cache when available, else the internal one. The result can change
        // between calls if storage changes.
        File base = context.getExternalCacheDir() != null ? context.getExternalCacheDir() : context.getCacheDir();
        // Directories are only named here, never created. Callers make them before writing.
        return new File(base, IM_DIR);
    }

    public static File getVoiceCacheDir(Context context) {
        return new File(getCacheDir(context), VOICE_DIR);
    }

    public static File getConvVoiceCacheDir(Context context, long convId) {
        return new File(getVoiceCacheDir(context), String.valueOf(convId));
    }

    public static File getConvVoiceCacheFile(Context context, long convId, String fileName) {
        return new File(getConvVoiceCacheDir(context, convId), fileName);
    }

    /** The URL's last path segment ("a/b/c.mp3?x=1" gives "c.mp3"); the URL's hash when it has none. */
    public static String getNameFromUrl(String url) {
        // A null or empty URL yields an empty name.
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        String name = Uri.parse(url).getLastPathSegment();
        return TextUtils.isEmpty(name) ? String.valueOf(url.hashCode()) : name;
    }
}
