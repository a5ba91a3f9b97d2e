/*
 * Uploads log files one at a time to the configured URL and reports progress as messages to
 * UploadManager's handler. This singleton needs a Context through initWith before uploading,
 * because the network check and the push-file cleanup use it. An AtomicBoolean lets only one
 * upload run at a time, and uploadFinish clears it. Each file is sent as a multipart form with its
 * crash flag, creation time and MD5, and the field names follow the dependency's naming style.
 */
package com.cydetec.common.log.upload;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.cydetec.common.log.LogSdk;
import com.cydetec.common.log.Logg;
import com.cydetec.common.log.dependency.NetWorkDependency;
import com.cydetec.common.log.internal.util.LogFileUtil;
import com.cydetec.common.log.model.ResponseWrapper;
import com.cydetec.common.log.service.Response;
import com.cydetec.common.log.service.UploadAPI;
import com.cydetec.common.log.service.WebServiceException;
import com.cydetec.common.utils.base.HashUtil;
import com.cydetec.common.utils.base.StringUtil;
import com.cydetec.common.utils.collect.CollectionUtil;
import com.cydetec.common.utils.io.FileUtil;
import com.cydetec.httpservice.errors.HttpException;
import com.cydetec.httpservice.utils.PartGenerator;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import okhttp3.MultipartBody;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * LOG上传管理类
 */
class InternalUploadManager implements UploadState {
    private final static String TAG = InternalUploadManager.class.getSimpleName();
    /**
     * True while an upload runs. It is taken by compareAndSet in uploadFiles and cleared only in
     * uploadFinish.
     */
    private AtomicBoolean mUploadState = new AtomicBoolean(false);
    private static volatile InternalUploadManager sInstance;
    private UploadAPI mUploadAPI;
    /**
     * Null until initWith is called. While it is null, isSupportUploadForNetwork returns false, so
     * every upload fails with state -1.
     */
    private Context mContext;

    private InternalUploadManager() {
    }

    void initWith(final Context context) {
        mContext = context;
        // mContext is assigned first because deletePushDir reads it.
        deletePushDir();
    }

    public static InternalUploadManager getInstance() {
        if (sInstance == null) {
            synchronized (InternalUploadManager.class) {
                if (sInstance == null) {
                    // Creation is guarded by the class lock and a second null check, so only one
                    // instance is made.
                    sInstance = new InternalUploadManager();
                }
            }
        }
        return sInstance;
    }

