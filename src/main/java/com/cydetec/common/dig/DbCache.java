/*
 * Buffers behavioural records and writes them to a per-process SQLite database, and reads them
 * back grouped for upload. saveAllData hands a DataWrapper to the data_input_thread handler. There
 * the shared parameters become one "samedata" row, found in an in-memory list or newly inserted,
 * and each item is tagged with that row id and queued through saveDiffDataWithBuffer. Queued items
 * are flushed to "diffdata" in one transaction once 20 are pending or 4000 ms after the first one
 * arrives; buffer changes and flushes all run on the single write executor. readAllData reads one
 * upload policy's rows and emits them as WrapObjects grouped by parameter id and ssid.
 */
package com.cydetec.common.dig;

import android.app.Application;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.cydetec.common.log.Logg;
import com.cydetec.common.utils.system.AppUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import rx.Observable;
import rx.SingleSubscriber;
import rx.Subscriber;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * 我们使用sqlite数据库进行存储
 */


public class DbCache {
    /**
     * Robust patch hook. While it is null, the PatchProxy checks at the top of the methods fall
     * through to the normal body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final String TAG = DbCache.class.getSimpleName();
    /**
     * Flush threshold: when the pending buffer reaches this size it is written at once rather than
     * waiting for the timer.
     */
    private static final int MAX_BUFFER_COUNT = 20;
    private static final int TIMER_MESSAGE_ID = 1;
    /**
     * Delay in milliseconds between the first item entering an empty buffer and the timed flush.
     */
    private static final int TIME_CHECK_BUFFER = 4000;
    /**
     * Items waiting to be inserted into "diffdata". It is non-null only after init(), and init()
     * uses that to detect a repeated call.
     */
    private List<DigPostItemDataCache> mCacheBuffer;
    /**
     * Runs on save_dig_data_thread and receives the delayed TIMER_MESSAGE_ID that triggers a timed
     * flush.
     */
    private Handler mTimerHandler;
    /**
     * Single-threaded, so every buffer add and flush runs one at a time in submission order.
     */
    private Executor mWriteExecutor;
    /**
     * Separate single thread for readAllData, so reads do not queue behind buffered writes.
     */
    private Executor mReadExecutor;
    private HandlerThread mHandlerThread;
    /**
     * Volatile so the double-checked locking in getInstance() publishes a fully built instance.
     */
    private static volatile DbCache sInstance = null;

    /**
     * Bound to data_input_thread, where DataInputDealCenter handles what saveAllData posts.
     */
    private Handler mDataInputHandler;
    private HandlerThread mDataInputThread;

    /**
     * Stays null until init(); checkInit() tests this field to decide whether the cache is usable.
     */
    private SQLiteOpenHelper mOpenHelper;
    private static Gson sGson;

    /**
     * CALL_BACK is the message what; the SUCCEED and FAIL values go in CallBackData.status to pick
     * the callback method.
     */
    private static final int CALL_BACK = 1;
    private static final int CALL_BACK_SUCCEED = 11;
    private static final int CALL_BACK_FAIL = 12;
    /**
     * Created when the class loads and bound to the main looper, so callbacks posted through it
     * run on the UI thread.
     */
    private static Handler mMainHandler = new Handler(Looper.getMainLooper(), new MainHandlerCallback());

