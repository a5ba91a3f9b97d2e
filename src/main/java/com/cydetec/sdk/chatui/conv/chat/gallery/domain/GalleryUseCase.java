/*
 * Reads the device media store for images and videos through two CursorLoaders. Each row becomes
 * an ImageItem, and rows whose file does not exist are dropped. As a side effect, every item is
 * filed into a per-directory FolderEntity held in the shared mItems list. interactor() zips the
 * two item lists through FolderFun and wraps the merged list in an "all" folder placed first. It
 * then appends the directory folders from mItems, pooling every video folder into one folder
 * inserted at index 1. Because toList emits only after a cursor is fully read, mItems is complete
 * before the final map reads it.
 */
package com.cydetec.sdk.chatui.conv.chat.gallery.domain;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;
import android.support.v4.content.CursorLoader;
import android.text.TextUtils;

import com.cydetec.httpservice.adapter.rxadapter.SchedulersCompat;
import com.cydetec.sdk.chatui.R;
import com.cydetec.sdk.chatui.conv.bean.FolderEntity;
import com.cydetec.sdk.chatui.conv.bean.ImageItem;
import com.cydetec.sdk.chatui.conv.chat.gallery.GalleryActivity;
import com.cydetec.sdk.chatui.util.ChatUiSp;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.subscriptions.Subscriptions;

public class GalleryUseCase extends UseCase<List<FolderEntity>>{
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Column order matters: index 0 is the path, 1 the display name and 2 the date. The row
     * mapping reads by these indices, and the loader's sort order uses index 2.
     */
    private final static String[] GALLERY_PROJECTION = new String[]{
            MediaStore.Images.Media.DATA,
            MediaStore.Images.Media.DISPLAY_NAME,
            MediaStore.Images.Media.DATE_ADDED,
            MediaStore.Images.Media._ID
    };
    /**
     * Videos use the modified time at index 2, where images use the added time. The merged sort in
     * FolderFun therefore compares added times of images with modified times of videos.
     */
    private final static String[] GALLERY_VIDEO_PROJECTION = new String[]{
            MediaStore.Video.Media.DATA,
            MediaStore.Video.Media.DISPLAY_NAME,
            MediaStore.Video.Media.DATE_MODIFIED,
            MediaStore.Video.Media._ID
    };
    private final static String VIDEO_ENABLE = "enable";
    private final static String VIDEO_DISABLE = "disable";
    private Context mContext;
    private final CursorLoader mCursorLoader;//照片CursorLoader
    private final CursorLoader mVideoCursorLoader;//视频CursorLoader
    private boolean isEnableVideo = false;   //是否打开视频业务
    /**
     * Directory folders built up by the doOnNext step. contains and indexOf rely on FolderEntity's
     * equals to decide whether a folder is already present.
     */
    private List<FolderEntity> mItems = new ArrayList<>();
    private String mFolderTitle;
    /**
     * mFolderEntity and mImageEntity are used here only to call newInstance for fresh objects.
     */
    private FolderEntity mFolderEntity = new FolderEntity();
    private ImageItem mImageEntity = new ImageItem();

    /**
     * Private so that instances come from createdUseCase. The title and isEnableVideo are fixed
     * here and are not re-read later.
     */
    private GalleryUseCase(Context context) {
        String videoPolicy = ChatUiSp.getInstance().getVideoPolicy();
        mContext = context;
        // Video is enabled only when the policy is exactly "enable" and GalleryActivity.mFrom is
        // not 1. FolderFun checks only the policy, so when mFrom is 1 videos can still be merged
        // and are stripped later in interactor.
        if (TextUtils.equals(videoPolicy, VIDEO_ENABLE) && GalleryActivity.mFrom != 1) {
            isEnableVideo = true;
            mFolderTitle = context.getResources().getString(R.string.chatui_chat_gallery_pictures_and_videos);
        } else {
            isEnableVideo = false;
            mFolderTitle = context.getResources().getString(R.string.chatui_chat_gallery_all_pictures);
        }
        // Both loaders query the whole external collection with no selection, sorted by the
        // index-2 date, descending.
        mCursorLoader = new CursorLoader(context, MediaStore.Images.Media.EXTERNAL_CONTENT_URI, GALLERY_PROJECTION, null, null, GALLERY_PROJECTION[2] + " DESC");//照片
        mVideoCursorLoader = new CursorLoader(context, MediaStore.Video.Media.EXTERNAL_CONTENT_URI, GALLERY_VIDEO_PROJECTION, null, null, GALLERY_VIDEO_PROJECTION[2] + " DESC");//视频
    }

