/*
 * Singleton entry point of the IM SDK. initIM stores the contexts and parameters, sets up
 * networking, log upload, the event dispatcher and the Mars long link. It then starts a chain of
 * steps in order: syncTimeConfig, then syncUserConfig, then syncData, and each step moves on to
 * the next whether or not it succeeded. The feature objects (conversations, messages, users,
 * drafts, contacts) are created lazily and shared through getters. Listener registration is
 * delegated to IMEventDispatcher. closeIM tears down the dispatcher registration, the database and
 * the services, and allows initIM to run again.
 */
package com.cydetec.sdk.im;

import android.content.Context;
import android.util.Log;

import com.cydetec.common.log.LogSdk;
import com.cydetec.common.log.Logg;
import com.cydetec.common.log.upload.UploadCallback;
import com.cydetec.common.log.upload.UploadDependency;
import com.cydetec.common.utils.collect.CollectionUtil;
import com.cydetec.common.utils.io.CloseableUtil;
import com.cydetec.common.utils.json.JsonTools;
import com.cydetec.sdk.IM;
import com.cydetec.sdk.im.bean.AccountListBean;
import com.cydetec.sdk.im.bean.ConvBean;
import com.cydetec.sdk.im.bean.FollowTagBean;
import com.cydetec.sdk.im.bean.IMPushInfo;
import com.cydetec.sdk.im.bean.IMSearchBean;
import com.cydetec.sdk.im.bean.LoginInvalidInfo;
import com.cydetec.sdk.im.bean.MsgRecordSearchBean;
import com.cydetec.sdk.im.bean.UserConfigBean;
import com.cydetec.sdk.im.callback.CallBackListener;
import com.cydetec.sdk.im.db.DBManager;
import com.cydetec.sdk.im.exception.IMException;
import com.cydetec.sdk.im.itf.ConvListener;
import com.cydetec.sdk.im.itf.ConvMsgUnreadFilter;
import com.cydetec.sdk.im.itf.ConvMsgUnreadListener;
import com.cydetec.sdk.im.itf.IIM;
import com.cydetec.sdk.im.itf.IMPushListener;
import com.cydetec.sdk.im.itf.INetMonitor;
import com.cydetec.sdk.im.itf.IPushProxy;
import com.cydetec.sdk.im.itf.IStatisticalDependency;
import com.cydetec.sdk.im.itf.LoginSignatureListener;
import com.cydetec.sdk.im.itf.MsgCustomProcessor;
import com.cydetec.sdk.im.itf.MsgListener;
import com.cydetec.sdk.im.itf.MsgUnreadListener;
import com.cydetec.sdk.im.itf.NoticeListener;
import com.cydetec.sdk.im.itf.TransferToPlatformNoticeListener;
import com.cydetec.sdk.im.itf.UpdateConvUserInfoListener;
import com.cydetec.sdk.im.net.IMNetManager;
import com.cydetec.sdk.im.net.api.IMUri;
import com.cydetec.sdk.im.net.response.AccountDetailInfo;
import com.cydetec.sdk.im.net.response.BaseResponse;
import com.cydetec.sdk.im.net.response.BaseResponseInfo;
import com.cydetec.sdk.im.net.response.StrongeRemindOptionBean;
import com.cydetec.sdk.im.net.response.TimeConfigInfo;
import com.cydetec.sdk.im.net.response.UserConfigResponse;
import com.cydetec.sdk.im.param.IMParam;
import com.cydetec.sdk.im.service.IMService;
import com.cydetec.sdk.im.service.MsgSyncService;
import com.cydetec.sdk.im.util.AppUtils;
import com.cydetec.sdk.im.util.IMExecutor;
import com.cydetec.sdk.im.util.UserConfigSP;
import com.cydetec.sdk.mars.MarsLongLinkIdentify;
import com.cydetec.sdk.mars.MarsLongLinkIdentifyListener;
import com.cydetec.sdk.mars.MarsPushData;
import com.cydetec.sdk.mars.MarsPushDataListener;
import com.cydetec.sdk.mars.MarsServiceProfile;
import com.cydetec.sdk.mars.MarsServiceProxy;

