package com.cydetec.anchang.util;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

/**
 * A device id that stays the same across starts: made once at random and kept in the app's preferences.
 */
public class OpenUDIDManager {
    private static final String PREFS = "openudid_prefs";
    private static final String KEY = "openudid";
    private static String sOpenUDID;

    /**
     * synchronized so two first calls in one process cannot each make and store a different id.
     */
    public static synchronized void sync(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String id = prefs.getString(KEY, null);
        if (id == null) {
            // A random UUID without its dashes: 32 hex characters.
            id = UUID.randomUUID().toString().replace("-", "");
            // apply stores in the background, but the id is used at once from memory.
            prefs.edit().putString(KEY, id).apply();
        }
        sOpenUDID = id;
    }

    public static boolean isInitialized() {
        return sOpenUDID != null;
    }

    /**
     * Null until sync has run; isInitialized tells.
     */
    public static String getOpenUDID() {
        return sOpenUDID;
    }
}