    /**
     * Used only as an equality test: it returns 0 when all ten fields match under
     * TextUtils.equals, where two nulls count as equal, and 1 otherwise.
     */
    private static Comparator<DigParams> sDigParamsCacheComparator = new Comparator<DigParams>() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public int compare(DigParams o1, DigParams o2) {
            // As in most methods here, PatchProxy runs first. When a patch claims the call, its
            // result is returned and the body is skipped.
            PatchProxyResult result = PatchProxy.proxy(new Object[]{o1, o2}, this, changeQuickRedirect, false, 6211, new Class[]{DigParams.class, DigParams.class}, Integer.TYPE);
            if (result.isSupported) {
                return (Integer) result.result;
            }
            if (!TextUtils.equals(o1.getChannel(), o2.getChannel())) {
                return 1;
            }
            if (!TextUtils.equals(o1.getPkgName(), o2.getPkgName())) {
                return 1;
            }
            if (!TextUtils.equals(o1.lj_imei, o2.lj_imei)) {
                return 1;
            }
            if (!TextUtils.equals(o1.lj_android_id, o2.lj_android_id)) {
                return 1;
            }
            if (!TextUtils.equals(o1.mac_id, o2.mac_id)) {
                return 1;
            }
            if (!TextUtils.equals(o1.duid, o2.duid)) {
                return 1;
            }
            if (!TextUtils.equals(o1.getToken(), o2.getToken())) {
                return 1;
            }
            if (!TextUtils.equals(o1.getUdid(), o2.getUdid())) {
                return 1;
            }
            if (!TextUtils.equals(o1.getUserAgent(), o2.getUserAgent())) {
                return 1;
            }
            if (!TextUtils.equals(o1.getUuid(), o2.getUuid())) {
                return 1;
            }
            // Example: two params that differ only in uuid reach this line only if uuid matches
            // too, so they return 1 and count as different rows.
            return 0;
        }
    };


    /**
     * In-memory copy of every "samedata" row. It is filled from the database in init() and added
     * to on each successful insert, so findAndCreateSameData can usually avoid a query.
     */
    private final List<DigParamsCache> mDigParamsTempList = new ArrayList<>();

    /**
     * Carries one result to the main thread: status is CALL_BACK_SUCCEED or CALL_BACK_FAIL, and
     * error is set only for failures.
     */
    private static class CallBackData {
        public static ChangeQuickRedirect changeQuickRedirect;

        private Throwable error;
        private int status;
        private DigCallBack callback;
    }

    /**
     * Handles messages on the main looper. It returns true for CALL_BACK messages, even when there
     * is no callback or the status is unknown, and false for every other what.
     */
    private static class MainHandlerCallback implements Handler.Callback {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public boolean handleMessage(Message msg) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{msg}, this, changeQuickRedirect, false, 6222, new Class[]{Message.class}, Boolean.TYPE);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
            // A status other than SUCCEED or FAIL is consumed without calling anything.
            if (msg.what == CALL_BACK) {
                CallBackData wrapper = (CallBackData) msg.obj;
                if (wrapper.callback != null) {
                    if (wrapper.status == CALL_BACK_FAIL) {
                        wrapper.callback.error(wrapper.error);
                    } else if (wrapper.status == CALL_BACK_SUCCEED) {
                        wrapper.callback.success();
                    }
                }
                return true;
            }
            return false;
        }
    }

    /**
     * Wraps the error and callback in a CallBackData and posts it, so DigCallBack.error runs on
     * the main thread, not the caller's.
     */
    private static void callbackFail(Throwable e, DigCallBack callBack) {
        if (PatchProxy.proxy(new Object[]{e, callBack}, null, changeQuickRedirect, true, 6185, new Class[]{Throwable.class, DigCallBack.class}, Void.TYPE).isSupported) {
            return;
        }
        CallBackData wrapper = new CallBackData();
        wrapper.status = CALL_BACK_FAIL;
        wrapper.error = e;
        wrapper.callback = callBack;
        // Message.obtain reuses a pooled message instead of allocating a new one each time.
        Message msg = Message.obtain();
        msg.what = CALL_BACK;
        msg.obj = wrapper;
        mMainHandler.sendMessage(msg);
    }

    /**
     * Same as callbackFail, but with no error and DigCallBack.success as the target.
     */
    private static void callbackSucceed(DigCallBack digCallback) {
        if (PatchProxy.proxy(new Object[]{digCallback}, null, changeQuickRedirect, true, 6186, new Class[]{DigCallBack.class}, Void.TYPE).isSupported) {
            return;
        }
        CallBackData wrapper = new CallBackData();
        wrapper.status = CALL_BACK_SUCCEED;
        wrapper.callback = digCallback;
        Message msg = Message.obtain();
        msg.what = CALL_BACK;
        msg.obj = wrapper;
        mMainHandler.sendMessage(msg);
    }

    /**
     * Lazy singleton. Creating it does nothing else; init(Context) must run before most other
     * methods will work.
     */
    static DbCache getInstance() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 6187, new Class[0], DbCache.class);
        if (result.isSupported) {
            return (DbCache) result.result;
        }
        // Double-checked locking: the inner check stops two threads that both saw null from each
        // creating an instance.
        if (sInstance == null) {
            synchronized (DbCache.class) {
                if (sInstance == null) {
                    sInstance = new DbCache();
                }
            }
        }
        return sInstance;
    }

    /**
     * Synchronized and run once: the mCacheBuffer check makes later calls log and return. It
     * builds the helper, the executors, both handler threads and the in-memory samedata list. A
     * null context throws NullPointerException.
     */
    synchronized void init(Context context) {
        if (PatchProxy.proxy(new Object[]{context}, this, changeQuickRedirect, false, 6188, new Class[]{Context.class}, Void.TYPE).isSupported) {
            return;
        }
        if (context == null) {
            throw new NullPointerException("context can not be null!");
        }
        // Repeat calls return here, so a second context never replaces the first database.
        if (mCacheBuffer != null) {
            Log.d(TAG, "has init DbCache");
            return;
        }
        Log.d(TAG, "init success DbCache");

        // The database name includes the current process name, so each process of the app gets its
        // own database file.
        String dbName = "dig_db_" + AppUtil.currentProcessName(context);

        // Keeps the Application context, so the helper does not hold on to an Activity or Service
        // context.
        Context applicationContext = context;
        if (!(context instanceof Application)) {
            applicationContext = context.getApplicationContext();
        }

        // The database helper is built first, because readAllSameData below reads through it.
        mOpenHelper = new DbHelper(applicationContext, dbName);
        mCacheBuffer = new LinkedList<>();
        sGson = new Gson();
        // These executors become the RxJava schedulers in the write and read pipelines.
        mWriteExecutor = Executors.newSingleThreadExecutor();
        mReadExecutor = Executors.newSingleThreadExecutor();

        // The input thread must be started before getLooper(); otherwise the handler would have no
        // looper to attach to.
        mDataInputThread = new HandlerThread("data_input_thread");
        mDataInputThread.start();
        mDataInputHandler = new Handler(mDataInputThread.getLooper(), new DataInputDealCenter());

        // The timer handler below is attached to this thread's looper, so timed flushes start here
        // before moving to the write executor.
        mHandlerThread = new HandlerThread("save_dig_data_thread");
        mHandlerThread.start();

        //首先读取全部的DigParams
        List<DigParamsCache> digParamsCaches = readAllSameData();
        // A null result means the samedata query failed. The list then starts empty, and every
        // parameter set will be inserted again when first seen.
        if (digParamsCaches != null && digParamsCaches.size() != 0) {
            mDigParamsTempList.addAll(digParamsCaches);
        }

        // Assigned last in init(), so a flush timer can only be scheduled once everything else is
        // in place.
        mTimerHandler = new Handler(mHandlerThread.getLooper()) {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void handleMessage(Message msg) {
                if (PatchProxy.proxy(new Object[]{msg}, this, changeQuickRedirect, false, 6206, new Class[]{Message.class}, Void.TYPE).isSupported) {
                    return;
                }
                // Clears any other pending timer message, so one firing leads to at most one
                // flush.
                mTimerHandler.removeMessages(TIMER_MESSAGE_ID);
                Log.d(TAG, Thread.currentThread().getName() + ": handler");
                saveDiffDataInBuffer();
            }
        };
    }

    /**
     * Returns true only when the wrapper, its public parameters and its item list are all
     * non-null. Each failure is logged with the caller-supplied type label.
     */
    private static boolean checkDataWrapper(String type, DataWrapper dataWrapper) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{type, dataWrapper}, null, changeQuickRedirect, true, 6189, new Class[]{String.class, DataWrapper.class}, Boolean.TYPE);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        if (dataWrapper == null) {
            Logg.e(TAG, type, "dataWrapper is null");
            return false;
        }
        if (dataWrapper.mPublicData == null) {
            Logg.e(TAG, type, "digParams in dataWrapper is null");
            return false;
        }
        if (dataWrapper.mPrivateData == null) {
            Logg.e(TAG, type, "List<DigPostItemData> in dataWrapper is null");
            return false;
        }
        return true;
    }

    /**
     * Either returns true or throws, so the "checkInit() &&" guards elsewhere stop the work
     * through the exception rather than through false.
     */
    private boolean checkInit() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 6190, new Class[0], Boolean.TYPE);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        // mOpenHelper is set in init(), so a null helper means init() has not run.
        if (mOpenHelper == null) {
            throw new IllegalStateException("please DbCache init() first!");
        }
        return true;
    }

    /**
     * 统一的存储数据接口
     */
    void saveAllData(DataWrapper dataWrapper) {
        if (PatchProxy.proxy(new Object[]{dataWrapper}, this, changeQuickRedirect, false, 6191, new Class[]{DataWrapper.class}, Void.TYPE).isSupported) {
            return;
        }
        // Validation happens on the caller's thread. All database work is deferred to
        // data_input_thread.
        if (checkInit() && checkDataWrapper("external interface to get data", dataWrapper)) {
            Message message = Message.obtain();
            // 1 equals DataInputDealCenter.DATA_INPUT; any other value would be ignored by that
            // handler.
            message.what = 1;
            message.obj = dataWrapper;
            mDataInputHandler.sendMessage(message);
        }
    }

    /**
     * Returns the samedata row id for these parameters as a string. It looks first for a matching
     * entry in mDigParamsTempList, then inserts a new row on a miss. It returns "-1" when the
     * insert fails.
     */
    private String findAndCreateSameData(DigParams digParams) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{digParams}, this, changeQuickRedirect, false, 6192, new Class[]{DigParams.class}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        String id = null;
        // Linear scan, so the cost grows with the number of distinct parameter sets stored.
        for (DigParamsCache tempParams : mDigParamsTempList) {
            if (sDigParamsCacheComparator.compare(tempParams, digParams) == 0) {
                id = tempParams.getId();
                break;
            }
        }
        // On a miss, the rowid returned by SQLiteDatabase.insert becomes the id; that call returns
        // -1 on failure.
        if (id == null) {
            // The instance is converted twice: once for the insert and once for the cached entry
            // that carries the new id.
            id = String.valueOf(DbCache.getInstance().saveSameData(DigParamsCache.parseDigParamsToCache(digParams)));
            final DigParamsCache digParamsCache = DigParamsCache.parseDigParamsToCache(digParams);
            digParamsCache.setId(id);
            // Failed inserts are not cached, so the next call with the same parameters tries the
            // insert again.
            if (!"-1".equals(id)) {
                mDigParamsTempList.add(digParamsCache);
            }
        }
        return id;
    }


    /**
     * Adds one item to the pending buffer on the write executor, then flushes only if the buffer
     * has reached MAX_BUFFER_COUNT. Smaller batches wait for the timer.
     */
    public void saveDiffDataWithBuffer(final DigPostItemDataCache cache) {
        if (PatchProxy.proxy(new Object[]{cache}, this, changeQuickRedirect, false, 6193, new Class[]{DigPostItemDataCache.class}, Void.TYPE).isSupported) {
            return;
        }
        if (checkInit()) {
            // The map step runs on the write executor because of subscribeOn below. It appends to
            // the buffer and returns a dummy string.
            Observable.just(cache).map(new Func1<DigPostItemDataCache, String>() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public String call(DigPostItemDataCache digPostItemDataCache) {
                    PatchProxyResult result = PatchProxy.proxy(new Object[]{digPostItemDataCache}, this, changeQuickRedirect, false, 6215, new Class[]{DigPostItemDataCache.class}, String.class);
                    if (result.isSupported) {
                        return (String) result.result;
                    }
                    // All buffer mutations run on mWriteExecutor's single thread, so appends and
                    // flushes do not interleave.
                    mCacheBuffer.add(digPostItemDataCache);
                    // Only the first item into an empty buffer starts the 4000 ms timer. Items 2
                    // through 19 rely on that same timer.
                    if (mCacheBuffer.size() == 1) {
                        mTimerHandler.sendEmptyMessageDelayed(TIMER_MESSAGE_ID, TIME_CHECK_BUFFER);
                    }
                    return "";
                }
            }).filter(new Func1<String, Boolean>() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public Boolean call(String s) {
                    PatchProxyResult result = PatchProxy.proxy(new Object[]{s}, this, changeQuickRedirect, false, 6214, new Class[]{String.class}, Boolean.class);
                    if (result.isSupported) {
                        return (Boolean) result.result;
                    }
                    // Lets the item through only on a full buffer. Example: the 20th add makes the
                    // size 20, so onNext flushes; items 1 to 19 stop here.
                    return mCacheBuffer.size() >= MAX_BUFFER_COUNT;
                }
            }).subscribeOn(Schedulers.from(mWriteExecutor)).subscribe(new Subscriber<String>() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onCompleted() {

                }

                @Override
                public void onError(Throwable e) {
                    if (PatchProxy.proxy(new Object[]{e}, this, changeQuickRedirect, false, 6212, new Class[]{Throwable.class}, Void.TYPE).isSupported) {
                        return;
                    }
                    Log.e(TAG, Log.getStackTraceString(e));
                }

                @Override
                public void onNext(String s) {
                    if (PatchProxy.proxy(new Object[]{s}, this, changeQuickRedirect, false, 6213, new Class[]{String.class}, Void.TYPE).isSupported) {
                        return;
                    }
                    // The buffer is being written now, so the pending timed flush is cancelled.
                    if (mCacheBuffer.size() >= MAX_BUFFER_COUNT) {
                        mTimerHandler.removeMessages(TIMER_MESSAGE_ID);
                    }
                    // saveDiffData gets the live buffer, and it is cleared only after the write
                    // returns normally; a throwing write skips the clear.
                    saveDiffData(mCacheBuffer);
                    mCacheBuffer.clear();
                }
            });
        }
    }

    /**
     * 首先给出的是集合，key是DigParamsId
     * value是用户行为数据--->因为这样是 one2many 的数据对象，key还要一个ssid
     */
    class WrapObject {
        /**
         * Parameter row shared by every item in mPostItemDataCacheList. All items in the list
         * share one paramsid and one ssid.
         */
        DigParamsCache mParamsCache;
        List<DigPostItemDataCache> mPostItemDataCacheList;
    }

    /**
     * Builds, but does not start, a cold Observable for one upload policy. The read and grouping
     * run on mReadExecutor when it is subscribed. It emits one WrapObject per run of rows sharing
     * paramsid and ssid, and emits nothing when no rows match.
     */
    public Observable<WrapObject> readAllData(final int upLoadPolicy) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(upLoadPolicy)}, this, changeQuickRedirect, false, 6194, new Class[]{Integer.TYPE}, Observable.class);
        if (result.isSupported) {
            return (Observable) result.result;
        }
        // Goes through getInstance() rather than this, so the singleton's database is read.
        Observable<WrapObject> observable = Observable.just(DbCache.getInstance())
                .map(new Func1<DbCache, List<DigPostItemDataCache>>() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public List<DigPostItemDataCache> call(DbCache dbCache) {
                        PatchProxyResult result = PatchProxy.proxy(new Object[]{dbCache}, this, changeQuickRedirect, false, 6220, new Class[]{DbCache.class}, List.class);
                        if (result.isSupported) {
                            return (List) result.result;
                        }
                        return dbCache.readAllDiffData(upLoadPolicy);
                    }
                })
                .filter(new Func1<List<DigPostItemDataCache>, Boolean>() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public Boolean call(List<DigPostItemDataCache> digPostItemDataCaches) {
                        PatchProxyResult result = PatchProxy.proxy(new Object[]{digPostItemDataCaches}, this, changeQuickRedirect, false, 6219, new Class[]{List.class}, Boolean.class);
                        if (result.isSupported) {
                            return (Boolean) result.result;
                        }
                        // An empty or null result ends the stream here, so the grouping steps
                        // below never see an empty list.
                        return digPostItemDataCaches != null && digPostItemDataCaches.size() > 0;
                    }
                })
                .map(new Func1<List<DigPostItemDataCache>, Map<String, List<DigPostItemDataCache>>>() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public Map<String, List<DigPostItemDataCache>> call(List<DigPostItemDataCache> digPostItemDataCaches) {
                        PatchProxyResult result = PatchProxy.proxy(new Object[]{digPostItemDataCaches}, this,
                                changeQuickRedirect, false, 6218, new Class[]{List.class}, Map.class);
                        if (result.isSupported) {
                            return (Map) result.result;
                        }

                        // The grouping relies on the rows being sorted by paramsid. Rows for the
                        // same id that were not adjacent would end up in separate runs, and the
                        // later run would overwrite the earlier one in the map.
                        Map<String, List<DigPostItemDataCache>> map = new HashMap<>();

                        int start = 0;
                        //咱们的排序关键有哪些呢？ 首先的就是 digParamId，然后就是ssid了
                        //取每一个的digParamsId是否相同 这个是map的key

                        for (int i = 0; i < digPostItemDataCaches.size() - 1; i++) {
                            // Example: ids [A, A, B]. At i=0 nothing changes; at i=1, A differs
                            // from B, so A maps to subList(0, 2) and start becomes 2.
                            if (!digPostItemDataCaches.get(i).getDigParamId().equals(digPostItemDataCaches.get(i + 1).getDigParamId())) {
                                map.put(digPostItemDataCaches.get(start).getDigParamId(), digPostItemDataCaches.subList(start, i + 1));
                                start = i + 1;
                            }
                        }
                        // Closes the final run: in the example, B maps to subList(2, 3). A
                        // single-row list skips the loop and is handled here alone.
                        map.put(digPostItemDataCaches.get(start).getDigParamId(), digPostItemDataCaches.subList(start, digPostItemDataCaches.size()));

                        return map;
                    }
                })
                .flatMap(new Func1<Map<String, List<DigPostItemDataCache>>, Observable<Map.Entry<String, List<DigPostItemDataCache>>>>() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public Observable<Map.Entry<String, List<DigPostItemDataCache>>> call(Map<String, List<DigPostItemDataCache>> map) {
                        PatchProxyResult result = PatchProxy.proxy(new Object[]{map}, this, changeQuickRedirect, false, 6217, new Class[]{Map.class}, Observable.class);
                        if (result.isSupported) {
                            return (Observable) result.result;
                        }
                        // HashMap iteration order is unspecified, so the parameter groups may come
                        // out in any order.
                        return Observable.from(map.entrySet());
                    }
                })
                .flatMap(new Func1<Map.Entry<String, List<DigPostItemDataCache>>, Observable<WrapObject>>() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public Observable<WrapObject> call(Map.Entry<String, List<DigPostItemDataCache>> stringListEntry) {
                        PatchProxyResult result = PatchProxy.proxy(new Object[]{stringListEntry}, this, changeQuickRedirect, false, 6216, new Class[]{Map.Entry.class}, Observable.class);
                        if (result.isSupported) {
                            return (Observable) result.result;
                        }
                        // Loads the parameter row for this group; every WrapObject built below
                        // shares this one instance.
                        DigParamsCache paramsCache = DbCache.getInstance().readSameDataById(stringListEntry.getKey());

                        List<WrapObject> list = new LinkedList<>();

                        WrapObject wrapObject = new WrapObject();
                        wrapObject.mParamsCache = paramsCache;

                        List<DigPostItemDataCache> temp = stringListEntry.getValue();

                        // Same run-splitting as above, applied to ssid. Example: ssids [s1, s1,
                        // s2] give two WrapObjects, with sizes 2 and 1.
                        int start = 0;
                        for (int i = 0; i < temp.size() - 1; i++) {
                            if (!TextUtils.equals(temp.get(i).getSsid(), temp.get(i + 1).getSsid())) {
                                wrapObject.mPostItemDataCacheList = temp.subList(start, i + 1);
                                list.add(wrapObject);
                                wrapObject = new WrapObject();
                                wrapObject.mParamsCache = paramsCache;
                                start = i + 1;
                            }
                        }
                        // subList returns views onto the list read from the database, not copies.
                        wrapObject.mPostItemDataCacheList = temp.subList(start, temp.size());
                        list.add(wrapObject);

                        return Observable.from(list);
                    }
                })
                .subscribeOn(Schedulers.from(mReadExecutor));
        // Only subscribeOn is set, so subscribers receive items on the read executor unless they
        // add observeOn.
        return observable;
    }

    /**
     * Timed flush, called from mTimerHandler on save_dig_data_thread. It moves to the write
     * executor so it cannot overlap buffer appends.
     */
    private void saveDiffDataInBuffer() {//Thread save_dig_data_thread
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 6195, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (checkInit()) {
            // just("") only serves to run onSuccess once on mWriteExecutor.
            Observable.just("")
                    .subscribeOn(Schedulers.from(mWriteExecutor))
                    .toSingle()
                    .subscribe(new SingleSubscriber<String>() {
                        public static ChangeQuickRedirect changeQuickRedirect;

                        @Override
                        public void onSuccess(String s) {
                            if (PatchProxy.proxy(new Object[]{s}, this, changeQuickRedirect, false, 6207, new Class[]{String.class}, Void.TYPE).isSupported) {
                                return;
                            }
                            //保存的是当前没有保存的数据
                            List<DigPostItemDataCache> list = new LinkedList<>();
                            // Writes a copy of the buffer, and clears the buffer only after a
                            // successful write. If the write fails, the items stay queued for the
                            // next flush.
                            list.addAll(mCacheBuffer);
                            try {
                                saveDiffData(list);
                            } catch (RuntimeException e) {
                                onError(e);
                                return;
                            }
                            // Reached only on success; an empty buffer gives an empty list, which
                            // saveDiffData skips.
                            mCacheBuffer.clear();
                        }

                        @Override
                        public void onError(Throwable error) {
                            if (PatchProxy.proxy(new Object[]{error}, this, changeQuickRedirect, false, 6208, new Class[]{Throwable.class}, Void.TYPE).isSupported) {
                                return;
                            }
                            Log.e(TAG, Log.getStackTraceString(error));
                        }
                    });
        }
    }

    /**
     * Same flush as the timed one, but reports the outcome to the optional listener. Both listener
     * methods run on the write executor thread.
     */
    public void saveDiffDataInBuffer(final SaveDiffDataListener listener) {
        if (PatchProxy.proxy(new Object[]{listener}, this, changeQuickRedirect, false, 6196, new Class[]{SaveDiffDataListener.class}, Void.TYPE).isSupported) {
            return;
        }
        if (checkInit()) {
            Observable.just("")
                    .subscribeOn(Schedulers.from(mWriteExecutor))
                    .toSingle()
                    .subscribe(new SingleSubscriber<String>() {
                        public static ChangeQuickRedirect changeQuickRedirect;

                        @Override
                        public void onSuccess(String s) {
                            if (PatchProxy.proxy(new Object[]{s}, this, changeQuickRedirect, false, 6209, new Class[]{String.class}, Void.TYPE).isSupported) {
                                return;
                            }
                            //保存的是当前没有保存的数据
                            List<DigPostItemDataCache> list = new LinkedList<>();
                            list.addAll(mCacheBuffer);
                            try {
                                saveDiffData(list);
                            } catch (RuntimeException e) {
                                onError(e);
                                return;
                            }
                            mCacheBuffer.clear();
                            // Called after the buffer is cleared, so the listener sees the rows
                            // already committed.
                            if (listener != null) {
                                listener.onSaveDataSuccess();
                            }
                        }

                        @Override
                        public void onError(Throwable error) {
                            if (PatchProxy.proxy(new Object[]{error}, this, changeQuickRedirect, false, 6210, new Class[]{Throwable.class}, Void.TYPE).isSupported) {
                                return;
                            }
                            Log.e(TAG, Log.getStackTraceString(error));
                            if (listener != null) {
                                listener.onSaveDataError();
                            }
                        }
                    });
        }
    }

    /**
     * Outcome of a listener-based flush; exactly one method is called per flush.
     */
    interface SaveDiffDataListener {
        void onSaveDataSuccess();

        void onSaveDataError();
    }

    /**
     * Inserts every item in one transaction, so a thrown exception rolls back the whole batch.
     * Failures are rethrown as RuntimeException, which the callers above catch. A null or empty
     * list does nothing.
     */
    private void saveDiffData(List<DigPostItemDataCache> digPostItemDatas) {
        if (PatchProxy.proxy(new Object[]{digPostItemDatas}, this, changeQuickRedirect, false, 6197, new Class[]{List.class}, Void.TYPE).isSupported) {
            return;
        }
        if (digPostItemDatas != null && digPostItemDatas.size() != 0) {
            try {

                SQLiteDatabase db = mOpenHelper.getWritableDatabase();
                // Without setTransactionSuccessful, endTransaction in the finally block rolls
                // back.
                db.beginTransaction();
                try {
                    for (DigPostItemDataCache entry : digPostItemDatas) {
                        ContentValues values = DbHelper.getDiffDataContentValues(entry);
                        db.insert("diffdata", null, values);
                    }
                    db.setTransactionSuccessful();
                } finally {
                    db.endTransaction();
                }
            } catch (Exception e) {
                // Checked and unchecked exceptions alike are wrapped, so callers only need to
                // catch RuntimeException.
                throw new RuntimeException(e);
            }
        }
    }

    /**
     * 根据主键ID来进行查询，返回一个 DigParamsCache 的实体对象
     */
    private DigParamsCache readSameDataById(String id) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{id}, this, changeQuickRedirect, false, 6198, new Class[]{String.class}, DigParamsCache.class);
        if (result.isSupported) {
            return (DigParamsCache) result.result;
        }
        // The rowid is selected explicitly because SQLite's "*" does not include the implicit
        // rowid column, and the row mapper needs it.
        SQLiteDatabase db = mOpenHelper.getReadableDatabase();
        String where = "rowid=?";
        String[] args = {id};
        // Takes the first row of the result; the id is expected to exist because it came from a
        // diffdata row's paramsid.
        return assembleSameData(db.query("samedata", new String[]{"rowid", "*"}, where, args, null, null, null)).get(0);
    }

    /**
     * Loads every parameter row; init() uses it to fill mDigParamsTempList. It returns null only
     * when query returns a null cursor.
     */
    private List<DigParamsCache> readAllSameData() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 6199, new Class[0], List.class);
        if (result.isSupported) {
            return (List) result.result;
        }
        SQLiteDatabase db = mOpenHelper.getReadableDatabase();
        return assembleSameData(db.query("samedata", new String[]{"rowid", "*"}, null, null, null, null, null));
    }

    /**
     * Returns the new rowid, or -1 when the insert fails.
     */
    private long saveSameData(DigParamsCache digParams) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{digParams}, this, changeQuickRedirect, false, 6200, new Class[]{DigParamsCache.class}, Long.TYPE);
        if (result.isSupported) {
            return (Long) result.result;
        }
        long row = -1;
        if (checkInit()) {
            ContentValues values = DbHelper.getSameDataContentValues(digParams);
            // getWritableDatabase is called for each insert. The helper returns its cached
            // database once it has opened it.
            row = mOpenHelper.getWritableDatabase().insert("samedata", null, values);
        }
        return row;
    }

    /**
     * Maps each cursor row to a DigParamsCache and closes the cursor. A null cursor yields null,
     * while no rows yields an empty list.
     */
    private static List<DigParamsCache> assembleSameData(Cursor cursor) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{cursor}, null, changeQuickRedirect, true, 6201, new Class[]{Cursor.class}, List.class);
        if (result.isSupported) {
            return (List) result.result;
        }
        if (cursor == null) {
            return null; // 返回为null，证明数据库查询出错了。
        }

        List<DigParamsCache> list = new ArrayList<>();
        while (cursor.moveToNext()) {
            list.add(DbHelper.getSameDataObject(cursor));
        }
        cursor.close();
        return list;
    }

    /**
     * 按上传策略读取数据，按paramsid和ssid排序，最多返回1200条
     */
    public synchronized List<DigPostItemDataCache> readAllDiffData(int upLoadPolicy) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(upLoadPolicy)}, this, changeQuickRedirect, false, 6202, new Class[]{Integer.TYPE}, List.class);
        if (result.isSupported) {
            return (List) result.result;
        }
        // Synchronized on the instance, so concurrent calls run one after another.
        SQLiteDatabase db = mOpenHelper.getReadableDatabase();
        String where = "uploadpolicy=?";
        String[] args = {String.valueOf(upLoadPolicy)};
        //这里还要排好序
        String orderBy = "paramsid,ssid";
        // Caps how many rows one read returns; the rest stay in the table for later reads.
        String limit = String.valueOf(DbConfig.MAX_COUNT_READ_DIFF_ONCE);
        // Rows come sorted by paramsid then ssid, which the run-splitting in readAllData depends
        // on.
        return assembleDiffData(db.query("diffdata", new String[]{"rowid", "*"}, where, args, null, null, orderBy, limit));
    }


    /**
     * Unlike assembleSameData, it has no null-cursor branch; it closes the cursor after mapping
     * every row.
     */
    private static List<DigPostItemDataCache> assembleDiffData(Cursor cursor) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{cursor}, null, changeQuickRedirect, true, 6203, new Class[]{Cursor.class}, List.class);
        if (result.isSupported) {
            return (List) result.result;
        }
        List<DigPostItemDataCache> list = new ArrayList<>();
        while (cursor.moveToNext()) {
            list.add(DbHelper.getDiffDataObject(cursor));
        }
        cursor.close();
        return list;
    }

    /**
     * 根据主键ID来进行删除
     */
    public void deleteSameDataById(String id) {
        if (PatchProxy.proxy(new Object[]{id}, this, changeQuickRedirect, false, 6204, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        // Requires init() to have run, as mOpenHelper is used directly with no checkInit call.
        SQLiteDatabase db = mOpenHelper.getWritableDatabase();
        db.delete("samedata", "rowid=?", new String[]{id});
    }

    /**
     * 根据主键ID来进行删除
     */
    public void deleteDiffDataById(String id) {
        if (PatchProxy.proxy(new Object[]{id}, this, changeQuickRedirect, false, 6205, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        // Deletes one diffdata row by rowid; no matching row means nothing is deleted.
        SQLiteDatabase db = mOpenHelper.getWritableDatabase();
        db.delete("diffdata", "rowid=?", new String[]{id});
    }

    /**
     * 处理数据输入工作在子线程中
     */
    private static class DataInputDealCenter implements Handler.Callback {
        /**
         * Runs on data_input_thread. Each message turns one DataWrapper into a parameter row id
         * plus buffered items.
         */
        public static ChangeQuickRedirect changeQuickRedirect;
        /**
         * Must match the what value set in saveAllData.
         */
        static final int DATA_INPUT = 1;

        @Override
        public boolean handleMessage(Message msg) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{msg}, this, changeQuickRedirect, false, 6221, new Class[]{Message.class}, Boolean.TYPE);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
            // Returns true for DATA_INPUT messages, even when they fail, and false otherwise.
            if (msg.what == DATA_INPUT) {
                DataWrapper dataWrapper = (DataWrapper) msg.obj;
                try {
                    // findAndCreateSameData is only called on this thread, so the scan and the
                    // inserts into mDigParamsTempList happen one message at a time.
                    String digParamsId = DbCache.getInstance().findAndCreateSameData(dataWrapper.mPublicData);
                    Exception exception = null;
                    // When the parameter insert fails, no items are buffered, and the callback
                    // gets an SQLException.
                    if ("-1".equals(digParamsId)) {
                        //公共参数插入数据库失败
                        exception = new SQLException("insert digParams failed !");
                    } else {
                        // Each item is tagged with the parameter row id and the caller's upload
                        // policy. When its own ssid is empty, it takes the ssid from the public
                        // parameters.
                        for (DigPostItemData entry : dataWrapper.mPrivateData) {
                            DigPostItemDataCache cache = DigPostItemDataCache.parseDigPostItemDataToCache(entry);
                            cache.setDigParamId(digParamsId);
                            //设置上传策略为外部传递进来的
                            cache.setUploadPolicy(dataWrapper.mUpLoadPolicy);
                            //ssid为空时使用公共参数中的ssid
                            if (TextUtils.isEmpty(cache.getSsid())) {
                                cache.setSsid(dataWrapper.mPublicData.getSsid());
                            }
                            // Only queues the item on the write executor. The success reported
                            // below means every item was queued, not that it was written.
                            DbCache.getInstance().saveDiffDataWithBuffer(cache);
                        }
                    }
                    if (dataWrapper.mCallBack != null) {
                        if (exception == null) {
                            dataWrapper.mCallBack.success();
                        } else {
                            dataWrapper.mCallBack.error(exception);
                        }
                    }
                } catch (Exception e) {
                    // The callback runs here on data_input_thread, not through mMainHandler.
                    if (dataWrapper.mCallBack != null) {
                        dataWrapper.mCallBack.error(e);
                    }
                }
                return true;
            }
            return false;
        }
    }

}