import java.io.File;
import java.io.IOException;
import java.util.List;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;
import org.msgpack.core.MessagePack;
import org.msgpack.core.MessageUnpacker;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func2;
import rx.functions.Func5;
import rx.schedulers.Schedulers;

/**
 * IM Manager
 */
public class IMManager implements IIM, IPushProxy, INetMonitor, IStatisticalDependency {
    private static final String TAG = "IMManager";
    /**
     * volatile is required for the double-checked locking in getInstance, so another thread never
     * sees a partly constructed instance.
     */
    private static volatile IMManager sInstance;

    /**
     * Stays null until initIM; closeIM does not clear it, so after a close it still holds the
     * previous context.
     */
    private Context mContext;
    private Context mPluginContext;
    /**
     * Set by initIM after its ua field is filled in; many methods read it without a null check and
     * so depend on initIM having run first.
     */
    private IMParam mIMParam;

    private IMEventDispatcher mIMEventDispatcher;
    private ConvImpl mConvImpl;
    private MsgImpl mMsgImpl;
    private UserImpl mUserImpl;
    private DraftImpl mDraftImpl;
    private ContactsImpl mContactsImpl;
    private MsgSyncService mMsgSyncService;
    /**
     * Read by getRealUnreadMsgCount; when null, every conversation counts toward the unread total.
     * closeIM resets it to null.
     */
    private ConvMsgUnreadFilter mConvMsgUnreadFilter;
    /**
     * Guards against repeated initIM and closeIM; closeIM clears it so a later initIM can run
     * again.
     */
    private boolean mIsInitialized;
    /**
     * 24 * 60 * 60 * 1000 = 86,400,000 milliseconds, used by syncConv to choose between a
     * config-only update and a full sync.
     */
    private static final long ONE_DAY = 24 * 60 * 60 * 1000L;
    private MsgCustomProcessor mMsgCustomProcessor;
    /**
     * Receiver of the forwarded statistical events; closeIM does not clear it, so it survives a
     * close/init cycle.
     */
    private IStatisticalDependency mStatisticalDependency;


    private IMManager() {
    }

    /**
     * The outer null check avoids locking once the instance exists; the inner check stops two
     * threads that both passed the outer check from creating two instances.
     */
    public static IMManager getInstance() {
        if (sInstance == null) {
            synchronized (IMManager.class) {
                if (sInstance == null) {
                    sInstance = new IMManager();
                }
            }
        }
        return sInstance;
    }

    public Context getContext() {
        return mContext;
    }

    /**
     * plugin可以通过这个Context 获取朱工程的Context(如获取主工程的assets)
     */
    public Context getPluginContext() {
        return mPluginContext;
    }

    public IMParam getIMParam() {
        return mIMParam;
    }

    /**
     * Returns null before initIM, so callers must handle a missing user.
     */
    public String getUserId() {
        if (mIMParam == null) {
            return null;
        }
        return mIMParam.ucid;
    }


    /**
     * Before initIM this falls back to the plain device clock; afterwards it applies the stored
     * server offset.
     */
    public long getLocalCalibrationTime() {
        if (mContext == null) {
            return System.currentTimeMillis();
        }
        return getLocalCalibrationTime(mContext);
    }

    /**
     * Adds the offset saved by syncTimeConfig. For example, an offset of +600 ms and a device time
     * of 1,000,000 returns 1,000,600; a negative offset moves the result back in the same way.
     */
    public long getLocalCalibrationTime(Context context) {
        long timeDifference = UserConfigSP.getInstance(context).getServerTimeDifference();
        return System.currentTimeMillis() + timeDifference;
    }

    @Override
    public void initIM(Context context, IMParam imParam) {
        // Uses the same context for both the host and the plugin role.
        initIM(context, context, imParam);
    }

