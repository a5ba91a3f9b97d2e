package com.ke.base.deviceinfo.collector.base;

import android.content.Context;
import android.content.pm.PackageManager;

import java.util.HashMap;

/** One group of device facts, written into the shared collector map; collectDone marks it finished. */
public abstract class SubCollector {
    protected final Context mContext;
    /**
     * This map is shared with the other collectors, so every write locks the map itself.
     */
    private final HashMap<String, Object> mCollectorData;
    /**
     * volatile so that isDone reads the latest value from any thread.
     */
    private volatile boolean mDone;

    public SubCollector(Context context, HashMap<String, Object> collectorData) {
        mContext = context;
        mCollectorData = collectorData;
    }

    /** Permissions the real collection needs. */
    public abstract String[] getRequiredPermissions();

    /** Reads the facts from the device. */
    public abstract void doCollectAutomatically();

    /** Writes the facts' "unknown" values, used when a permission is missing. */
    public abstract void collectDefault();

    /** Collects for real when every required permission is granted, else writes the defaults. */
    public void collect() {
        // One missing permission is enough to write defaults; an empty array means real
        // collection.
        for (String permission : getRequiredPermissions()) {
            if (mContext.checkCallingOrSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                collectDefault();
                return;
            }
        }
        doCollectAutomatically();
    }

    protected void put(String key, Object value) {
        synchronized (mCollectorData) {
            mCollectorData.put(key, value);
        }
    }

    protected void collectDone() {
        mDone = true;
    }

    public boolean isDone() {
        return mDone;
    }
}
