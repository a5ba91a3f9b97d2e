/*
 * Reads the media store's pictures into a cached list of albums. getHelper lazily makes one shared
 * instance, and init must give it a context before the first getImagesBucketList, because
 * buildBuckets queries through the resolver that init sets. The result stays in buckets until a
 * refresh, and each call hands out a new list that holds the same ImageBucket objects.
 */
package com.cydetec.anchang.photo;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Reads the phone's pictures from the media store and groups them by album (bucket), newest first.
 */
public class AlbumHelper {
    /**
     * The one instance, created by the first getHelper call.
     */
    private static AlbumHelper instance;
    /**
     * Set by the first init only; later init calls keep this resolver.
     */
    private ContentResolver resolver;
    private final List<ImageBucket> buckets = new ArrayList<>();
    /**
     * Stays false until buildBuckets has run once; after that, a call without refresh returns the
     * cached albums.
     */
    private boolean loaded;

    private AlbumHelper() {
    }

    public static synchronized AlbumHelper getHelper() {
        if (instance == null) {
            instance = new AlbumHelper();
        }
        return instance;
    }

    public void init(Context context) {
        if (resolver == null) {
            resolver = context.getContentResolver();
        }
    }

    /** The albums with their pictures; refresh reads the media store again instead of the last result. */
    public List<ImageBucket> getImagesBucketList(boolean refresh) {
        if (refresh || !loaded) {
            buildBuckets();
        }
        // A new list, so a caller adding or removing entries leaves the cache alone, though the
        // buckets inside are shared.
        return new ArrayList<>(buckets);
    }

    private void buildBuckets() {
        // Insertion order keeps albums in order of first appearance. With rows arriving newest
        // first as A, B, A, album A (2 pictures) comes before B (1).
        Map<String, ImageBucket> byId = new LinkedHashMap<>();
        String[] columns = {MediaStore.Images.Media._ID, MediaStore.Images.Media.BUCKET_ID,
                MediaStore.Images.Media.BUCKET_DISPLAY_NAME, MediaStore.Images.Media.DATA};
        // Indexes 0 to 3 in the getString calls below follow the order of the columns array.
        Cursor cursor = resolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, columns, null, null,
                MediaStore.Images.Media.DATE_MODIFIED + " DESC");
        // A null cursor leaves byId empty, so the cache becomes an empty list and loaded is still
        // set.
        if (cursor != null) {
            try {
                while (cursor.moveToNext()) {
                    String bucketId = cursor.getString(1);
                    ImageBucket bucket = byId.get(bucketId);
                    if (bucket == null) {
                        bucket = new ImageBucket();
                        bucket.bucketName = cursor.getString(2);
                        bucket.imageList = new ArrayList<>();
                        byId.put(bucketId, bucket);
                    }
                    ImageItem item = new ImageItem();
                    item.imageId = cursor.getString(0);
                    item.imagePath = cursor.getString(3);
                    // No separate thumbnail is read; the full picture path serves as the
                    // thumbnail.
                    item.thumbnailPath = item.imagePath;
                    bucket.imageList.add(item);
                    bucket.count++;
                }
            } finally {
                cursor.close();
            }
        }
        // Cleared only after the query, so the old result is replaced rather than appended to.
        buckets.clear();
        buckets.addAll(byId.values());
        loaded = true;
    }
}
