/*
 * Built through Builder, which requires cacheDir. The cache lives in a subfolder named after
 * cacheVersion, so each version keeps its entries in its own folder. clearAsync deletes that
 * folder recursively on an RxJava I/O worker.
 */
package com.torneza.newlink.httpservice.cache;

import com.torneza.newlink.httpservice.cache.converter.GsonCacheConverter;

import java.io.File;

import rx.functions.Action0;
import rx.schedulers.Schedulers;

/**
 * A disk cache of responses: one file per key under a versioned folder of cacheDir.
 */
public class RxCache {
    private final File mDir;

    private RxCache(Builder builder) {
        // E.g. cacheDir /data/cache with version 2 gives /data/cache/2.
        mDir = new File(builder.cacheDir, String.valueOf(builder.cacheVersion));
    }

    /**
     * Deletes every entry on an I/O thread.
     */
    public void clearAsync() {
        Schedulers.io().createWorker().schedule(new Action0() {
            @Override
            public void call() {
                delete(mDir);
            }
        });
    }

    private static boolean delete(File file) {
        boolean ok = true;
        // listFiles returns null for a plain file or for a missing or unreadable folder, which
        // ends the recursion there.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                ok &= delete(child);
            }
        }
        // A file that is already gone counts as deleted; the result is false if this entry or any
        // child could not be removed.
        return (!file.exists() || file.delete()) && ok;
    }

    public static final class Builder {
        private File cacheDir;
        private GsonCacheConverter converter;
        private long maxSize;
        /**
         * Stays 1 when cacheVersion is never called.
         */
        private int cacheVersion = 1;

        public Builder cacheDir(File dir) {
            cacheDir = dir;
            return this;
        }

        public Builder cacheConverter(GsonCacheConverter converter) {
            this.converter = converter;
            return this;
        }

        public Builder cacheMaxSize(long maxSize) {
            this.maxSize = maxSize;
            return this;
        }

        public Builder cacheVersion(int version) {
            cacheVersion = version;
            return this;
        }

        public RxCache build() {
            if (cacheDir == null) {
                throw new NullPointerException("cacheDir == null");
            }
            return new RxCache(this);
        }
    }
}