    // 状态码：-1 上传失败，0 开始上传，1 全部上传成功，2 单个文件上传成功
    void uploadFiles(final List<File> fileList, final boolean isCrash) {
        // Created lazily on first use and then reused. If no upload URL is configured, its service
        // is null and each upload call throws; that exception reaches onError below as state -1.
        if (mUploadAPI == null) {
            mUploadAPI = UploadAPI.createdService();
        }
        // An empty list reports failure (-1), not success.
        if (CollectionUtil.isEmpty(fileList)) {
            Logg.d(TAG, "file num is empty!");
            uploadFinish(-1, isCrash);
            return;
        }
        if (!isSupportUploadForNetwork()) {
            uploadFinish(-1, isCrash);
            return;
        }
        // If another upload holds the flag, return without sending any state message.
        if (!mUploadState.compareAndSet(false, true)) {
            return;
        }
        // State 0 is sent only after the flag is taken, marking the start.
        returnUploadState(0, isCrash);
        Logg.d(TAG, "isCrash = " + isCrash + ",file count = " + fileList.size());
        //逐个上传文件
        Observable.from(fileList)
                .subscribeOn(Schedulers.io())
                .filter(new Func1<File, Boolean>() {
                    @Override
                    public Boolean call(File tempFile) {
                        // The first filter drops null, missing and empty files before their paths
                        // are resolved.
                        return tempFile != null && tempFile.exists()
                                && tempFile.length() > 0;
                    }
                })
                .flatMap(new Func1<File, Observable<File>>() {
                    @Override
                    public Observable<File> call(File tempFile) {
                        // getFileCanonicalFile returns null on IOException, and the next filter
                        // removes that null.
                        return Observable.just(getFileCanonicalFile(tempFile));
                    }
                })
                .filter(new Func1<File, Boolean>() {
                    @Override
                    public Boolean call(File tempFile) {
                        // Re-checks the resolved file and keeps it only when an upload URL is set.
                        // With no URL, every file is dropped and the stream completes normally,
                        // which reports state 1.
                        return tempFile != null && tempFile.exists()
                                && tempFile.length() > 0 ? getPostUrl() != null : false;

                    }
                })
                .flatMap(new Func1<File, Observable<ResponseWrapper>>() {

                    @Override
                    public Observable<ResponseWrapper> call(File needUploadFile) {
                        Logg.d(TAG, "uploadFile Name : " + needUploadFile.getName());
                        //上传单个文件
                        ResponseWrapper responseWrapper = null;
                        long time = LogFileUtil.getCrashTimeFromZipFile(needUploadFile);
                        int crash = LogFileUtil.getIsCrashFromZipFile(needUploadFile);
                        byte[] md5 = HashUtil.getFileMd5(needUploadFile.getAbsolutePath());

                        String postNameFile = "file";
                        String postNameCrash = "isCrashed";
                        String postNameTime = "logCreateTime";
                        String postNameMd5 = "md5";

                        // Only the crash and time field names change. CAMELCASE sends isCrashed
                        // and logCreateTime, UNDERLINE sends is_crashed and log_create_time, and
                        // "file" and "md5" stay the same in both.
                        NetWorkDependency.PostNameStyle postNameStyle = LogSdk.getDependency().getPostNameStyle();
                        if (postNameStyle == NetWorkDependency.PostNameStyle.UNDERLINE) {
                            postNameCrash = "is_crashed";
                            postNameTime = "log_create_time";
                        }

                        // The MD5 is sent as hexadecimal text made from the raw digest bytes.
                        String md5String = StringUtil.toHexString(md5);
                        MultipartBody.Part filePart = PartGenerator.createPartFromFile(postNameFile, needUploadFile);

                        MultipartBody.Builder builder = new MultipartBody.Builder();
                        builder.setType(MultipartBody.FORM)
                                .addPart(filePart)
                                .addFormDataPart(postNameCrash, crash + "")
                                .addFormDataPart(postNameMd5, md5String)
                                .addFormDataPart(postNameTime, time + "");

                        // Blocks this io thread until the reply arrives, so files are sent one
                        // after another. A network failure or a non-zero errno throws here, which
                        // ends the whole stream in onError, and the remaining files are not sent.
                        Response response = mUploadAPI.uploadLogFile(LogSdk.getDependency().getUploadUrl(), builder.build())
                                .toBlocking()
                                .first();
                        responseWrapper = new ResponseWrapper(response, needUploadFile);
                        return Observable.just(responseWrapper);
                    }
                })
                .subscribe(new Subscriber<ResponseWrapper>() {
                    @Override
                    public void onCompleted() {
                        //完成时调用
                        uploadFinish(1, isCrash);
                        deletePushDir();
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        //上传出错
                        uploadFinish(-1, isCrash);
                        // Logs the server's error text, the HTTP message, or the exception's
                        // toString, depending on the exception type.
                        if (throwable instanceof WebServiceException) {
                            Logg.d(TAG, throwable.getMessage());
                        } else if (throwable instanceof HttpException) {
                            Logg.d(TAG, ((HttpException) throwable).message());
                        } else {
                            Logg.d(TAG, throwable.toString());
                        }
                        // Push files are removed after a failure as well as after success.
                        deletePushDir();
                    }

                    @Override
                    public void onNext(ResponseWrapper responseWrapper) {
                        //单个文件上传成功
                        Logg.d(TAG, "uploadState onSuccess:" + responseWrapper.getFile().getName());
                        // Sends one state 2 per uploaded file. For example, three files give three
                        // 2 messages, then one 1 message.
                        returnUploadState(2, isCrash);
                    }
                });
    }
    /**
     * 获取文件规范路径
     */
    private File getFileCanonicalFile(File needUploadFile) {
        // getCanonicalFile resolves relative parts and symbolic links. This method returns null
        // when resolution fails.
        File realFile = null;
        try {
            realFile = needUploadFile.getCanonicalFile();
        } catch (IOException e) {
            Logg.w(TAG, Log.getStackTraceString(e));
        }
        return realFile;
    }

