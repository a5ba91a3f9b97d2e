/*
 * Collects, zips and uploads log files, and reports the outcome once to a registered callback.
 * uploadLog flushes and switches the logs, zips the non-empty files into the push directory, and
 * hands the zip to the UploadDependency. When the dependency reports success, the source logs and
 * push directory are deleted. zipAndUpload instead groups files into zips of about 4,000,000 bytes
 * each, runs each zip through LogFileUtil.splitZipFile, and passes the result to
 * InternalUploadManager. initWith must run first, because every zip path is built from mContext.
 */
package com.cydetec.common.log.upload;

import android.content.Context;
import android.os.Handler;

import com.cydetec.common.log.LogSdk;
import com.cydetec.common.log.Logg;
import com.cydetec.common.log.internal.util.LogFileUtil;
import com.cydetec.common.utils.collect.CollectionUtil;
import com.cydetec.common.utils.io.FileUtil;
import com.cydetec.common.utils.io.ZipUtil;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.schedulers.Schedulers;

/** 上传管理 */
public class UploadManager {
    /**
     * volatile lets getInstance's unlocked null check see only a fully built instance.
     */
    private static volatile UploadManager sInstance;

    private static final String TAG = UploadManager.class.getSimpleName();

    private Context mContext;

    private UploadDependency mUploadDependency;

    private UploadCallback mUploadCallback;

    /**
     * Only uploadLog changes this: true just before the dependency call, false again in its
     * callback; zipAndUpload never sets it.
     */
    private boolean isUploading = false;

    /** Receives InternalUploadManager's states (msg.what) when a screen shows the upload; may be null. */
    Handler mHandler;

    private UploadManager() {

    }

    public static UploadManager getInstance() {
        if (sInstance == null)
            synchronized (UploadManager.class) {
                if (sInstance == null) {
                    sInstance = new UploadManager();
                }
            }
        return sInstance;
    }

    /**
     * Also starts clearing zips left in the push directory, unless running in debug.
     */
    public void initWith(Context context) {
        this.mContext = context;
        InternalUploadManager.getInstance().initWith(context);
        deletePushDir();
    }

    /** Zips the files in pieces the server takes and sends them to the log upload url. */
    public void zipAndUpload(List<File> files, boolean isCrash) {
        // Output order follows the grouping in zipFilesInProperSize; batchCheck is passed as
        // false.
        File[] zips = zipFilesInProperSize(files.toArray(new File[files.size()]), false);
        InternalUploadManager.getInstance().uploadFiles(Arrays.asList(zips), isCrash);
    }

    public boolean isUploading() {
        return isUploading;
    }

    public void setUploadDependency(UploadDependency dependency) {
        mUploadDependency = dependency;
    }

    public void setUploadCallback(UploadCallback callback) {
        mUploadCallback = callback;
    }

    /** 上传日志 */
    public void uploadLog() {
        // Flushing first makes buffered lines reach the files before they are switched and zipped.
        Logg.flushLogFiles();
        final List<File> logPathList = Logg.getAndSwitchLogFiles();
        if (CollectionUtil.isEmpty(logPathList)) {
            uploadCallback(new Exception("file is empty"));
            return;
        }
        //zip
        final File zipFile = getLogZipFile(logPathList);

        if (zipFile != null && zipFile.exists()) {
            // This check comes after zipping, so returning here leaves the zip in the push
            // directory until the next deletePushDir.
            if (mUploadDependency == null) {
                uploadCallback(new Exception("UploadDependency is null"));
                return;
            }
            isUploading = true;
            // The dependency owns the upload and must call back once; that call clears isUploading
            // and decides on cleanup.
            mUploadDependency.uploadLog(zipFile, new UploadCallback() {
                @Override
                public void onUploadFinished(Exception e) {
                    isUploading = false;
                    if (e != null) {
                        Logg.e(TAG, "uploadLog error", e);
                    } else {
                        //上传成功删除历史日志
                        deleteHistoryData(logPathList);
                    }
                    // The outer callback runs last, after state is reset and cleanup is started.
                    UploadManager.this.uploadCallback(e);
                }
            });
        } else {
            uploadCallback(new Exception("file is null or not exists"));
        }
    }

    /** 上传成功后删除历史数据 */
    private void deleteHistoryData(List<File> logPathList) {
        // Clearing the push directory removes the uploaded zip too, asynchronously and only
        // outside debug.
        deletePushDir();
        for (File file : logPathList) {
            try {
                FileUtil.forceDelete(file);
            } catch (IOException e) {
                Logg.e(TAG, "deleteHistoryData error", e);
            }
        }
    }

