/*
 * Builds, off the main thread, a map from folder name to FolderEntity listing the device's
 * pictures. retrieveAllGallery returns an Observable that runs the media-store query on
 * Schedulers.io each time it is subscribed. The map keeps insertion order: the checked
 * all-pictures folder comes first, then each directory in the order its newest picture appears.
 * Within each folder the pictures stay newest first, so a folder's cover, its first picture, is
 * its newest.
 */
package com.cydetec.common.ui.gallery.core;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import com.cydetec.common.ui.gallery.entity.FolderEntity;
import com.cydetec.common.ui.gallery.entity.ImageEntity;

import java.io.File;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.Callable;

import rx.Observable;
import rx.schedulers.Schedulers;

/**
 * Reads the device's pictures from the media store, newest first, into folders: "全部图片" with
 * every picture comes first, then one folder per directory.
 */
public class GalleryMapUseCase {
    public static final String ALL_FOLDER = "全部图片";
    private final Context mContext;

    /**
     * Only the application context is kept, so the use case doesn't hold on to the caller's
     * activity.
     */
    private GalleryMapUseCase(Context context) {
        mContext = context.getApplicationContext();
    }

    public static GalleryMapUseCase createdUseCase(Context context) {
        return new GalleryMapUseCase(context);
    }

    public Observable<Map<String, FolderEntity>> retrieveAllGallery() {
        return Observable.fromCallable(new Callable<Map<String, FolderEntity>>() {
            @Override
            public Map<String, FolderEntity> call() {
                Map<String, FolderEntity> folders = new LinkedHashMap<>();
                FolderEntity all = new FolderEntity(ALL_FOLDER);
                all.setChecked(true);
                folders.put(ALL_FOLDER, all);
                // Only the file-path column is read, sorted by modification date, newest first. A
                // null cursor leaves just the empty all-pictures folder.
                Cursor cursor = mContext.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                        new String[]{MediaStore.Images.Media.DATA}, null, null,
                        MediaStore.Images.Media.DATE_MODIFIED + " DESC");
                if (cursor != null) {
                    try {
                        while (cursor.moveToNext()) {
                            String path = cursor.getString(0);
                            // Rows with no path, or whose file is no longer on disk, are skipped
                            // and appear in no folder.
                            if (path == null || !new File(path).exists()) {
                                continue;
                            }
                            ImageEntity image = new ImageEntity(path);
                            all.getImageEntities().add(image);
                            // Folders are keyed by the bare directory name, so two directories
                            // with the same name in different places share one folder.
                            String dir = new File(path).getParentFile().getName();
                            FolderEntity folder = folders.get(dir);
                            // A directory named 全部图片 matches the all-pictures key. Its pictures
                            // then go into a new folder that replaces the all-pictures entry at
                            // the head of the map.
                            if (folder == null || folder == all) {
                                folder = new FolderEntity(dir);
                                folders.put(dir, folder);
                            }
                            folder.getImageEntities().add(image);
                        }
                    } finally {
                        cursor.close();
                    }
                }
                return folders;
            }
        }).subscribeOn(Schedulers.io());
    }
}