    private void deletePushDir() {
        // In debug mode push files are kept. Otherwise each file from getPushFiles is
        // force-deleted on an io thread, and a failed delete only prints its stack trace.
        if (!LogSdk.getDependency().isDebug()) {
            Observable.from(LogFileUtil.getPushFiles(mContext)).subscribeOn(Schedulers.io())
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

    /**
     * 判断当前网络是否支持上传
     */
    private boolean isSupportUploadForNetwork() {
        // Only Wi-Fi and the listed mobile subtypes give true. For example, mobile LTE gives true,
        // while mobile EDGE, other network types and a null context give false.
        boolean isSupport = false;
        if (mContext != null) {
            ConnectivityManager connectivityManager = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
            // No active network means the device is offline, so the upload is refused.
            if (connectivityManager == null || connectivityManager.getActiveNetworkInfo() == null) {
                return false;
            }
            int type = connectivityManager.getActiveNetworkInfo().getType();
            if (ConnectivityManager.TYPE_MOBILE == type) {
                int netWorkType = connectivityManager.getActiveNetworkInfo().getSubtype();
                switch (netWorkType) {
                    case TelephonyManager.NETWORK_TYPE_EVDO_0:
                    case TelephonyManager.NETWORK_TYPE_EVDO_A:
                    case TelephonyManager.NETWORK_TYPE_EVDO_B:
                    case TelephonyManager.NETWORK_TYPE_HSDPA:
                    case TelephonyManager.NETWORK_TYPE_HSUPA:
                    case TelephonyManager.NETWORK_TYPE_HSPA:
                    case TelephonyManager.NETWORK_TYPE_UMTS:
                    case TelephonyManager.NETWORK_TYPE_EHRPD:
                    case TelephonyManager.NETWORK_TYPE_HSPAP:
                    case TelephonyManager.NETWORK_TYPE_TD_SCDMA:
                        isSupport = true;
                        break;
                    case TelephonyManager.NETWORK_TYPE_LTE:
                        isSupport = true;
                        break;
                }
            } else if (ConnectivityManager.TYPE_WIFI == type) {
                isSupport = true;
            }
        }
        return isSupport;
    }

    //判断是否正在上传
    boolean isUploading() {
        // Reads the flag that uploadFiles sets and uploadFinish clears.
        return mUploadState.get();
    }

    /**
     * 获取文件上传路径
     */
    private String getPostUrl() {
        // Read from the dependency on every call rather than cached.
        return LogSdk.getDependency().getUploadUrl();
    }

    private void uploadFinish(int state, boolean isCrash) {
        // The flag is cleared before the message is sent, so isUploading already returns false
        // when the handler handles it.
        mUploadState.set(false);
        returnUploadState(state, isCrash);
    }

    /**
     * 返回上传状态，arg1 为 -1 表示崩溃日志上传，1 表示本地日志上传
     */
    private void returnUploadState(int state, boolean isCrash) {
        // Reads UploadManager's handler field directly. With no handler, the state is dropped.
        Handler handler = UploadManager.getInstance().mHandler;
        if (handler != null) {
            Message msg = handler.obtainMessage(state);
            // The message's what holds the state code. arg1 is -1 for crash logs and 1 otherwise.
            msg.arg1 = isCrash ? -1 : 1;
            handler.sendMessage(msg);
        }
    }

}