    /**
     * One-shot delivery: the callback is cleared after its first call, so callers set it again
     * before each uploadLog. With none set, the result is only logged.
     */
    private void uploadCallback(Exception e) {
        if (mUploadCallback == null) {
            return;
        }
        mUploadCallback.onUploadFinished(e);
        setUploadCallback(null);
    }

    /** 压缩日志文件 得到压缩文件 */
    public File getLogZipFile(List<File> fileList) {
        List<File> filesNeedZip = new ArrayList<>();
        for (File file : fileList) {
            // Missing and zero-length files are skipped; if none remain, uploadLog reports "file
            // is null or not exists".
            if (file.exists() && file.length() > 0) {
                filesNeedZip.add(file);
            }
        }
        if (CollectionUtil.isEmpty(filesNeedZip)) {
            return null;
        }
        return zipFiles(mContext, filesNeedZip.toArray(new File[filesNeedZip.size()]));
    }

    private File zipFiles(Context context, File[] files) {
        if (LogFileUtil.getSdRoot() == null) {
            return null;
        }
        File dirFile = LogFileUtil.getPushDir(context);
        String name = LogFileUtil.getLogZipName(context);
        File zipFile = new File(dirFile, name);
        try {
            ZipUtil.zipFiles(files, zipFile);
            return zipFile;
        } catch (IOException e) {
            return null;
        }
    }


    /** 把文件分割成适当大小 */
    public File[] zipFilesInProperSize(File[] files, boolean batchCheck) {
        if (LogFileUtil.getSdRoot() == null) {
            return new File[0];
        }
        if (files == null || files.length == 0) {
            return new File[0];
        }

        int zipMaxByteLen = 4000000;//4M

        List<File> outFiles = new ArrayList<>();
        List<File> cacheList = new ArrayList<>();
        long cacheLen = 0;
        for (File file : files) {
            if (file == null) {
                continue;
            }
            long len = file.length();
            if (len > zipMaxByteLen) {
                // Each piece is written next to the source file and zipped on its own; the current
                // group is left untouched.
                File[] splitFiles = LogFileUtil.splitFile(file, zipMaxByteLen, file.getParentFile().getAbsolutePath());
                for (File splitFile : splitFiles) {
                    File[] splitZipFiles = zipAndSplitFiles(new File[]{splitFile});
                    Collections.addAll(outFiles, splitZipFiles);
                }
            } else {
                cacheLen += len;
                // cacheLen already includes this file, so the group is zipped without it and the
                // file starts the next group.
                if (cacheLen > zipMaxByteLen) {
                    if (!cacheList.isEmpty()) {
                        File[] splitZipFiles = zipAndSplitFiles(cacheList.toArray(new File[cacheList.size()]));
                        Collections.addAll(outFiles, splitZipFiles);
                        cacheList.clear();
                    }
                    cacheList.add(file);
                    // Reset to this file's length alone, because it is now the only member of the
                    // new group.
                    cacheLen = len;
                } else {
                    cacheList.add(file);
                }
            }
        }

        // The last group never exceeded the limit inside the loop, so it is zipped here.
        if (!cacheList.isEmpty()) {
            File[] splitZipFiles = zipAndSplitFiles(cacheList.toArray(new File[cacheList.size()]));
            Collections.addAll(outFiles, splitZipFiles);
            cacheList.clear();
        }

        return outFiles.toArray(new File[outFiles.size()]);
    }

    /**
     * 把文件打包再分割成合适的大小
     */
    private File[] zipAndSplitFiles(File[] files) {
        if (LogFileUtil.getSdRoot() == null) {
            return new File[0];
        }
        File dirFile = LogFileUtil.getPushDir(mContext);
        String name = LogFileUtil.getLogZipName(mContext);
        File zipFile = new File(dirFile, name);
        File[] allFiles;
        try {
            ZipUtil.zipFiles(files, zipFile);
            // The zip is then cut by LogFileUtil.splitZipFile, and those pieces are returned.
            allFiles = LogFileUtil.splitZipFile(zipFile, mContext);
        } catch (IOException e) {
            Logg.e(TAG, "zip error", e);
            return new File[0];
        }
        return allFiles;
    }

    /** 非debug时异步删除推送目录中的文件 */
    private void deletePushDir() {
        // Debug runs keep the zips for inspection.
        if(!LogSdk.getDependency().isDebug()) {
            // Deletion runs on an io thread with no observeOn; errors are ignored, and a file that
            // fails to delete is printed while the rest still proceed.
            Observable.from(LogFileUtil.getPushFiles(mContext))
                    .subscribeOn(Schedulers.io())
                    .subscribe(new Subscriber<File>() {
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {
                        }

                        @Override
                        public void onNext(File file) {
                            try {
                                FileUtil.forceDelete(file);
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    });
        }
    }
}
