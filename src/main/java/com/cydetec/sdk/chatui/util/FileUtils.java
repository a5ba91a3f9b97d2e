/*
 * Builds the directory paths the chat UI stores files under, creates those directories, and gives
 * out unique file names inside them. It also provides copy, delete, media-scan and
 * image-preparation helpers. The paths form a chain: getSDcardDir picks the base, getAppPath adds
 * "cydetec/im/", getChatFileDir adds "files/", and getChatFilePath creates a temp file in that
 * directory. Camera paths branch from the same base under "DCIM/Camera". checkAndMkdirs runs at
 * each chat-directory step so the directory exists before its path is returned.
 * renameAndCompressImage combines these: when subscribed, it copies or compresses a picture into a
 * fresh chat file path.
 */
package com.cydetec.sdk.chatui.util;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.hardware.Camera;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Environment;

import com.torneza.ljpermission.LjPermissionUtil;
import com.cydetec.common.log.Logg;
import com.cydetec.common.utils.android.Version;
import com.cydetec.sdk.chatui.init.ContextHolder;
import com.cydetec.sdk.im.util.FileCacheUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import rx.Observable;
import rx.Subscriber;

public class FileUtils {

    private static final String TAG = "FileUtils";
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * 获取sd卡路径
     */
    public static String getSDcardDir() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 12951, new Class[0], String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        // When an app context exists but LjPermissionUtil reports the two storage permissions as
        // not granted, the app's own external cache directory is used. Otherwise the shared
        // external storage root is used. Both results end with "/" so callers can append names
        // directly.
        if (ContextHolder.appContext() != null) {
            if (!LjPermissionUtil.hasPermission(ContextHolder.appContext(), Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                return ContextHolder.appContext().getExternalCacheDir() + "/";
            }
        }
        return Environment.getExternalStorageDirectory().getPath() + "/";
    }

