/*
 * Gathers the current log files and hands the non-empty ones to UploadManager to be zipped and
 * uploaded. It is a lazily created singleton. zipAndUploadLog returns at once while an upload is
 * running. Otherwise it flushes buffered logs, switches to new files, filters the old ones on a
 * computation thread and calls zipAndUpload once with the whole list.
 */
package com.cydetec.common.log;

import com.cydetec.common.log.upload.UploadManager;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * @function 处理log上传管理
 */
class LogUploadManager {

    /**
     * Volatile so that double-checked locking in getInstance never hands out a partly built
     * instance.
     */
    private static volatile LogUploadManager sInstance;

    public static LogUploadManager getInstance() {
        if (sInstance == null) {
            synchronized (LogUploadManager.class) {
                if (sInstance == null) {
                    sInstance = new LogUploadManager();
                }
            }
        }
        return sInstance;
    }

    void zipAndUploadLog() {
        if (UploadManager.getInstance().isUploading()) {
            return;
        }
        // Flush before switching so buffered entries reach the files being handed off.
        Logg.flushLogFiles();
        List<File> logPathList = Logg.getAndSwitchLogFiles();
        if (logPathList == null) {
            return;
        }
        // Filled by onNext and read in onCompleted of the same subscriber, after every element has
        // arrived.
        final List<File> logFileList = new ArrayList<>();
        Observable.from(logPathList)
                .filter(new Func1<File, Boolean>() {
                    @Override
                    public Boolean call(File tempFile) {
                        return tempFile != null && tempFile.exists() && tempFile.length() > 0;
                    }
                })
                .subscribeOn(Schedulers.computation())
                .subscribe(new Subscriber<File>() {
                    @Override
                    public void onCompleted() {
                        // Runs only after all files have been filtered, so the list is complete.
                        // It can be empty if no file had content.
                        UploadManager.getInstance().zipAndUpload(logFileList, false);
                    }

                    @Override
                    public void onError(Throwable throwable) {
                    }

                    @Override
                    public void onNext(File tempFile) {
                        logFileList.add(tempFile);
                    }
                });
    }

}
