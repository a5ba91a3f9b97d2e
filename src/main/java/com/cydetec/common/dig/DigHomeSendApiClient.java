/*
 * Stores tracking events in the local database and uploads them only when onHomeBack or
 * onUpLoadEvent is called, never from sendData. storeData stamps the upload policy derived from
 * the server type. For policies 1 and 3 it also fills in an empty network provider, Wi-Fi flag,
 * first-day flag and distinct ID on each item before saving. The upload reads the stored batches
 * for this policy on DigThreadPool's scheduler, posts each batch and deletes its rows once the
 * post returns. When upLoadDataFlag is false, UpLoadEventManager is neither initialised nor
 * registered for this instance.
 */
package com.cydetec.common.dig;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.text.TextUtils;
import android.util.Log;

import com.cydetec.common.dig.sensors.MySensorsDataAPI;
import com.cydetec.common.utils.ContextHolder;
import com.cydetec.common.utils.base.NetworkUtil;
import com.cydetec.common.utils.java.Objects;

import java.util.LinkedList;
import java.util.List;

import okhttp3.Interceptor;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;

/**
 * 回到桌面发送埋点事件
 */
public class DigHomeSendApiClient extends DigApiClient implements HomeBackEventManager.HomeBackEventCallback,
        UpLoadEventManager.UpLoadEventCallback {

    private static final String TAG = DigHomeSendApiClient.class.getSimpleName();

    private Context mContext;
    private int mUploadPolicy;
    /**
     * Only read in the constructor, where it decides whether this instance joins
     * UpLoadEventManager.
     */
    private boolean mUpLoadDataFlag;

    /**
     * @param upLoadDataFlag true 保存的数据在合适的时机会上传 false 不会上传
     */
    public DigHomeSendApiClient(Context context, List<Interceptor> interceptors, DigConfig digConfig, boolean upLoadDataFlag) {
        super(interceptors, digConfig);

        Objects.requireNonNull(context);

        // Only the Application context is kept, because the instance may be registered with a
        // singleton manager for the life of the process.
        if (context instanceof Application) {
            mContext = context;
        } else {
            mContext = context.getApplicationContext();
        }

        mUploadPolicy = getUploadPolicyByServerType(digConfig.getServerType());
        mUpLoadDataFlag = upLoadDataFlag;

        // 初始化数据库，在收到数据写入数据库时，如果数据库没初始化，则会导致写入失败
        DbCache.getInstance().init(mContext);

        // With the flag off, events are still stored, but UpLoadEventManager never calls
        // onUpLoadEvent on this instance.
        if (mUpLoadDataFlag) {
            // 初始化上传事件管理
            UpLoadEventManager.getInstance().init(mContext);
            // 注册上传事件回调
            UpLoadEventManager.getInstance().registerEventCallBack(this);
        }

    }

    /**
     * Same as the four-argument constructor with uploading turned on.
     */
    public DigHomeSendApiClient(Context context, List<Interceptor> interceptors, DigConfig digConfig) {
        this(context, interceptors, digConfig, true);
    }

    @Override
    public void storeData(DataWrapper digEventWrapper) {
        // digEventWrapper must not be null, because it is used at once without a check.
        digEventWrapper.mUpLoadPolicy = mUploadPolicy;
        // 补全缺失的字段后，将收到的数据写到数据库中
        if (digEventWrapper.mUpLoadPolicy == 1 || digEventWrapper.mUpLoadPolicy == 3) {
            // Fields are filled from ContextHolder's application context rather than mContext.
            Context context = ContextHolder.appContext();
            // mPrivateData must not be null. Each item is changed in place, so the saved rows
            // carry the filled values, and fields that already have a value are kept.
            for (DigPostItemData item : digEventWrapper.mPrivateData) {
                if (TextUtils.isEmpty(item.getNetProvider())) {
                    item.setNetProvider(DigUtils.getNetworkProvider(context));
                }
                if (TextUtils.isEmpty(item.getIsWifi())) {
                    // 连接类型 1 视为 WiFi
                    item.setIsWifi(NetworkUtil.getConnectionType(context) == ConnectivityManager.TYPE_WIFI ? "1" : "0");
                }
                if (TextUtils.isEmpty(item.getIsFirstDay())) {
                    // The flag is stored as the string "1" for true and "0" for false.
                    item.setIsFirstDay(MySensorsDataAPI.getInstance().isFirstDay() ? "1" : "0");
                }
                // The login ID is preferred; if it is empty, the SDK's distinct ID is used
                // instead. For example, an empty login ID and a distinct ID of "d1" store "d1".
                if (TextUtils.isEmpty(item.getDistinctId())) {
                    String distinctId = MySensorsDataAPI.getInstance().getLoginId();
                    if (TextUtils.isEmpty(distinctId)) {
                        distinctId = MySensorsDataAPI.getInstance().getDistinctId();
                    }
                    item.setDistinctId(distinctId);
                }
            }
        }
        // Every wrapper is saved whatever its policy; only policies 1 and 3 get the fields filled
        // in above.
        DbCache.getInstance().saveAllData(digEventWrapper);
    }

    @Override
    public void sendData() {
        // 数据在回到桌面或上传事件触发时发送
    }

    /**
     * Each batch is posted synchronously, and its rows are deleted only after the post returns. A
     * failed post ends the stream in onError and skips the deletes for that batch and any later
     * ones, so those rows stay stored for the next trigger. The database read and the posts run on
     * DigThreadPool's scheduler, not on the caller's thread.
     */
    private void sendDataInternal() {
        // 读取数据库中的数据上传，上传成功后从数据库中删除
        DbCache.getInstance().readAllData(mUploadPolicy)
                .map(new Func1<DbCache.WrapObject, List<DigPostItemDataCache>>() {
                    @Override
                    public List<DigPostItemDataCache> call(DbCache.WrapObject wrapObject) {
                        // Blocks until the post completes, so the row deletes that follow only
                        // happen after a successful upload.
                        mUploadApi
                                .postUploadEvent(wrapObject.mParamsCache, parseDiffData(wrapObject.mPostItemDataCacheList))
                                .toBlocking()
                                .last();
                        return wrapObject.mPostItemDataCacheList;
                    }
                })
                .flatMap(new Func1<List<DigPostItemDataCache>, Observable<DigPostItemDataCache>>() {
                    @Override
                    public Observable<DigPostItemDataCache> call(List<DigPostItemDataCache> list) {
                        return Observable.from(list);
                    }
                })
                .map(new Func1<DigPostItemDataCache, String>() {
                    @Override
                    public String call(DigPostItemDataCache dataCacheItem) {
                        return dataCacheItem.getRowId();
                    }
                })
                .map(new Func1<String, Void>() {
                    @Override
                    public Void call(String s) {
                        // Rows are deleted one by one using the row ID taken from each uploaded
                        // cache entry.
                        DbCache.getInstance().deleteDiffDataById(s);
                        Log.d(TAG, "delete diff data, ROW_ID=" + s);
                        return null;
                    }
                })
                .subscribeOn(DigThreadPool.INT().getScheduler())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Void>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.d(TAG, Log.getStackTraceString(e));
                    }

                    @Override
                    public void onNext(Void aVoid) {
                    }
                });
    }

    /**
     * Copies the cache entries into a new list of their DigPostItemData supertype; the entries are
     * shared, not copied.
     */
    private static List<DigPostItemData> parseDiffData(List<DigPostItemDataCache> cacheList) {
        List<DigPostItemData> result = new LinkedList<>();
        result.addAll(cacheList);
        return result;
    }

    /**
     * Exact-match mapping from server type to policy code; any string not listed gives 100, and a
     * null serverType throws NullPointerException in the switch.
     */
    private static int getUploadPolicyByServerType(String serverType) {
        int type = 100;
        switch (serverType) {
            case "https://dig.tracker.example/appsdk.gif":
                type = 2;
                break;
            case "http://test.dig.tracker.example/t.gif":
            case "http://test.dig.tracker.example/bigc.gif":
            case "http://test.dig.tracker.example/alliance.gif":
                type = 3;
                break;
            case "https://dig.tracker.example/t.gif":
            case "https://dig.tracker.example/bigc.gif":
            case "https://dig.tracker.example/alliance.gif":
                type = 1;
                break;
            case "http://app.testapi.tracker.example/t.gif":
                type = 4;
                break;
            default:
                break;
        }
        return type;
    }

    @Override
    public void onHomeBack() {
        // Both triggers run the same read, post and delete pipeline.
        sendDataInternal();
    }

    @Override
    public void onUpLoadEvent() {
        sendDataInternal();
    }
}