    public static String checkAndMkdirs(String path) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{path}, null, changeQuickRedirect, true, 12952, new Class[]{String.class}, String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        File temp = new File(path);
        // The result of mkdirs is not checked, and path is returned unchanged either way, which
        // lets callers chain the call inside an expression.
        if (!temp.exists()) {
            temp.mkdirs();
        }
        return path;
    }

    public static String getAppPath() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 12953, new Class[0], String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        // With a base of "/storage/emulated/0/", this gives "/storage/emulated/0/cydetec/im/" and
        // creates that directory.
        return checkAndMkdirs(getSDcardDir() + "cydetec/im/");
    }

    public static String getChatFileDir() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 12954, new Class[0], String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        return checkAndMkdirs(getAppPath() + "files/");
    }

    public static String getChatFilePath(String suffix) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{suffix}, null, changeQuickRedirect, true, 12955, new Class[]{String.class}, String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        String uniqueDir = getChatFileDir();
        try {
            // createTempFile creates an empty file named "chat_" + generated digits + suffix. Each
            // call therefore reserves a new name that no other call will get.
            File tempFile = File.createTempFile("chat_", suffix, new File(uniqueDir));
            return tempFile.getAbsolutePath();
        } catch (IOException e) {
            e.printStackTrace();
            // If the temp file cannot be created, the fallback path is just the directory plus
            // suffix. No file is created, and two calls with the same suffix get the same path.
            return uniqueDir + suffix;
        }
    }

    public static String getPhoneExternalCamaraPhotosPath() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 12956, new Class[0], String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        // Unlike the chat paths, this one has no trailing slash and no directory is created here;
        // callers add "/" themselves or use File(parent, child).
        return new StringBuilder(getSDcardDir()).append("DCIM/Camera").toString();
    }

    public static String getCamaraPhotosSavePath() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 12957, new Class[0], String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        return getPhoneExternalCamaraPhotosPath();
    }

    public static String getCamaraPhotosSavePath(String name) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{name}, null, changeQuickRedirect, true, 12958, new Class[]{String.class}, String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        // With base "/storage/emulated/0/" and name "a.jpg", this gives
        // "/storage/emulated/0/DCIM/Camera/a.jpg".
        return new StringBuilder(getCamaraPhotosSavePath()).append("/").append(name).toString();
    }

    public static boolean deleteFile(String filePath) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{filePath}, null, changeQuickRedirect, true, 12959, new Class[]{String.class}, Boolean.TYPE);
        if (proxyResult.isSupported) {
            return ((Boolean) proxyResult.result).booleanValue();
        }
        // false covers two cases: the file did not exist, or File.delete failed.
        boolean deleted = false;
        File file = new File(filePath);
        if (file.exists()) {
            deleted = file.delete();
        }
        return deleted;
    }

    public static File buildPhotoFile() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 12960, new Class[0], File.class);
        if (proxyResult.isSupported) {
            return (File) proxyResult.result;
        }
        // The camera directory is created first, then the file is named after the current
        // millisecond. Two calls in the same millisecond get the same File, and the file itself is
        // not created.
        String imagePath = checkAndMkdirs(getPhoneExternalCamaraPhotosPath());
        return new File(imagePath, System.currentTimeMillis() + ".jpg");
    }

    public static File buildVideoThumbFile(Context context) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 12961, new Class[]{Context.class}, File.class);
        if (proxyResult.isSupported) {
            return (File) proxyResult.result;
        }
        // Thumbnails go in FileCacheUtils' cache directory, which is created here if needed. Like
        // buildPhotoFile, the file name is a millisecond timestamp.
        File thumbDir = FileCacheUtils.getCacheDir(context);
        if (!thumbDir.exists()) {
            thumbDir.mkdirs();
        }
        return new File(thumbDir, System.currentTimeMillis() + ".jpg");
    }

    /**
     * 获取系统相机拍摄的video文件
     */
    public static File getLocalVideoFile(String uniqId) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{uniqId}, null, changeQuickRedirect, true, 12962, new Class[]{String.class}, File.class);
        if (proxyResult.isSupported) {
            return (File) proxyResult.result;
        }
        // Only the path is built: neither the directory nor the file is checked or created.
        String path = getPhoneExternalCamaraPhotosPath();
        return new File(path, uniqId + ".mp4");
    }
    /**
     *
     * 更新系统相册
     */
    public static void scanPhotos(String filePath, final Context context) {
        if (PatchProxy.proxy(new Object[]{filePath, context}, null, changeQuickRedirect, true, 12963, new Class[]{String.class, Context.class}, Void.TYPE).isSupported) {
            return;
        }

        // When Version.atLeast(19) holds, only the given file is scanned and the results are
        // announced after the scan. Otherwise ACTION_MEDIA_MOUNTED is broadcast for the whole
        // external storage root.
        if (Version.atLeast(19)) {
            MediaScannerConnection.scanFile(context,
                    new String[]{filePath},
                    new String[]{"image/*"},
                    new MediaScannerConnection.OnScanCompletedListener() {

                        public void onScanCompleted(String path, Uri uri) {
                            if(PatchProxy.proxy(new Object[]{path, uri}, this, changeQuickRedirect, false, 12967, new Class[]{String.class, Uri.class}, Void.TYPE).isSupported){
                                return;
                            }
                            // After the scan, the content uri is sent in two new-picture
                            // broadcasts, and then the file's own uri is sent in
                            // ACTION_MEDIA_SCANNER_SCAN_FILE.
                            context.sendBroadcast(
                                    new Intent(Camera.ACTION_NEW_PICTURE,  uri));
                            context.sendBroadcast(
                                    new Intent("com.android.camera.NEW_PICTURE",  uri));

                            Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                            Uri contentUri = Uri.fromFile(new File(filePath));
                            intent.setData(contentUri);
                            context.sendBroadcast(intent);
                        }
                    });
        } else {
            context.sendBroadcast(new Intent(
                    Intent.ACTION_MEDIA_MOUNTED,
                    Uri.parse("file://" + Environment.getExternalStorageDirectory())));
        }
    }

    /**
     *
     * 扫描文件
     */
    public static void scanFile(String filePath, final Context context) {
        if (PatchProxy.proxy(new Object[]{filePath, context}, null, changeQuickRedirect, true, 12964, new Class[]{String.class, Context.class}, Void.TYPE).isSupported) {
            return;
        }
        // A null MIME type lets the scanner go by the file extension. No completion callback is
        // passed, so nothing is broadcast afterwards.
        MediaScannerConnection.scanFile(context, new String[]{filePath}, null, null);
    }


    /**
     * 将源文件拷贝到目标文件
     */
    public static boolean copyFile(String srcFile, String decFile) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{srcFile, decFile}, null, changeQuickRedirect, true, 12965, new Class[]{String.class, String.class}, Boolean.TYPE);
        if (proxyResult.isSupported) {
            return ((Boolean) proxyResult.result).booleanValue();
        }
        boolean result = false;
        FileOutputStream os = null;
        InputStream is = null;
        try {
            File source = new File(srcFile);
            is = new FileInputStream(srcFile);
            os = new FileOutputStream(decFile);
            if (source.exists()) {
                // The copy runs in 2048-byte chunks until read returns -1. An exception partway
                // through leaves a partly written decFile and a result of false.
                byte[] buffer = new byte[2048];
                int length;
                while ((length = (is.read(buffer))) != -1) {
                    os.write(buffer, 0, length);
                }
                result = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // The output stream is closed before the input stream, and each close has its own try
            // block, so a failure closing one still lets the other close.
            if (os != null) {
                try {
                    os.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return result;
    }

    /**
     * 重命名并压缩图片
     *
     * @param imagePath 需要操作的图片路径
     * @return 发射处理后图片路径的Observable，原图不存在时返回null
     */
    public static Observable<String> renameAndCompressImage(final String imagePath, final boolean isSendOriginImage) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{imagePath, new Byte(isSendOriginImage ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, 12966, new Class[]{String.class, Boolean.TYPE}, Observable.class);
        if (proxyResult.isSupported) {
            return (Observable) proxyResult.result;
        }
        File imageFile = new File(imagePath);
        // A missing source returns null rather than an Observable, so callers must check for null
        // before subscribing. The file work below runs only when the Observable is subscribed, and
        // each subscription reserves a new chat path.
        if (!imageFile.exists()) {
            return null;
        }
        return Observable.create(new Observable.OnSubscribe<String>() {

            public void call(Subscriber<? super String> subscriber) {
                if(PatchProxy.proxy(new Object[]{subscriber}, this, changeQuickRedirect, false, 12968, new Class[]{Subscriber.class}, Void.TYPE).isSupported){
                    return;
                }
                String compressPath = imagePath;
                int index = compressPath.lastIndexOf(".");
                int length = imagePath.length();
                // The original extension is moved onto a freshly reserved chat path. For
                // "/x/b.jpg" the result is the getChatFilePath result (named with a millisecond
                // suffix) plus ".jpg". When the path has no dot after position 0, compressPath
                // stays imagePath.
                if (index > 0) {
                    String newFilePath = getChatFilePath(String.valueOf(System.currentTimeMillis()));
                    compressPath = newFilePath + imagePath.substring(index, length);
                }
                if (isSendOriginImage) {
                    // 拷贝原文件到新的位置
                    copyFile(imagePath, compressPath);
                } else {
                    // compressImage writes into compressPath. Its returned path is only logged.
                    String compressedPath = PhotoUtils.compressImage(imagePath, compressPath, 1280, 200 * 1024);
                    Logg.d(TAG, "renameAndCompressImage: orig: %s, compressed: %s", imagePath, compressedPath);
                }
                // compressPath is emitted whichever branch ran; neither copyFile's result nor
                // compressImage's result is checked first.
                subscriber.onNext(compressPath);
                subscriber.onCompleted();
            }
        });
    }
}