    public static GalleryUseCase createdUseCase(Context context) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 10944, new Class[]{Context.class}, GalleryUseCase.class);
        if (proxyResult.isSupported) {
            return (GalleryUseCase) proxyResult.result;
        }
        return new GalleryUseCase(context);
    }

    // loadType: 0 照片, 1 视频
    private Observable<List<ImageItem>> getLoaderObservable(final int loadType, final CursorLoader cursorLoader) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{loadType, cursorLoader}, this, changeQuickRedirect, false, 10945, new Class[]{Integer.TYPE, CursorLoader.class}, Observable.class);
        if (proxyResult.isSupported) {
            return (Observable) proxyResult.result;
        }
        // On subscribe, this loads the cursor synchronously on the subscribing thread and emits
        // the same Cursor object once per row. That works only because map reads the columns
        // before the next moveToNext.
        return Observable.create(new Observable.OnSubscribe<Cursor>() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void call(final Subscriber<? super Cursor> subscriber) {
                if (PatchProxy.proxy(new Object[]{subscriber}, this, changeQuickRedirect, false, 10950, new Class[]{Subscriber.class}, Void.TYPE).isSupported) {
                    return;
                }
                final Cursor cursor = cursorLoader.loadInBackground();
                // The cleanup registered here runs on unsubscribe: if the loader is started and
                // the cursor is still open, it cancels the load and closes the cursor.
                subscriber.add(Subscriptions.create(new Action0() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void call() {
                        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 10951, new Class[0], Void.TYPE).isSupported) {
                            return;
                        }
                        if (cursorLoader.isStarted() && cursor != null && !cursor.isClosed()) {
                            cursorLoader.cancelLoad();
                            cursor.close();
                        }
                    }
                }));
                if (!subscriber.isUnsubscribed()) {
                    if (cursor == null) {
                        // A null cursor ends this stream with an error, and the error propagates
                        // through the zip, so interactor delivers no folder list at all.
                        subscriber.onError(new NullPointerException("cursor must not be null"));
                    } else {
                        while (cursor.moveToNext()) {
                            subscriber.onNext(cursor);
                        }
                        // The cursor is closed before onCompleted, which lets toList emit the
                        // collected list.
                        cursor.close();
                        subscriber.onCompleted();
                    }
                }
            }
        }).map(new Func1<Cursor, ImageItem>() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public ImageItem call(Cursor cursor) {
                PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{cursor}, this, changeQuickRedirect, false, 10949, new Class[]{Cursor.class}, ImageItem.class);
                if (proxyResult.isSupported) {
                    return (ImageItem) proxyResult.result;
                }
                String path = null, name = null;
                long date = 0;
                // loadType picks the projection. Any value other than 0 or 1 leaves the path null
                // and the date 0, and the filter below then drops the item.
                if (loadType == 0) {
                    path = cursor.getString(cursor.getColumnIndexOrThrow(GALLERY_PROJECTION[0]));
                    name = cursor.getString(cursor.getColumnIndexOrThrow(GALLERY_PROJECTION[1]));
                    date = cursor.getLong(cursor.getColumnIndexOrThrow(GALLERY_PROJECTION[2]));
                } else if (loadType == 1) {
                    path = cursor.getString(cursor.getColumnIndexOrThrow(GALLERY_VIDEO_PROJECTION[0]));
                    name = cursor.getString(cursor.getColumnIndexOrThrow(GALLERY_VIDEO_PROJECTION[1]));
                    date = cursor.getLong(cursor.getColumnIndexOrThrow(GALLERY_VIDEO_PROJECTION[2]));
                }
                ImageItem imageEntity = mImageEntity.newInstance();
                imageEntity.setImagePath(path);
                imageEntity.setImageName(name);
                imageEntity.setDate(date);
                // The type value (0 image, 1 video) later routes videos into the all-videos folder
                // and lets interactor strip videos when video is disabled.
                imageEntity.setType(loadType);
                return imageEntity;
            }
        }).filter(new Func1<ImageItem, Boolean>() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public Boolean call(ImageItem imageEntity) {
                PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{imageEntity}, this, changeQuickRedirect, false, 10948, new Class[]{ImageItem.class}, Boolean.class);
                if (proxyResult.isSupported) {
                    return (Boolean) proxyResult.result;
                }
                // Items are kept only when the path is non-null, the file exists and it has a
                // parent. This guarantees that getParentFile in the next step is non-null.
                if (imageEntity.getImagePath() == null) {
                    return false;
                }
                File file = new File(imageEntity.getImagePath());
                File folder = file.getParentFile();
                return file.exists() && folder != null;
            }
        }).doOnNext(new Action1<ImageItem>() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void call(ImageItem imageEntity) {
                if (PatchProxy.proxy(new Object[]{imageEntity}, this, changeQuickRedirect, false, 10947, new Class[]{ImageItem.class}, Void.TYPE).isSupported) {
                    return;
                }
                File imageFile = new File(imageEntity.getImagePath());
                File folderFile = imageFile.getParentFile();
                // Videos all get the shared all-videos name but keep their own directory path.
                // Videos from two directories therefore form two entries here, which interactor
                // pools by matching the name.
                FolderEntity folderEntity = mFolderEntity.newInstance();
                if (imageEntity.getType() == 1) {
                    folderEntity.setFolderName(mContext.getResources().getString(R.string.chatui_chat_gallery_all_videos));
                } else {
                    folderEntity.setFolderName(folderFile.getName());
                }
                folderEntity.setFolderPath(folderFile.getAbsolutePath());
                // The first item seen for a folder becomes its thumbnail. Since the cursor is
                // sorted by date descending, that is the newest item of that type in the
                // directory.
                if (!mItems.contains(folderEntity)) {
                    folderEntity.setThumbPath(imageEntity.getImagePath());
                    folderEntity.addImage(imageEntity);
                    mItems.add(folderEntity);
                } else {
                    mItems.get(mItems.indexOf(folderEntity)).addImage(imageEntity);
                }
            }
        }).toList();
    }

    @Override
    public Observable<List<FolderEntity>> interactor() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 10946, new Class[0], Observable.class);
        if (proxyResult.isSupported) {
            return (Observable) proxyResult.result;
        }
        // Each loader emits exactly one list, so the zip fires once with the image list and the
        // video list, and FolderFun merges and sorts them.
        return Observable.zip(getLoaderObservable(0, mCursorLoader), getLoaderObservable(1, mVideoCursorLoader), new FolderFun())
                .map(new Func1<List<ImageItem>, FolderEntity>() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public FolderEntity call(List<ImageItem> imageEntities) {
                        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{imageEntities}, this, changeQuickRedirect, false, 10953, new Class[]{List.class}, FolderEntity.class);
                        if (proxyResult.isSupported) {
                            return (FolderEntity) proxyResult.result;
                        }
                        // The "all" folder has an empty path and is the only folder created
                        // checked.
                        FolderEntity entity = mFolderEntity.newInstance();
                        entity.setFolderName(mFolderTitle);
                        entity.setFolderPath("");
                        entity.setChecked(true);
                        // Removes videos in place when video is disabled. For example, a merged
                        // list of a video dated 300 and an image dated 200 becomes just the image
                        // dated 200.
                        if (!isEnableVideo) {
                            List<ImageItem> list = new ArrayList<>();
                            for (ImageItem item : imageEntities) {
                                if (item.getType() == 0) {
                                    list.add(item);
                                }
                            }
                            imageEntities.clear();
                            imageEntities.addAll(list);
                        }
                        // The thumbnail is the first item, which is the newest after FolderFun's
                        // sort. An empty list leaves the thumbnail unset.
                        if (imageEntities.size() > 0) {
                            entity.setThumbPath(imageEntities.get(0).getImagePath());
                        }
                        entity.setImageEntities(imageEntities);
                        return entity;
                    }
                }).map(new Func1<FolderEntity, List<FolderEntity>>() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public List<FolderEntity> call(FolderEntity entity) {
                        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{entity}, this, changeQuickRedirect, false, 10952, new Class[]{FolderEntity.class}, List.class);
                        if (proxyResult.isSupported) {
                            return (List<FolderEntity>) proxyResult.result;
                        }
                        // The capacity covers the "all" folder plus one slot for each directory
                        // folder.
                        List<FolderEntity> list = new ArrayList<>(mItems.size() + 1);
                        list.add(entity);
                        List<ImageItem> videos = new ArrayList<>();
                        FolderEntity folderEntity = mFolderEntity.newInstance();
                        for (int index = 0; index < mItems.size(); index++) {
                            FolderEntity folder = mItems.get(index);
                            // Folders are recognised as video folders only by their name matching
                            // the all-videos string. Their items are pooled, and the folders
                            // themselves are not added to the list.
                            if (TextUtils.equals(folder.getFolderName(), mContext.getResources().getString(R.string.chatui_chat_gallery_all_videos))) {
                                videos.addAll(folder.getImageEntities());
                            } else {
                                list.add(folder);
                            }
                        }
                        // When video is disabled, the pooled videos are discarded, so no video
                        // folder appears. The thumbnail is the first item of the first pooled
                        // folder in mItems order.
                        if (isEnableVideo && videos.size() > 0) {//视频文件夹放在“全部”文件夹之后
                            folderEntity.setFolderName(mContext.getResources().getString(R.string.chatui_chat_gallery_all_videos));
                            folderEntity.setFolderPath("");
                            folderEntity.setChecked(false);
                            folderEntity.setThumbPath(videos.get(0).getImagePath());
                            folderEntity.setImageEntities(videos);
                            list.add(1, folderEntity);
                        }
                        return list;
                    }
                }).compose(SchedulersCompat.<List<FolderEntity>>applyIoSchedulers());
    }
}