    @Override
    public void initIM(Context context, Context pluginContext, IMParam imParam) {
        if (context == null || pluginContext == null || imParam == null) {
            return;
        }
        if (mIsInitialized) {
            if (mIMParam.isDebugEnv) {
                throw new RuntimeException("can't repeat initIM!");
            }
            return;
        }
        mIsInitialized = true;
        mPluginContext = pluginContext;
        mContext = context;
        // Writes the user agent into the caller's IMParam object itself, which then becomes the
        // stored mIMParam.
        imParam.ua = AppUtils.getIMSDKUserAgent(mContext);
        mIMParam = imParam;
        // Resets this static timestamp to 0 on every fresh init, so no value is carried over from
        // an earlier session.
        IM.sLastConvConfigUpdateTime = 0;
        // Stores the user id in UserConfigSP before any sync step writes configuration there.
        UserConfigSP.getInstance(mContext).setUserID(imParam.ucid);
        // The network layer must be initialized here, before syncTimeConfig issues its first
        // request through getMsgApi.
        IMNetManager.getInstance().init(mIMParam.serverEnv);
        initLogUploadDependency();
        //注册IMEventDispatcher
        getIMEventDispatcher().register();
        // The long link is set up before the sync chain starts; syncTimeConfig begins the chain
        // that ends in syncData.
        initMarsService(mContext);
        syncTimeConfig();
    }

