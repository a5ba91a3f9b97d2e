/*
 * Stores tracking events in the local database and uploads them after a delay that is held between
 * 5 and 15 seconds. storeData stamps each wrapper with the upload policy derived from the
 * configured server type and saves it through DbCache. sendData asks DelayedSendEventManager to
 * fire after mDelayedTime. When that happens, onDelayedSendEvent first saves the buffered data,
 * then reads the stored batches for this policy, posts each one and deletes its rows. The
 * constructor initialises DbCache and registers the callback before any data can be stored or any
 * delayed event can arrive.
 */
package com.cydetec.common.dig;

import android.app.Application;
import android.content.Context;
import android.util.Log;

import java.util.LinkedList;
import java.util.List;

import okhttp3.Interceptor;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;

public class DigDelayedSendApiClient extends DigApiClient implements DelayedSendEventManager.DelayedSendEventCallback {
    private static final String TAG = DigDelayedSendApiClient.class.getSimpleName();

    /**
     * Delay bounds in milliseconds: 15000 is also the default that postMethod uses, and postInTime
     * clamps any requested delay into the range 5000 to 15000.
     */
    private static final long MAX_DELAYED_TIME = 1000 * 15;
    private static final long MIN_DELAYED_TIME = 1000 * 5;

    private Context mContext;
    /**
     * Policy code from getUploadPolicyByServerType; it is written onto every stored wrapper and
     * selects which rows readAllData returns for upload.
     */
    private int mUploadPolicy;
    /**
     * Delay handed to DelayedSendEventManager by sendData; only postInTime assigns it, so it is 0
     * until the first post.
     */
    private long mDelayedTime;

    public DigDelayedSendApiClient(Context context, List<Interceptor> interceptors, DigConfig digConfig) {
        super(interceptors, digConfig);

        // Only the Application context is kept, because this client stays registered with a
        // singleton manager for as long as the process runs.
        if (context instanceof Application) {
            mContext = context;
        } else {
            mContext = context.getApplicationContext();
        }

        mUploadPolicy = getUploadPolicyByServerType(digConfig.getServerType());

        // 初始化数据库，在收到数据写入数据库时，如果数据库没初始化，则会导致写入失败
        DbCache.getInstance().init(mContext);
        // 注册延时发送的逻辑
        DelayedSendEventManager.getInstance().registerEventCallBack(this);
    }

    @Override
    public void storeData(DataWrapper digEventWrapper) {
        // A null wrapper is ignored and nothing is written.
        if (null == digEventWrapper) {
            return;
        }

        digEventWrapper.mUpLoadPolicy = mUploadPolicy;
        // 在数据收集的时机将收到的数据写到数据库中
        DbCache.getInstance().saveAllData(digEventWrapper);
    }

    @Override
    public void postMethod(List<DigPostItemData> list, DigCallBack digCallBack,
                    DigParams digParams) {
        // 默认延时15s发送
        postInTime(list, digCallBack, digParams, MAX_DELAYED_TIME);
    }

    /**
     * Clamps the requested delay and then runs the base post; for example 2000 becomes 5000, 20000
     * becomes 15000 and 8000 is kept. The new value only takes effect the next time sendData
     * schedules a send.
     */
    public void postInTime(List<DigPostItemData> list, DigCallBack digCallBack, DigParams digParams, long delayMillis) {
        if (delayMillis < MIN_DELAYED_TIME) {
            // 这里设置一个默认值，做一下边界处理
            mDelayedTime = MIN_DELAYED_TIME;
        } else if (delayMillis > MAX_DELAYED_TIME) {
            // 这里设置一个默认值，做一下边界处理
            mDelayedTime = MAX_DELAYED_TIME;
        } else {
            mDelayedTime = delayMillis;
        }
        // The base implementation is called directly; calling this.postMethod would go back
        // through postInTime and recurse.
        super.postMethod(list, digCallBack, digParams);
    }

    @Override
    public void sendData() {
        // 触发延时发送事件，收到事件后先保存缓冲区中的数据，再读取数据库中的数据上传
        DelayedSendEventManager.getInstance().delayedSend(mDelayedTime);
    }

    /**
     * Each WrapObject from readAllData is posted synchronously, and its rows are deleted only
     * after that post returns. A failing post throws inside map, ends the stream in onError and
     * skips the deletes for that batch and every later one, so those rows stay for the next
     * attempt. No subscribeOn is set here, so the work runs on whatever thread readAllData emits
     * on.
     */
    private void sendDataInternal() {
        // 读取数据库中的数据上传，上传成功后从数据库中删除
        DbCache.getInstance().readAllData(mUploadPolicy).map(new Func1<DbCache.WrapObject, List<DigPostItemDataCache>>() {
            @Override
            public List<DigPostItemDataCache> call(DbCache.WrapObject wrapObject) {
                // toBlocking().last() waits for the post to finish, so the deletes below only run
                // after a successful upload.
                mUploadApi.postUploadEvent(wrapObject.mParamsCache, parseDiffData(wrapObject.mPostItemDataCacheList)).toBlocking().last();
                return wrapObject.mPostItemDataCacheList;
            }
        }).flatMap(new Func1<List<DigPostItemDataCache>, Observable<DigPostItemDataCache>>() {
            @Override
            public Observable<DigPostItemDataCache> call(List<DigPostItemDataCache> list) {
                return Observable.from(list);
            }
        }).map(new Func1<DigPostItemDataCache, String>() {
            @Override
            public String call(DigPostItemDataCache dataCacheItem) {
                // The row ID is the key that deleteDiffDataById uses to remove the uploaded entry.
                return dataCacheItem.getRowId();
            }
        }).map(new Func1<String, Void>() {
            @Override
            public Void call(String s) {
                DbCache.getInstance().deleteDiffDataById(s);
                Log.d(TAG, "delete diff data, ROW_ID=" + s);
                return null;
            }
        }).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<Void>() {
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
     * Copies the cache entries into a new list typed as their DigPostItemData supertype; the
     * entries themselves are shared, and an empty input gives an empty list.
     */
    private static List<DigPostItemData> parseDiffData(List<DigPostItemDataCache> cacheList) {
        List<DigPostItemData> result = new LinkedList<>();
        result.addAll(cacheList);
        return result;
    }

    /**
     * Maps an exact server-type string to a policy code: one https address gives 2, three https
     * addresses share 1, three http addresses share 3, one other http address gives 4, and any
     * other string, including a different scheme or letter case, keeps 100. A null serverType
     * throws NullPointerException in the string switch.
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

    /**
     * Buffered data is saved first so that the following read includes it. The upload runs in both
     * callbacks, so a failed buffer save still uploads whatever is already in the database.
     */
    @Override
    public void onDelayedSendEvent() {
        DbCache.getInstance().saveDiffDataInBuffer(new DbCache.SaveDiffDataListener() {
            @Override
            public void onSaveDataSuccess() {
                sendDataInternal();
            }

            @Override
            public void onSaveDataError() {
                sendDataInternal();
            }
        });
    }
}
