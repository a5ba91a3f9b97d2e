/*
 * Lets any process of the app publish a binder under a name and fetch it back, by calling the
 * Provider through ContentResolver.call with the method "add" or "get". The binder travels in a
 * Bundle under a single key. Because the Provider holds the map, every registered service is kept
 * in the provider's process and lives only as long as that process.
 */
package com.cydetec.svcmanager;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.IBinder;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * A registry of named binder services shared by the app's processes: every process adds and
 * looks up services through one provider (authority "&lt;package&gt;.svcmanager"), which keeps the
 * binders in its own process.
 */
public final class ServiceManager {
    private static final String KEY_BINDER = "binder";

    private ServiceManager() {
    }

    private static Uri uri(Context context) {
        // The Provider must be declared under this authority for the resolver's call to reach it.
        return Uri.parse("content://" + context.getPackageName() + ".svcmanager");
    }

    public static void addService(Context context, String name, IBinder service) {
        Bundle extras = new Bundle();
        extras.putBinder(KEY_BINDER, service);
        // A second add under the same name replaces the earlier binder.
        context.getContentResolver().call(uri(context), "add", name, extras);
    }

    /** The service's binder, or null when no process has added it. */
    public static IBinder getService(Context context, String name) {
        Bundle result = context.getContentResolver().call(uri(context), "get", name, null);
        return result == null ? null : result.getBinder(KEY_BINDER);
    }

    /** Keeps the registered binders. */
    public static class Provider extends ContentProvider {
        private final Map<String, IBinder> mServices = new ConcurrentHashMap<>();

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Bundle call(String method, String name, Bundle extras) {
            // An add that lacks a name or a binder is not stored; it falls through to the default
            // call handling.
            if ("add".equals(method) && name != null && extras != null && extras.getBinder(KEY_BINDER) != null) {
                mServices.put(name, extras.getBinder(KEY_BINDER));
                return null;
            }
            if ("get".equals(method) && name != null) {
                IBinder binder = mServices.get(name);
                // A binder whose hosting process has died counts as absent, so getService returns
                // null; the stale entry stays in the map until another add replaces it.
                if (binder == null || !binder.isBinderAlive()) {
                    return null;
                }
                Bundle result = new Bundle();
                result.putBinder(KEY_BINDER, binder);
                return result;
            }
            // Unknown methods go to ContentProvider's default call, which returns null.
            return super.call(method, name, extras);
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            // The provider serves no table, so query, insert, update and delete do nothing.
            return null;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            return 0;
        }
    }
}