    /**
     * Gives LogSdk the current ucid and an uploader that sends log files through the media API.
     */
    private void initLogUploadDependency() {
        LogSdk.setUcId(mIMParam.ucid);
        LogSdk.setUploadDependency(new UploadDependency() {
            @Override
            public void uploadLog(File file, final UploadCallback callback) {
                // The file goes up as the multipart field "log". Errno 0 counts as success (null is
                // passed to the callback); another errno or a thrown error reaches the callback,
                // wrapped in an Exception.
                RequestBody requestBody = RequestBody.create(MultipartBody.FORM, file);
                MultipartBody.Part part = MultipartBody.Part.createFormData("log", file.getName(), requestBody);
                // The request runs on the IM executor, and both callback paths are delivered on
                // the Android main thread.
                BaseImpl.checked(IMNetManager.getInstance().getMediaApi().uploadLog(part))
                        .subscribeOn(Schedulers.from(IMExecutor.getIMExecutor()))
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Action1<BaseResponseInfo>() {
                            @Override
                            public void call(BaseResponseInfo baseResponseInfo) {
                                if (callback != null) {
                                    callback.onUploadFinished(null);
                                }
                            }
                        }, new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                if (callback != null) {
                                    callback.onUploadFinished(new Exception(throwable));
                                }
                            }
                        });
            }
        });

    }

    @Override
    public synchronized void closeIM() {
        if (!mIsInitialized) {
            return;
        }
        mIsInitialized = false;
        //注销IMEventDispatcher
        getIMEventDispatcher().unregister();
        mConvMsgUnreadFilter = null;
        mMsgCustomProcessor = null;
        DBManager.getInstance().close();
        closeIMService();
    }

    @Override
    public void initCoreProcess(Context context, String processName) {

    }

    @Override
    public void setStatisticalDependency(IStatisticalDependency statisticalDependency) {
        this.mStatisticalDependency = statisticalDependency;
    }

    /**
     * These three callbacks pass each event on to the injected dependency unchanged. When none has
     * been set, the event is dropped.
     */
    @Override
    public void onMsgSendFailedEvent(long requestTimeInMillis, String uid, int errorCode, String errorMsg, String userAgent, String msgContent) {
        if (mStatisticalDependency == null) {
            return;
        }
        mStatisticalDependency.onMsgSendFailedEvent(requestTimeInMillis, uid, errorCode, errorMsg, userAgent, msgContent);
    }

    @Override
    public void onMsgSyncDurationEvent(String uid, long startTime, long endTime) {
        if (mStatisticalDependency == null) {
            return;
        }
        mStatisticalDependency.onMsgSyncDurationEvent(uid, startTime, endTime);
    }

    @Override
    public void onConvSyncDurationEvent(long startTime, long endTime) {
        if (mStatisticalDependency == null) {
            return;
        }
        mStatisticalDependency.onConvSyncDurationEvent(startTime, endTime);
    }

    public boolean isInitialized() {
        return mIsInitialized;
    }


    /**
     * First step of the startup chain. The offset is the server timestamp minus the local clock at
     * the moment the response is handled. For example, a server timestamp of 1,000,000 against a
     * local 999,400 gives 600, which is saved to UserConfigSP and to mIMParam.
     */
    public void syncTimeConfig() {
        IMNetManager.getInstance().getMsgApi().syncTimeConfig()
                .subscribeOn(IMExecutor.getIMScheduler())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<BaseResponse<TimeConfigInfo>>() {
                    @Override
                    public void call(BaseResponse<TimeConfigInfo> timeConfigInfoBaseResponse) {
                        if (timeConfigInfoBaseResponse != null && timeConfigInfoBaseResponse.errno == 0
                                && timeConfigInfoBaseResponse.data != null) {
                            TimeConfigInfo timeConfigInfo = timeConfigInfoBaseResponse.data;
                            if (timeConfigInfo != null) {
                                // The local time is read after the response arrives on the main
                                // thread, so network and scheduling delay become part of the
                                // offset.
                                long calibrateTime = System.currentTimeMillis();
                                long timeDifference = timeConfigInfo.timestamp - calibrateTime;
                                Logg.i(TAG, "syncUserConfig,timeDifference = " + timeDifference);
                                // A failed request, a nonzero errno or missing data skips this
                                // write, and the previously stored offset stays in use.
                                UserConfigSP.getInstance(mContext).setServerTimeDifference(timeDifference);
                                mIMParam.timeDifference = timeDifference;
                            }
                        }
                        // Continues the chain even when no offset was stored, so later steps never
                        // wait on time calibration.
                        syncUserConfig();
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        Logg.e(TAG, "syncTimeConfig error", throwable);
                        syncUserConfig();
                    }
                });
    }


    /**
     * Second step: zips the user-config and remind-option requests into one UserConfigBean. zip
     * emits only after both requests emit. If either request fails, the error path runs, nothing
     * is saved, and syncData still runs.
     */
    private void syncUserConfig() {
        Observable<UserConfigResponse> userConfigResponseObservable = IMNetManager.getInstance().getMsgApi().syncUserConfig();
        Observable<BaseResponse<StrongeRemindOptionBean>> strongeRemindOptionBeanBaseResponseObservable =
                IMNetManager.getInstance().getMsgApi().syncRemindOptionConfig();
        Observable.zip(userConfigResponseObservable, strongeRemindOptionBeanBaseResponseObservable, new
                Func2<UserConfigResponse, BaseResponse<StrongeRemindOptionBean>, UserConfigBean>() {
                    @Override
                    public UserConfigBean call(UserConfigResponse userConfigResponse, BaseResponse<StrongeRemindOptionBean> strongeRemindOptionBeanBaseResponse) {
                        return new UserConfigBean(userConfigResponse, strongeRemindOptionBeanBaseResponse);
                    }
                })
                .subscribeOn(IMExecutor.getIMScheduler())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<UserConfigBean>() {
                    @Override
                    public void call(UserConfigBean userConfigBean) {
                        Logg.i(TAG, "syncUserConfig,config:" + JsonTools.toPrettyJsonString(userConfigBean));
                        if (userConfigBean != null) {
                            UserConfigResponse userConfigResponse = userConfigBean.userConfigResponse;
                            // Each half is saved independently, and only when its errno is 0 and
                            // its data is non-null, so one bad response does not block the other.
                            if (userConfigResponse != null && userConfigResponse.errno == 0
                                    && userConfigResponse.data != null) {
                                UserConfigSP.getInstance(mContext).setMsgConfig(userConfigResponse.data);
                            }
                            BaseResponse<StrongeRemindOptionBean> strongeRemindOptionBeanBaseResponse =
                                    userConfigBean.strongeRemindOptionBeanBaseResponse;
                            if (strongeRemindOptionBeanBaseResponse != null
                                    && strongeRemindOptionBeanBaseResponse.errno == 0 && strongeRemindOptionBeanBaseResponse.data != null) {
                                UserConfigSP.getInstance(mContext).setMsgConfigStrongeRemind(strongeRemindOptionBeanBaseResponse.data);
                            }
                        }
                        // Moves on to syncData whether or not the configs were stored.
                        syncData();
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        Logg.e(TAG, "syncUserConfig error", throwable);
                        syncData();
                    }
                });
    }

    /**
     * Final step: starts IMService with the plugin context, then starts the conversation,
     * follow-data and account-list syncs and the cleanup of expired local messages.
     */
    private void syncData() {
        initIMService(mPluginContext);
        syncConv();
        syncFollowData();
        syncAccountList();
        clearExpiredData();
    }

    /**
     * Chooses a light or a full conversation sync. With a stored time 10 hours old, the difference
     * is under ONE_DAY, so only the config is updated. A stored 0 or an age of 24 hours or more
     * runs a full syncConv(null). A clock moved backward gives a negative difference, which also
     * takes the config-only path.
     */
    private void syncConv() {
        long currentTime = System.currentTimeMillis();
        long convUpdateTime = UserConfigSP.getInstance(mContext).getConvUpdateTime();
        //一天内同步过则只更新会话配置，否则全量同步会话
        if (convUpdateTime != 0 && currentTime - convUpdateTime < ONE_DAY) {
            getConvImpl().updateConvConfig();
        } else {
            getConvImpl().syncConv(null);
        }
    }

    /**
     * The result is only logged; a failure here does not stop the other sync steps.
     */
    private void syncFollowData() {
        getContactsImpl().syncFollowData(new CallBackListener<List<FollowTagBean>>() {
            @Override
            public void onResponse(List<FollowTagBean> response) {
                Logg.i(TAG, "syncFollowData = " + JsonTools.toJson(response));
            }

            @Override
            public void onError(IMException e) {
                Logg.e(TAG, "syncFollowData error", e);
            }
        });
    }

    /**
     * Like syncFollowData, the account list is fetched only for its side effects, and the outcome
     * is logged.
     */
    private void syncAccountList() {
        getUserImpl().fetchAccountList(new CallBackListener<AccountListBean>() {
            @Override
            public void onResponse(AccountListBean response) {
                Logg.i(TAG, "syncAccountList = " + JsonTools.toJson(response));

            }

            @Override
            public void onError(IMException e) {
                Logg.e(TAG, "syncAccountList error", e);
            }
        });
    }

    private void clearExpiredData() {
        getMsgImpl().clearLocalExpiredMsgs();
    }


    private void initIMService(Context context) {
        IMService.startIMService(context);
    }

    /**
     * Builds a new MarsServiceProfile from the five fields of the environment profile and
     * initializes the proxy with it and the identify data derived from mIMParam. It then registers
     * two listeners: one for pushed data and one for the long-link identify reply.
     */
    private void initMarsService(Context context) {
        MarsServiceProfile marsServiceProfile = IMUri.getMarsServiceProfile(mIMParam.serverEnv);
        MarsLongLinkIdentify marsLongLinkIdentify = IMUri.getMarsLongLinkIdentify(mIMParam);
        marsServiceProfile = new MarsServiceProfile(marsServiceProfile.magic, marsServiceProfile.productID,
                marsServiceProfile.longLinkHost, marsServiceProfile.longLinkPorts, marsServiceProfile.shortLinkPort);
        MarsServiceProxy.init(context, marsServiceProfile, marsLongLinkIdentify);
        MarsServiceProxy.sInstance.registerMarsPushDataListener(new MarsPushDataListener() {
            @Override
            public void onMarsPushDataArrived(MarsPushData marsPushData) {
                if (marsPushData == null) {
                    return;
                }
                // Non-null push data is posted to the default EventBus; subscribers receive it
                // from there.
                EventBus.getDefault().post(marsPushData);
            }
        });

        MarsServiceProxy.sInstance.registerMarsLongLinkIdentifyListener(new MarsLongLinkIdentifyListener() {
            @Override
            public void onMarsLongLinkIdentifyResponse(byte[] buffer) {
                if (buffer == null) {
                    return;
                }
                // The reply is read as a map header followed, in fixed order, by a string key, an
                // int code, a string key and a string message. Any other layout fails during
                // unpacking.
                MessageUnpacker unpacker = MessagePack.newDefaultUnpacker(buffer);

                try {
                    unpacker.unpackMapHeader();
                    String errorCodeFlag = unpacker.unpackString();
                    int errorCode = unpacker.unpackInt();
                    String errorMessageFlag = unpacker.unpackString();
                    String errorMessage = unpacker.unpackString();
                    Log.d(TAG, "onMarsLongLinkIdentifyResponse," + errorCodeFlag + " = " + errorCode);
                    Log.d(TAG, "onMarsLongLinkIdentifyResponse," + errorMessageFlag + " = " + errorMessage);
                    // Code 0 starts a message sync tagged "wakeup". Code 10102 posts a
                    // LoginInvalidInfo carrying the code and message. Any other code is only
                    // logged.
                    if (errorCode == 0) {
                        MsgSyncService.startMsgSyncService("wakeup");
                    } else if (errorCode == 10102) {
                        //被踢下线
                        EventBus.getDefault().post(new LoginInvalidInfo(errorCode, errorMessage));
                    }
                } catch (IOException e) {
                } finally {
                    // The unpacker is closed on every path, including after a swallowed
                    // IOException, which leaves nothing posted.
                    CloseableUtil.closeSilently(unpacker);
                }

            }
        });
    }


    /**
     * Synchronized with closeIM. It stops IMService, releases the Mars proxy, and quits and drops
     * the cached MsgSyncService, so the next getMsgSyncService builds a new one.
     */
    private synchronized void closeIMService() {
        IMService.stopIMService();
        MarsServiceProxy.release();
        if (mMsgSyncService != null) {
            mMsgSyncService.quit();
            mMsgSyncService = null;
        }

    }

    /**
     * Created on first use, so listeners can be registered before initIM. closeIM only unregisters
     * the dispatcher, so the same instance and its listeners carry into the next initIM.
     */
    public IMEventDispatcher getIMEventDispatcher() {
        if (mIMEventDispatcher == null) {
            mIMEventDispatcher = new IMEventDispatcher();
        }
        return mIMEventDispatcher;
    }

    /**
     * This getter and the four below each build their object on first call and then return that
     * same instance for the singleton's lifetime, across close and init.
     */
    public ConvImpl getConvImpl() {
        if (mConvImpl == null) {
            mConvImpl = new ConvImpl();
        }
        return mConvImpl;
    }

    public MsgImpl getMsgImpl() {
        if (mMsgImpl == null) {
            mMsgImpl = new MsgImpl();
        }
        return mMsgImpl;
    }

    public UserImpl getUserImpl() {
        if (mUserImpl == null) {
            mUserImpl = new UserImpl();
        }
        return mUserImpl;
    }

    public DraftImpl getDraftImpl() {
        if (mDraftImpl == null) {
            mDraftImpl = new DraftImpl();
        }
        return mDraftImpl;
    }

    public ContactsImpl getContactsImpl() {
        if (mContactsImpl == null) {
            mContactsImpl = new ContactsImpl();
        }
        return mContactsImpl;
    }

    public MsgCustomProcessor getMsgCustomProcessor() {
        return mMsgCustomProcessor;
    }

    @Override
    public void setMsgCustomProcessor(MsgCustomProcessor msgCustomProcessor) {
        this.mMsgCustomProcessor = msgCustomProcessor;
    }

    /**
     * Returns the proxy's static instance directly, reflecting whatever the last
     * MarsServiceProxy.init or release left there.
     */
    public MarsServiceProxy getMarsServiceProxy() {
        return MarsServiceProxy.sInstance;
    }


    /**
     * Returns null with an error log until initIM has set the context and parameters. Otherwise it
     * builds the service once under a class lock, using the ucid current at that moment, and
     * reuses it until closeIM drops it.
     */
    public MsgSyncService getMsgSyncService() {
        if (mContext == null || mIMParam == null) {
            Logg.e(TAG, "getMsgSyncService error,must initIM first");
            return null;
        }
        if (mMsgSyncService == null) {
            synchronized (MsgSyncService.class) {
                if (mMsgSyncService == null) {
                    mMsgSyncService = new MsgSyncService(mContext, mIMParam.ucid);
                }
            }
        }
        return mMsgSyncService;
    }


    /**
     * The filter, when present, may narrow the list first, then the unread counts are summed. For
     * example, two remaining conversations with counts 3 and 2 give 5, and an empty list gives 0.
     */
    public int getRealUnreadMsgCount(List<ConvBean> unreadMsgConvList) {
        int realUnreadMsgCount = 0;
        if (mConvMsgUnreadFilter != null) {
            unreadMsgConvList = mConvMsgUnreadFilter.filterUnreadMsgConv(unreadMsgConvList);
        }
        if (!CollectionUtil.isEmpty(unreadMsgConvList)) {
            for (ConvBean convBean : unreadMsgConvList) {
                realUnreadMsgCount += convBean.unReadCount;
            }
        }
        return realUnreadMsgCount;
    }

    /**
     * Each register and unregister method below hands its listener to the dispatcher, which works
     * even before initIM because the dispatcher is created lazily.
     */
    @Override
    public void registerConvListener(ConvListener listener) {
        getIMEventDispatcher().addConvListener(listener);
    }

    @Override
    public void unregisterConvListener(ConvListener listener) {
        getIMEventDispatcher().removeConvListener(listener);
    }

    @Override
    public void registerMsgListener(MsgListener listener) {
        getIMEventDispatcher().addMsgListener(listener);
    }

    @Override
    public void unregisterMsgListener(MsgListener listener) {
        getIMEventDispatcher().removeMsgListener(listener);
    }

    @Override
    public void registerMsgUnreadListener(MsgUnreadListener listener) {
        getIMEventDispatcher().addMsgUnreadListener(listener);
    }

    @Override
    public void unregisterMsgUnreadListener(MsgUnreadListener listener) {
        getIMEventDispatcher().removeMsgUnreadListener(listener);
    }

    @Override
    public void registerConvMsgUnreadListener(ConvMsgUnreadListener listener) {
        getIMEventDispatcher().addConvMsgUnreadListener(listener);
    }

    @Override
    public void unregisterConvMsgUnreadListener(ConvMsgUnreadListener listener) {
        getIMEventDispatcher().removeConvMsgUnreadListener(listener);
    }

    @Override
    public void registerTransferToPlatformNoticeListener(TransferToPlatformNoticeListener
                                                                 transferToPlatformNoticeListener) {
        getIMEventDispatcher().addTransferToPlatformNoticeListener(transferToPlatformNoticeListener);
    }

    @Override
    public void unregisterTransferToPlatformNoticeListener(TransferToPlatformNoticeListener
                                                                   transferToPlatformNoticeListener) {
        getIMEventDispatcher().removeTransferToPlatformNoticeListener(transferToPlatformNoticeListener);
    }

    @Override
    public void registerLoginSignatureListener(LoginSignatureListener loginSignatureListener) {
        getIMEventDispatcher().addLoginSignatureListener(loginSignatureListener);
    }

    /**
     * Takes no argument: every login signature listener is cleared at once.
     */
    @Override
    public void unregisterLoginSignatureListener() {
        getIMEventDispatcher().clearLoginSigntureListener();
    }

    /**
     * Passes the stored context, which is still null when this is called before initIM.
     */
    @Override
    public void setIMPushInfo(IMPushInfo imPushInfo) {
        getMsgImpl().filterIMPushInfo(mContext, imPushInfo);
    }


    /**
     * Replaces the filter used by getRealUnreadMsgCount; closeIM resets it to null.
     */
    @Override
    public void setConvMsgUnreadFilter(ConvMsgUnreadFilter convMsgUnreadFilter) {
        this.mConvMsgUnreadFilter = convMsgUnreadFilter;
    }

    @Override
    public void registerUpdateConvUserInfoListener(UpdateConvUserInfoListener listener) {
        getIMEventDispatcher().addUpdateConvUserInfoListener(listener);
    }

    @Override
    public void unregisterUpdateConvUserInfoListener(UpdateConvUserInfoListener listener) {
        getIMEventDispatcher().removeUpdateConvUserInfoListener(listener);
    }

    @Override
    public void registerIMPushListener(IMPushListener pushListener) {
        getIMEventDispatcher().addIMPushListener(pushListener);
    }

    @Override
    public void unregisterIMPushListener(IMPushListener pushListener) {
        getIMEventDispatcher().removeIMPushListener(pushListener);
    }

    @Override
    public void registerNoticeListener(NoticeListener noticeListener) {
        getIMEventDispatcher().addNoticeListener(noticeListener);
    }

    @Override
    public void unregisterNoticeListener(NoticeListener noticeListener) {
        getIMEventDispatcher().removeNoticeListener(noticeListener);
    }


    /**
     * Runs five searches with the same keyword and combines them into one IMSearchBean once every
     * source has emitted. An error from any source goes to onError as an IMException and discards
     * the partial results. Work runs on the IM executor and callbacks arrive on the main thread.
     * Unsubscribing the returned Subscription stops the callback.
     */
    @Override
    public Subscription search(String keyword, final CallBackListener<IMSearchBean> callBack) {
        return Observable.zip(getConvImpl().searchCommonConv(keyword),
                getContactsImpl().searchContacts(keyword),
                getConvImpl().searchGroupConv(keyword),
                getUserImpl().searchAccount(keyword),
                getMsgImpl().searchMsgRecord(keyword),
                new Func5<List<ConvBean>, List<FollowTagBean>, List<ConvBean>, List<AccountDetailInfo>,
                        List<MsgRecordSearchBean>, IMSearchBean>() {
                    @Override
                    public IMSearchBean call(List<ConvBean> commonConvList, List<FollowTagBean> contactsList,
                                             List<ConvBean> groupConvList, List<AccountDetailInfo> accountDetailInfoList,
                                             List<MsgRecordSearchBean> msgRecordsList) {
                        return new IMSearchBean(commonConvList, contactsList, groupConvList,
                                accountDetailInfoList, msgRecordsList);
                    }
                })
                .subscribeOn(Schedulers.from(IMExecutor.getIMExecutor()))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<IMSearchBean>() {
                    @Override
                    public void call(IMSearchBean imSearchBean) {
                        if (callBack != null) {
                            callBack.onResponse(imSearchBean);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        if (callBack != null) {
                            callBack.onError(new IMException(throwable));
                        }
                    }
                });
    }


    /**
     * Stores the listener in the dispatcher, separately from the EventBus posting of push data set
     * up in initMarsService.
     */
    @Override
    public void registerMarsPushDataListener(MarsPushDataListener marsPushDataListener) {
        getIMEventDispatcher().addMarsPushDataListener(marsPushDataListener);
    }

    @Override
    public void unregisterMarsPushDataListener(MarsPushDataListener marsPushDataListener) {
        getIMEventDispatcher().removeMarsPushDataListener(marsPushDataListener);
    }
}
