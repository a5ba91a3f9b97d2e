/*
 * Wraps the Tencent iLive and IM SDKs behind SdkInterface as one process-wide manager. It logs a
 * user in, creates or joins an audio room, pushes the room's audio as an HLS stream recorded to
 * MP3, and switches mic and speaker. Public calls must run on the main thread, and each checks the
 * single mCurrentStatus field, which moves through Idle, Initing, Inited, Entering, Establish and
 * End, refusing work in the wrong state. Entering runs _init lazily; if the SDK is already logged
 * in as the cached identifier it goes straight to _createRoom or _joinRoom, otherwise it fetches a
 * signature over HTTP and logs in first. A successful entry asks the backend for a record id and
 * starts the push, and quitting stops the push first. Callers receive every outcome, successes
 * included, as a makeErrorMsg string passed to LiveErrorCallback.onError.
 */
package com.cydetec.sdk.rtc.ilive;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.cydetec.common.log.Logg;
import com.cydetec.sdk.rtc.LiveErrorCallback;
import com.cydetec.sdk.rtc.SdkInterface;
import com.cydetec.sdk.rtc.TimeCostStstatisticsBean;
import com.cydetec.sdk.rtc.net.HttpManager;
import com.cydetec.sdk.rtc.net.RtcIMParam;
import com.cydetec.sdk.rtc.net.response.ReportMixResponse;
import com.cydetec.sdk.rtc.net.response.SigResponse;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.tencent.TIMManager;
import com.tencent.TIMMessage;
import com.tencent.TIMUserProfile;
import com.tencent.ilivesdk.ILiveCallBack;
import com.tencent.ilivesdk.ILiveMemStatusLisenter;
import com.tencent.ilivesdk.ILiveSDK;
import com.tencent.ilivesdk.adapter.AudioEngine;
import com.tencent.ilivesdk.adapter.CommonConstants;
import com.tencent.ilivesdk.core.ILiveLog;
import com.tencent.ilivesdk.core.ILiveLoginManager;
import com.tencent.ilivesdk.core.ILivePushOption;
import com.tencent.ilivesdk.core.ILiveRoomManager;
import com.tencent.ilivesdk.core.ILiveRoomOption;
import com.tencent.ilivesdk.data.ILivePushRes;
import com.tencent.ilivesdk.data.ILivePushUrl;
import com.tencent.livesdk.ILVCustomCmd;
import com.tencent.livesdk.ILVLiveConfig;
import com.tencent.livesdk.ILVLiveManager;
import com.tencent.livesdk.ILVLiveRoomOption;
import com.tencent.livesdk.ILVText;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * 本类中的iLiveSDK具体实现部分：iLiveSDK和imsdk相关接口（登录、进房、退房、推流、麦克风与扬声器）
 */
public class ILiveSDKManager implements SdkInterface, ILiveRoomOption.onRoomDisconnectListener, ILiveMemStatusLisenter {
    /**
     * Redirect hook read by PatchProxy.proxy at the top of the methods below; when the proxy
     * reports isSupported, the method returns the proxied result and skips its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * 加入房间返回失败，由于房间已经被销毁 (对应IMMsg)
     */
    private static final int ERR_IMSDK_INVALID_GROUP_ID = 10015;
    /**
     * 创建房间失败，由于房间已经被创建 (对应IMSdk Msg)
     */
    private static final int ERR_IMSDK_GROUP_ID_USED = 10021;

    /**
     * 房间状态记录
     */
    enum LiveStatus{
        /**
         * Only _init leaves this state, and only when a context has been set; onDestory and a
         * failed login put the manager back here.
         */
        eLiveIdle,    //没有Live环境，本实例被初始化或者onDestory
        eLiveIniting,  //正在初始化中，成功后切换到eLiveInited
        /**
         * createRoomWithIdentifier and joinRoomWithIdentifier accept only this state. Disconnects,
         * forced offline, quit callbacks and failed signature or room entry all fall back to it.
         */
        eLiveInited, //imsdk初始化完成，可以进行create/join操作
        eLiveEntering, //正在进房（获取sig、登录、创建/加入房间）
        /**
         * quitRoom acts only from this state or from eLiveInited.
         */
        eLiveEstablish, //进房成功
        /**
         * isIdleState treats this like eLiveIdle, and the forced-offline and disconnect handlers
         * leave it unchanged.
         */
        eLiveEnd; //正在退房中

        public static ChangeQuickRedirect changeQuickRedirect;
    }

    private static final String TAG = "LjIMLiveManager";

    /**
     * Compared case-insensitively with the module string of create and join errors before the
     * IMSDK error codes are tested.
     */
    private static final String MODULE_TENCENT_IMSDK = "IMSDK";

    /**
     * Defaults used until initApp overrides them. _init passes mAppId to initSdk, and getSig and
     * reportMix send it as a decimal string.
     */
    private int mAppId = 1400071836;
    /**
     * Used only by _init, as the account type given to initSdk.
     */
    private int mAccountType = 23399;

    // 是否调试环境
    private static boolean isDebug = true;

    // 上下文
    private Context mContext;

    // 当前状态
    private LiveStatus  mCurrentStatus = LiveStatus.eLiveIdle;

    // 当前身份标识Ucid
    private String mCurUcid;

    // 当前房间id
    private int mCurRoomId;

    // imsdk登录时使用的id
    private String mCurIdentifier;

    // 全局错误回调
    private LiveErrorCallback mErrorCallback;

    // 主线程handler
    private Handler mMainHandler;

    // 参数设置
    private RtcIMParam mRtcIMParam;

    // push id
    private long iPushId;

    /**
     * 单例
     */
    private volatile static ILiveSDKManager mInstance;

    /**
     * Private, so instances come only from getInstance.
     */
    private ILiveSDKManager() {
    }

    /**
     * Lazy singleton with double-checked locking; because the field is volatile, a thread that
     * sees a non-null mInstance also sees a fully constructed object.
     */
    public static ILiveSDKManager getInstance() {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 15639, new Class[0], ILiveSDKManager.class);
        if (patchProxyResult.isSupported) {
            return (ILiveSDKManager) patchProxyResult.result;
        }
        // The first check avoids taking the class lock once the instance exists; the second check
        // inside the lock stops two racing threads from each creating one.
        if (mInstance == null) {
            synchronized (ILiveSDKManager.class) {
                if (mInstance == null) {
                    mInstance = new ILiveSDKManager();
                }
            }
        }
        return mInstance;
    }

    /**
     * Delegates to the three-argument initApp with the default app id and account type.
     */
    @Override
    public void initApp(Context context) {
        if (PatchProxy.proxy(new Object[]{context}, this, changeQuickRedirect, false, 15640, new Class[]{Context.class}, Void.TYPE).isSupported) {
            return;
        }
        initApp(context, 1400071836, 23399);
    }

    /**
     * Unlike initApp, this keeps the given context itself rather than its application context, and
     * it restores the default app id and account type. Like initApp, it only stores values;
     * nothing is initialised until the next _init.
     */
    @Override
    public void initAppWithPluginContext(Context context, Context pluginContext) {
        if (PatchProxy.proxy(new Object[]{context, pluginContext}, this, changeQuickRedirect, false, 15641, new Class[]{Context.class, Context.class}, Void.TYPE).isSupported) {
            return;
        }
        Logg.i(TAG, "initAppWithPluginContext...");
        mContext = context;
        mAppId = 1400071836;
        mAccountType = 23399;
    }

    /**
     * Keeps the application context, so the singleton does not hold on to a shorter-lived context.
     * The values take effect only at the next _init, which runs once per idle period. A null
     * context throws NullPointerException here.
     */
    @Override
    public void initApp(Context context, int appId, int accountType) {
        if (PatchProxy.proxy(new Object[]{context, new Integer(appId), new Integer(accountType)}, this, changeQuickRedirect, false, 15642, new Class[]{Context.class, Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        Logg.i(TAG, "initAPP...");
        mContext = context.getApplicationContext();
        mAppId = appId;
        mAccountType = accountType;
    }

    @Override
    public void setRtcIMParam(RtcIMParam rtcIMParam) {
        if (PatchProxy.proxy(new Object[]{rtcIMParam}, this, changeQuickRedirect, false, 15643, new Class[]{RtcIMParam.class}, Void.TYPE).isSupported) {
            return;
        }
        // isDebug is static, so this flag applies to the whole process. A null rtcIMParam throws
        // here before anything is stored.
        isDebug = rtcIMParam.isDebugEnv;
        Logg.i(TAG, "setRtcIMParam...");
        // Must be set before the first create or join, because _init hands mRtcIMParam to
        // HttpManager.init.
        mRtcIMParam = rtcIMParam;
    }

    @Override
    public void setGlobalCallback(LiveErrorCallback callback) {
        if (PatchProxy.proxy(new Object[]{callback}, this, changeQuickRedirect, false, 15644, new Class[]{LiveErrorCallback.class}, Void.TYPE).isSupported) {
            return;
        }
        Logg.i(TAG, "setGlobalCallback...");
        // Receives forced-offline and room-disconnect notices. onDestory clears it, so it has to
        // be set again after a destroy.
        mErrorCallback = callback;
    }

    /**
     * Brings up the SDKs once per idle period. If the status is not eLiveIdle or there is no
     * context, it returns silently, and callers detect the failure by finding that the status is
     * not eLiveInited. Everything runs synchronously on the calling main thread.
     */
    private void _init() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 15645, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // A second create or join finds the status past eLiveIdle and skips all setup, so the
        // caller's measured initCost drops to almost zero.
        if (mCurrentStatus != LiveStatus.eLiveIdle || mContext == null) {
            return;
        }
        mCurrentStatus = LiveStatus.eLiveIniting;
        Logg.i(TAG, "set mCurrentStatus eLiveIniting");
        // iLiveLogin uses this handler to move room entry back onto the main thread; onDestory
        // nulls it and the next _init recreates it.
        mMainHandler = new Handler(Looper.getMainLooper());
        // Must run before getSig or reportMix, which both reach the backend through HttpManager's
        // API object.
        HttpManager.getInstance().init(mContext, mRtcIMParam);
        TIMManager.getInstance().disableBeaconReport();
        // The SDK calls this listener when the login is taken away.
        ILiveLoginManager.getInstance().setUserStatusListener(new ILiveLoginManager.TILVBStatusListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onForceOffline(int errCode, String errMsg) {
                if (PatchProxy.proxy(new Object[]{new Integer(errCode), errMsg}, this, changeQuickRedirect, false, 15671, new Class[]{Integer.TYPE, String.class}, Void.TYPE).isSupported) {
                    return;
                }
                Logg.i(TAG, "onForcceOffline: error = " + errCode + "; message = " + errMsg);
                // Returns to eLiveInited so a new create or join can start, unless the manager is
                // idle or already quitting, in which case the state stays as it is.
                if (mCurrentStatus != LiveStatus.eLiveIdle && mCurrentStatus != LiveStatus.eLiveEnd) {
                    Logg.i(TAG, "set mCurrentStatus eLiveInited(onFourceOffline)");
                    mCurrentStatus = LiveStatus.eLiveInited;
                }
                if (mErrorCallback != null) {
                    // The global callback gets code 2 through makeErrorMsg, with the current ucid
                    // and room id.
                    mErrorCallback.onError(makeErrorMsg(2));
                }
            }
        });
        // 日志设置
        ILiveLog.setLogPrint(false);
        // ilivesdk初始化
        ILiveSDK.getInstance().initSdk(mContext, mAppId, mAccountType);
        // The channel mode is set right after initSdk, on the SDK instance that initSdk just
        // configured.
        ILiveSDK.getInstance().setChannelMode(CommonConstants.E_ChannelMode.E_ChannelIMSDK);
        // 直播相关设置
        ILVLiveConfig config = new ILVLiveConfig();
        // Text, custom and other live messages are accepted and dropped; the listener only has to
        // exist for ILVLiveManager.init.
        config.setLiveMsgListener(new ILVLiveConfig.ILVLiveMsgListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onNewTextMsg(ILVText ilvText, String senderId, TIMUserProfile userProfile) {
            }

            @Override
            public void onNewCustomMsg(ILVCustomCmd ilvCustomCmd, String senderId, TIMUserProfile userProfile) {
            }

            @Override
            public void onNewOtherMsg(TIMMessage message) {
            }
        });
        ILVLiveManager.getInstance().init(config);
        Logg.i(TAG, "set mCurrentStatus eLiveInited");
        // Set only after every step above has returned, so create and join never see a half-built
        // SDK.
        mCurrentStatus = LiveStatus.eLiveInited;
    }

    @Override
    public void createRoomWithIdentifier(String ucid, int roomId, LiveErrorCallback callback) {
        if (PatchProxy.proxy(new Object[]{ucid, new Integer(roomId), callback}, this, changeQuickRedirect, false, 15646, new Class[]{String.class, Integer.TYPE, LiveErrorCallback.class}, Void.TYPE).isSupported) {
            return;
        }
        Logg.i(TAG, "createRoomWIthIdentifier:" + roomId + ":uid:" + ucid);
        // Throws RuntimeException when called off the main thread, before any state changes.
        checkThread();
        long initStartTime = System.currentTimeMillis();
        _init();
        // The time spent in _init for this call, later reported as initCostTime; for example, 40
        // ms on a first call and about 0 ms afterwards.
        long initCost = System.currentTimeMillis() - initStartTime;
        // Any state other than eLiveInited ends the call with code 3: already entering, in a room,
        // quitting, or _init skipped because no context was set.
        if (mCurrentStatus != LiveStatus.eLiveInited) {
            // 防护
            if (callback != null) {
                callback.onError(makeErrorMsg(3));
            }
            return;
        }
        // Set before any asynchronous work, so a second create or join that arrives meanwhile
        // fails the check above.
        mCurrentStatus = LiveStatus.eLiveEntering;
        Logg.i(TAG, "set mCurrentStatus entering(create)");
        mCurUcid = ucid;
        mCurRoomId = roomId;
        // Fast path: the SDK is logged in and its user id equals mCurIdentifier. That field is set
        // only after a successful iLiveLogin and is cleared by onDestory.
        if (ILiveLoginManager.getInstance().isLogin() && !TextUtils.isEmpty(mCurIdentifier) && mCurIdentifier.equals(ILiveLoginManager.getInstance().getMyUserId())) {
            TimeCostStstatisticsBean startTimebean = new TimeCostStstatisticsBean();
            startTimebean.initCostTime = initCost;
            _createRoom(mCurIdentifier, roomId, startTimebean, callback);
            // Set as soon as the create request starts; the create callbacks later overwrite it
            // with eLiveEstablish or eLiveInited.
            mCurrentStatus = LiveStatus.eLiveEstablish;
            Logg.i(TAG, "set mCurrentStatus establish(create)");
        } else {
            // Slow path: fetch a signature, log in, then create, with isCreate set to true.
            getSig(ucid, roomId, initCost, callback, true);
        }
    }

    @Override
    public void joinRoomWithIdentifier(String ucid, int roomId, LiveErrorCallback callback) {
        if (PatchProxy.proxy(new Object[]{ucid, new Integer(roomId), callback}, this, changeQuickRedirect, false, 15647, new Class[]{String.class, Integer.TYPE, LiveErrorCallback.class}, Void.TYPE).isSupported) {
            return;
        }
        Logg.i(TAG, "joinRoomWithIdentifier:" + roomId + ";uid = " + ucid);
        checkThread();
        long initStartTime = System.currentTimeMillis();
        _init();
        long initCost = System.currentTimeMillis() - initStartTime;
        // Same guard as in create, but joins report code 6 when they are refused.
        if (mCurrentStatus != LiveStatus.eLiveInited) {
            if (callback != null) {
                callback.onError(makeErrorMsg(6));
            }
            return;
        }
        mCurrentStatus = LiveStatus.eLiveEntering;
        Logg.i(TAG, "set mCurrentStatus entering(join)");
        mCurUcid = ucid;
        mCurRoomId = roomId;
        // Same fast-path test as in create: reuse the login when the SDK is still signed in as
        // mCurIdentifier.
        if (ILiveLoginManager.getInstance().isLogin() && !TextUtils.isEmpty(mCurIdentifier) && mCurIdentifier.equals(ILiveLoginManager.getInstance().getMyUserId())) {
            TimeCostStstatisticsBean startTimebean = new TimeCostStstatisticsBean();
            startTimebean.initCostTime = initCost;
            _joinRoom(mCurIdentifier, roomId, startTimebean, callback);
            mCurrentStatus = LiveStatus.eLiveEstablish;
            Logg.i(TAG, "set mCurrentStatus establish(join)");
        } else {
            // Slow path with isCreate set to false, so the login ends in _joinRoom.
            getSig(ucid, roomId, initCost, callback, false);
        }
    }

    @Override
    public void quitRoom(LiveErrorCallback callback) {
        if (PatchProxy.proxy(new Object[]{callback}, this, changeQuickRedirect, false, 15648, new Class[]{LiveErrorCallback.class}, Void.TYPE).isSupported) {
            return;
        }
        Logg.i(TAG, "quitRoom...");
        checkThread();
        // In eLiveIdle, eLiveIniting, eLiveEntering or eLiveEnd this does nothing, and the
        // callback is never called.
        if (mCurrentStatus == LiveStatus.eLiveEstablish || mCurrentStatus == LiveStatus.eLiveInited) {
            // Marked before the asynchronous quit, so isIdleState reports true and the disconnect
            // and forced-offline handlers leave the state alone until the quit finishes.
            mCurrentStatus = LiveStatus.eLiveEnd;
            Logg.i(TAG, "set mCurrentStatus end(quitRoom)");
            _quitRoom(callback);
        }
    }

    /**
     * Stops the stream, then leaves the room. Both the success and the error callback reset the
     * room id and return to eLiveInited, so the manager can enter again either way; only the
     * reported code differs.
     */
    private void _quitRoom(LiveErrorCallback callback) {
        if (PatchProxy.proxy(new Object[]{callback}, this, changeQuickRedirect, false, 15649, new Class[]{LiveErrorCallback.class}, Void.TYPE).isSupported) {
            return;
        }
        // Uses the channel id stored by the last successful startPush; the stop is asynchronous
        // and the quit request below does not wait for it.
        stopPush();
        ILVLiveManager.getInstance().quitRoom(new ILiveCallBack() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onSuccess(Object obj) {
                if (PatchProxy.proxy(new Object[]{obj}, this, changeQuickRedirect, false, 15683, new Class[]{Object.class}, Void.TYPE).isSupported) {
                    return;
                }
                Logg.i(TAG, "quitRoom onSuccess...");
                // Cleared before makeErrorMsg runs, so the message shows roomID=0; for example,
                // identifier=u1&roomID=0&errno=9.
                mCurRoomId = 0;
                mCurrentStatus = LiveStatus.eLiveInited;
                Logg.i(TAG, "set mCurrentStatus eLiveInited(quitsuccess)");
                if (callback != null) {
                    callback.onError(makeErrorMsg(9));
                }
            }

            @Override
            public void onError(String s, int i, String s1) {
                if (PatchProxy.proxy(new Object[]{s, new Integer(i), s1}, this, changeQuickRedirect, false, 15684, new Class[]{String.class, Integer.TYPE, String.class}, Void.TYPE).isSupported) {
                    return;
                }
                Logg.e(TAG, "quitRoom onError: module = " + s + "; errCode = " + i + ";errMsg = " + s1);
                mCurRoomId = 0;
                mCurrentStatus = LiveStatus.eLiveInited;
                Logg.i(TAG, "set mCurrentStatus eLiveInited(quitFailed)");
                if (callback != null) {
                    // Failure reports code 10, with the same cleared room id as in the success
                    // case.
                    callback.onError(makeErrorMsg(10));
                }
            }
        });
    }

    @Override
    public void enableMic(boolean isEnable, LiveErrorCallback callback) {
        if (PatchProxy.proxy(new Object[]{new Byte(isEnable ? (byte) 1 : 0), callback}, this, changeQuickRedirect, false, 15650, new Class[]{Boolean.TYPE, LiveErrorCallback.class}, Void.TYPE).isSupported) {
            return;
        }
        Logg.i(TAG, "enableMic...");
        checkThread();
        // Exceptions from the SDK are logged and swallowed, so this method never throws because of
        // the mic call.
        try {
            ILiveRoomManager.getInstance().enableMic(isEnable);
        } catch (Exception e) {
            Logg.i(TAG, "enableMic exception : " + e.getMessage());
        }
        if (callback != null) {
            // Code 7 is sent whether or not enableMic threw, so it shows only that the call was
            // made.
            callback.onError(makeErrorMsg(7));
        }
    }

    @Override
    public void getMicState(LiveErrorCallback callback) {
        if (PatchProxy.proxy(new Object[]{callback}, this, changeQuickRedirect, false, 15651, new Class[]{LiveErrorCallback.class}, Void.TYPE).isSupported) {
            return;
        }
        Logg.i(TAG, "getMicState...");
        checkThread();
        AudioEngine.AudioStatus status = ILiveSDK.getInstance().getAudioEngine().getMicStatus();
        Logg.i(TAG, "micStatus:" + status);
        if (callback == null) {
            return;
        }
        // An open or still-switching mic reports code 11; any other status, including null,
        // reports code 12.
        if (status == AudioEngine.AudioStatus.AudioOpen || status == AudioEngine.AudioStatus.AudioOperating) {
            callback.onError(makeErrorMsg(11));
        } else {
            callback.onError(makeErrorMsg(12));
        }
    }

    @Override
    public void enableSpeaker(final boolean enbale, LiveErrorCallback callback) {
        if (PatchProxy.proxy(new Object[]{new Byte(enbale ? (byte) 1 : 0), callback}, this, changeQuickRedirect, false, 15652, new Class[]{Boolean.TYPE, LiveErrorCallback.class}, Void.TYPE).isSupported) {
            return;
        }
        Logg.i(TAG, "enableSpeaker...");
        checkThread();
        AudioEngine engine = ILiveSDK.getInstance().getAudioEngine();
        // true routes audio to the loudspeaker and false to the headset route. The outcome of the
        // asynchronous switch is only logged.
        if (enbale) {
            engine.setOutputMode(AudioEngine.AudioOutputMode.AudioSpeader, new ILiveCallBack() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onSuccess(Object obj) {
                    if (PatchProxy.proxy(new Object[]{obj}, this, changeQuickRedirect, false, 15685, new Class[]{Object.class}, Void.TYPE).isSupported) {
                        return;
                    }
                    Logg.i(TAG, "enableSpeaker success");
                }

                @Override
                public void onError(String s, int i, String s1) {
                    if (PatchProxy.proxy(new Object[]{s, new Integer(i), s1}, this, changeQuickRedirect, false, 15686, new Class[]{String.class, Integer.TYPE, String.class}, Void.TYPE).isSupported) {
                        return;
                    }
                    Logg.e(TAG, "enableSpeaker error, module = " + s + ";errCode = " + i + ";errMsg = " + s1);
                }
            });
        } else {
            engine.setOutputMode(AudioEngine.AudioOutputMode.AudioHeadset, new ILiveCallBack() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onSuccess(Object obj) {
                    if (PatchProxy.proxy(new Object[]{obj}, this, changeQuickRedirect, false, 15687, new Class[]{Object.class}, Void.TYPE).isSupported) {
                        return;
                    }
                    Logg.i(TAG, "not enableSpeaker success");
                }

                @Override
                public void onError(String s, int i, String s1) {
                    if (PatchProxy.proxy(new Object[]{s, new Integer(i), s1}, this, changeQuickRedirect, false, 15688, new Class[]{String.class, Integer.TYPE, String.class}, Void.TYPE).isSupported) {
                        return;
                    }
                    Logg.e(TAG, "not enableSpeaker error, module = " + s + ";errCode = " + i + ";errMsg = " + s1);
                }
            });
        }
    }

    @Override
    public void onPause() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 15653, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        Logg.i(TAG, "onPause...");
        checkThread();
        // In eLiveIdle the SDK may never have been initialised, so lifecycle calls are not
        // forwarded.
        if (mCurrentStatus == LiveStatus.eLiveIdle) {
            return;
        }
        ILiveRoomManager.getInstance().onPause();
    }

    @Override
    public void onResume() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 15654, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        Logg.i(TAG, "onResume...");
        checkThread();
        // Same idle guard as in onPause.
        if (mCurrentStatus == LiveStatus.eLiveIdle) {
            return;
        }
        ILiveRoomManager.getInstance().onResume();
    }

    @Override
    public void onDestory() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 15655, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        Logg.i(TAG, "onDestory...");
        checkThread();
        // Nothing to tear down when the manager is idle, so the call ends here.
        if (mCurrentStatus == LiveStatus.eLiveIdle) {
            return;
        }
        // The logout is asynchronous. The room manager is destroyed in its callback, which
        // iLiveLogout calls on both success and failure.
        iLiveLogout(new LiveErrorCallback() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onError(String s) {
                if (PatchProxy.proxy(new Object[]{s}, this, changeQuickRedirect, false, 15689, new Class[]{String.class}, Void.TYPE).isSupported) {
                    return;
                }
                ILiveRoomManager.getInstance().onDestory();
            }
        });
        // Fields are reset right away, without waiting for the logout, so the next create or join
        // runs _init from scratch with the current context and parameters.
        mMainHandler = null;
        mErrorCallback = null;
        mCurUcid = null;
        mCurIdentifier = null;
        mCurRoomId = 0;
        // Because the state is already eLiveIdle, isIdleState reports true even while the logout
        // is still pending.
        mCurrentStatus = LiveStatus.eLiveIdle;
        Logg.i(TAG, "onDestory mCurrentStatus to idle");
    }

    /**
     * Registered as the roomDisconnectListener of both room options. It returns to eLiveInited
     * unless the manager is idle or quitting, then reports code 1 to the global callback.
     */
    @Override
    public void onRoomDisconnect(int i, String s) {
        if (PatchProxy.proxy(new Object[]{new Integer(i), s}, this, changeQuickRedirect, false, 15656, new Class[]{Integer.TYPE, String.class}, Void.TYPE).isSupported) {
            return;
        }
        Logg.e(TAG, "onRoomDisconnect: errCode = " + i + ";errMsg = " + s);
        if (mCurrentStatus != LiveStatus.eLiveIdle && mCurrentStatus != LiveStatus.eLiveEnd) {
            Logg.i(TAG, "set mCurrentStatus eLiveInited(disconnect)");
            mCurrentStatus = LiveStatus.eLiveInited;
        }
        if (mErrorCallback != null) {
            mErrorCallback.onError(makeErrorMsg(1));
        }
    }

    /**
     * Asks the SDK to create room roomId with the caller as host. The callback records the elapsed
     * time in the bean, sets the final state and, on success, starts the backend report that leads
     * to the audio push.
     */
    private void _createRoom(String identifier, final int roomId, final TimeCostStstatisticsBean bean, final LiveErrorCallback callback) {
        if (PatchProxy.proxy(new Object[]{identifier, new Integer(roomId), bean, callback}, this, changeQuickRedirect, false, 15657, new Class[]{String.class, Integer.TYPE, TimeCostStstatisticsBean.class, LiveErrorCallback.class}, Void.TYPE).isSupported) {
            return;
        }
        final long startTime = System.currentTimeMillis();
        // Audio-only options: the mic opens automatically, the camera stays off, and audio quality
        // is high. imsupport is true here but false in _joinRoom.
        ILVLiveRoomOption myRoomOption = new ILVLiveRoomOption(identifier)
                .roomDisconnectListener(this)
                .setRoomMemberStatusLisenter(this)
                .highAudioQuality(true)
                .imsupport(true)
                .videoMode(2)
                .autoMic(true)
                .autoCamera(false);
        // The int return value is a synchronous status checked by checkEnterReturn; the outcome of
        // the create itself comes later through this callback.
        int result = ILVLiveManager.getInstance().createRoom(roomId, myRoomOption, new ILiveCallBack() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onSuccess(Object data) {
                if (PatchProxy.proxy(new Object[]{data}, this, changeQuickRedirect, false, 15690, new Class[]{Object.class}, Void.TYPE).isSupported) {
                    return;
                }
                // The time from the request to the callback, stored alongside the init, signature
                // and login times already in the bean.
                bean.createCostTime = System.currentTimeMillis() - startTime;
                Logg.i(TAG, "create Room success time:" + bean.toMsg());
                mCurrentStatus = LiveStatus.eLiveEstablish;
                Logg.i(TAG, "set mCurrentStatus establish(_create)");
                // Reports with the role "master" so the backend can return a record id for the
                // push.
                reportMix(mCurUcid, roomId, true);
                if (callback != null) {
                    // A success message is code 1 followed by bean.toMsg().
                    String msg = makeErrorMsg(1) + bean.toMsg();
                    Logg.i(TAG, "create room msg : " + msg);
                    callback.onError(msg);
                }
            }

            @Override
            public void onError(String module, int errCode, String errMsg) {
                if (PatchProxy.proxy(new Object[]{module, new Integer(errCode), errMsg}, this, changeQuickRedirect, false, 15691, new Class[]{String.class, Integer.TYPE, String.class}, Void.TYPE).isSupported) {
                    return;
                }
                bean.createCostTime = System.currentTimeMillis() - startTime;
                Logg.e(TAG, "create Room error:" + errCode + "; error message:" + errMsg);
                // Any failure returns to eLiveInited so the caller may retry.
                mCurrentStatus = LiveStatus.eLiveInited;
                Logg.i(TAG, "set mCurrentStatus eLiveInited(_create failed)");
                if (callback != null) {
                    // When the IMSDK module reports error 10021, the room id is taken and code 2
                    // is sent; every other failure sends code 3.
                    if (MODULE_TENCENT_IMSDK.equalsIgnoreCase(module) && errCode == ERR_IMSDK_GROUP_ID_USED) {
                        // roomid冲突，告诉外面用户roomid已被占用
                        callback.onError(makeErrorMsg(2) + bean.toMsg());
                    } else {
                        callback.onError(makeErrorMsg(3) + bean.toMsg());
                    }
                }
            }
        });
        checkEnterReturn(result);
    }

    /**
     * Mirror of _createRoom for a member joining an existing room. It records joinCostTime,
     * reports the role "slave", and sends code 4 on success, 5 when the room no longer exists, or
     * 6.
     */
    private void _joinRoom(String identifier, final int roomId, final TimeCostStstatisticsBean bean, final LiveErrorCallback callback) {
        if (PatchProxy.proxy(new Object[]{identifier, new Integer(roomId), bean, callback}, this, changeQuickRedirect, false, 15658, new Class[]{String.class, Integer.TYPE, TimeCostStstatisticsBean.class, LiveErrorCallback.class}, Void.TYPE).isSupported) {
            return;
        }
        final long startTime = System.currentTimeMillis();
        // The same audio-only options as create, except imsupport is false.
        ILVLiveRoomOption myRoomOption = new ILVLiveRoomOption(identifier)
                .roomDisconnectListener(this)
                .setRoomMemberStatusLisenter(this)
                .highAudioQuality(true)
                .imsupport(false)
                .videoMode(2)
                .autoMic(true)
                .autoCamera(false);
        int result = ILVLiveManager.getInstance().joinRoom(roomId, myRoomOption, new ILiveCallBack() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onSuccess(Object data) {
                if (PatchProxy.proxy(new Object[]{data}, this, changeQuickRedirect, false, 15692, new Class[]{Object.class}, Void.TYPE).isSupported) {
                    return;
                }
                bean.joinCostTime = System.currentTimeMillis() - startTime;
                Logg.i(TAG, "join room success time:" + bean.toMsg());
                mCurrentStatus = LiveStatus.eLiveEstablish;
                Logg.i(TAG, "set mCurrentStatus establish(_join success)");
                reportMix(mCurUcid, roomId, false);
                if (callback != null) {
                    String msg = makeErrorMsg(4) + bean.toMsg();
                    Logg.i(TAG, "joinRoom msg : " + msg);
                    callback.onError(msg);
                }
            }

            @Override
            public void onError(String module, int errCode, String errMsg) {

                if (PatchProxy.proxy(new Object[]{module, new Integer(errCode), errMsg}, this, changeQuickRedirect, false, 15693, new Class[]{String.class, Integer.TYPE, String.class}, Void.TYPE).isSupported) {
                    return;
                }
                bean.joinCostTime = System.currentTimeMillis() - startTime;
                Logg.e(TAG, "join room failed: module = " + module + ";errCode = " + errCode + ";errMsg = " + errMsg);
                mCurrentStatus = LiveStatus.eLiveInited;
                Logg.i(TAG, "set mCurrentStatus eLiveInited(_join error)");
                if (callback != null) {
                    // IMSDK error 10015 on join sends code 5 instead of the general code 6.
                    if (MODULE_TENCENT_IMSDK.equalsIgnoreCase(module) && errCode == ERR_IMSDK_INVALID_GROUP_ID) {
                        // roomid已被创建者销毁，告诉外面直播停止
                        callback.onError(makeErrorMsg(5) + bean.toMsg());
                    } else {
                        callback.onError(makeErrorMsg(6) + bean.toMsg());
                    }
                }
            }
        });
        // The same synchronous status check as in create.
        checkEnterReturn(result);
    }

    /**
     * 启动推流
     */
    private void startPush(final int recordId) {
        if (PatchProxy.proxy(new Object[]{new Integer(recordId)}, this, changeQuickRedirect, false, 15659, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // Push options: HLS encoding, audio only, recorded as MP3 under recordId. recordId is the
        // backend record id from reportMix, or the room id when that report failed.
        ILivePushOption mOption = new ILivePushOption()
                .encode(ILivePushOption.Encode.HLS)
                .setRecordFileType(ILivePushOption.RecordFileType.RECORD_MP3)
                .setAudioOnly(true)
                .setRecordId(recordId);
        ILiveRoomManager.getInstance().startPushStream(mOption, new ILiveCallBack<ILivePushRes>() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onSuccess(ILivePushRes res) {
                if (PatchProxy.proxy(new Object[]{res}, this, changeQuickRedirect, false, 15694, new Class[]{ILivePushRes.class}, Void.TYPE).isSupported) {
                    return;
                }
                // Saved so the next stopPush can stop this channel; a later successful push
                // replaces it.
                iPushId = res.getChnlId();
                Logg.i(TAG, "startPush->success id: " + res.getChnlId());
                // The URL list may be null, in which case only the channel id is logged.
                if (res.getUrls() != null) {
                    // 格式打印
                    for (ILivePushUrl url : res.getUrls()) {
                        Logg.i(TAG, "type:" + url.getEncode() + ", " + url.getRateType() + ":" + url.getUrl());
                    }
                }
            }

            @Override
            public void onError(String module, int errCode, String errMsg) {
                if (PatchProxy.proxy(new Object[]{module, new Integer(errCode), errMsg}, this, changeQuickRedirect, false, 15695, new Class[]{String.class, Integer.TYPE, String.class}, Void.TYPE).isSupported) {
                    return;
                }
                //错误
                Logg.e(TAG, "startPush->failed:" + module + "|" + errCode + "|" + errMsg);
            }
        });
    }

    /**
     * 结束推流
     */
    private void stopPush() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 15660, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Stops whichever channel id was stored last; the result is only logged.
        ILiveRoomManager.getInstance().stopPushStream(iPushId, new ILiveCallBack() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onSuccess(Object obj) {
                if (PatchProxy.proxy(new Object[]{obj}, this, changeQuickRedirect, false, 15672, new Class[]{Object.class}, Void.TYPE).isSupported) {
                    return;
                }
                Logg.i(TAG, "stopPush->success");
            }

            @Override
            public void onError(String s, int i, String s1) {
                if (PatchProxy.proxy(new Object[]{s, new Integer(i), s1}, this, changeQuickRedirect, false, 15673, new Class[]{String.class, Integer.TYPE, String.class}, Void.TYPE).isSupported) {
                    return;
                }
                Logg.i(TAG, "stopPush->failed:" + s + "|" + i + "|" + s1);
            }
        });
    }

    /**
     * 从业务后台获取录制文件id
     */
    private void reportMix(String id, final int roomId, boolean isMaster) {
        if (PatchProxy.proxy(new Object[]{id, new Integer(roomId), new Byte(isMaster ? (byte) 1 : 0)}, this, changeQuickRedirect, false, 15661, new Class[]{String.class, Integer.TYPE, Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        Logg.e(TAG, "start report Mix...");
        // Runs the request on the io scheduler and delivers both callbacks on the main thread, so
        // startPush always starts there.
        HttpManager.getInstance().getSigApi().reportMix(id, "" + mAppId, String.valueOf(roomId), isMaster ? "master" : "slave")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<ReportMixResponse>() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void call(ReportMixResponse reportMixResponse) {
                        if (PatchProxy.proxy(new Object[]{reportMixResponse}, this, changeQuickRedirect, false, 15674, new Class[]{ReportMixResponse.class}, Void.TYPE).isSupported) {
                            return;
                        }
                        // The record id starts as the room id and is replaced only by a non-null
                        // response with errno 0. For example, errno 0 with record_id 5001 pushes
                        // under 5001, while errno 1 pushes under the room id.
                        int recordId = roomId;
                        if (reportMixResponse != null && reportMixResponse.errno == 0) {
                            recordId = reportMixResponse.data.record_id;
                            Logg.e(TAG, "report mix success:" + recordId);
                        }
                        Logg.e(TAG, "report mix result: roomid = " + roomId + ";recordId = " + recordId);
                        startPush(recordId);
                    }
                }, new Action1<Throwable>() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void call(Throwable throwable) {
                        if (PatchProxy.proxy(new Object[]{throwable}, this, changeQuickRedirect, false, 15675, new Class[]{Throwable.class}, Void.TYPE).isSupported) {
                            return;
                        }
                        // 异常时候，就使用roomid为recordid
                        Logg.e(TAG, "report mix error:" + throwable.getMessage());
                        // A network or parsing error also falls back to the room id, so a push is
                        // still started.
                        startPush(roomId);
                    }
                });
    }

    /**
     * Fetches the user signature for the ucid and room over HTTP, with callbacks delivered on the
     * main thread. Each outcome starts a new timing bean holding the init time and the time the
     * request took.
     */
    private void getSig(final String identifier, final int roomId, final long initCostTime, final LiveErrorCallback callback, final boolean isCreate) {
        if (PatchProxy.proxy(new Object[]{identifier, new Integer(roomId), new Long(initCostTime), callback, new Byte(isCreate ? (byte) 1 : 0)}, this, changeQuickRedirect, false, 15662, new Class[]{String.class, Integer.TYPE, Long.TYPE, LiveErrorCallback.class, Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        final long startGetSigTime = System.currentTimeMillis();
        HttpManager.getInstance().getSigApi().gainTXSig(identifier, "" + mAppId, String.valueOf(roomId))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<SigResponse>() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void call(SigResponse sigResponse) {
                        if (PatchProxy.proxy(new Object[]{sigResponse}, this, changeQuickRedirect, false, 15676, new Class[]{SigResponse.class}, Void.TYPE).isSupported) {
                            return;
                        }
                        final TimeCostStstatisticsBean bean = new TimeCostStstatisticsBean();
                        bean.initCostTime = initCostTime;
                        bean.sigCostTime = System.currentTimeMillis() - startGetSigTime;
                        // The login uses the identifier returned by the server, not the ucid;
                        // after a successful login it becomes mCurIdentifier and enables the fast
                        // path on later entries.
                        if (sigResponse != null && sigResponse.errno == 0) {
                            // 获取sig成功
                            iLiveLogin(sigResponse.data.identifier, sigResponse.data.user_sig, roomId, callback, isCreate, bean);
                        } else {
                            // 获取sig失败：返回为空或errno不为0
                            Logg.e(TAG, "get sig error: errno = " + (sigResponse == null ? null : sigResponse.errno) + ";error = " + (sigResponse == null ? null : sigResponse.error));
                            mCurrentStatus = LiveStatus.eLiveInited;
                            Logg.i(TAG, "set mCurrentStatus eLiveInited(get Sing success)");
                            if (callback != null) {
                                // The callback is invoked before onDestory, so makeErrorMsg still
                                // sees the current ucid and room id. A failure reports code 3 for
                                // create and 6 for join.
                                callback.onError(makeErrorMsg(isCreate ? 3 : 6) + bean.toMsg());
                            }
                            // Resets the manager to idle and clears the cached ids and the global
                            // callback, so the next attempt starts again from _init.
                            onDestory();
                        }
                    }
                }, new Action1<Throwable>() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void call(Throwable throwable) {
                        if (PatchProxy.proxy(new Object[]{throwable}, this, changeQuickRedirect, false, 15677, new Class[]{Throwable.class}, Void.TYPE).isSupported) {
                            return;
                        }
                        // 获取sig body异常，失败
                        final TimeCostStstatisticsBean bean = new TimeCostStstatisticsBean();
                        bean.initCostTime = initCostTime;
                        bean.sigCostTime = System.currentTimeMillis() - startGetSigTime;
                        Logg.e(TAG, "get sig error:" + throwable.getMessage());
                        // The same handling as an error response: report the failure with the
                        // timings gathered so far, then tear down.
                        mCurrentStatus = LiveStatus.eLiveInited;
                        Logg.i(TAG, "set mCurrentStatus eLiveInited(get Sig failed");
                        if (callback != null) {
                            callback.onError(makeErrorMsg(isCreate ? 3 : 6) + bean.toMsg());
                        }
                        onDestory();
                    }
                });
    }

    /**
     * Handles the synchronous return value of createRoom and joinRoom. 0 needs nothing, 8010
     * triggers a room quit, and any other value gets no action here.
     */
    private void checkEnterReturn(int result) {
        if (PatchProxy.proxy(new Object[]{new Integer(result)}, this, changeQuickRedirect, false, 15663, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        if (result == 0) {
            // 表示是正确返回的
        } else if (8010 == result) {
            // 8010:已在房间里
            Logg.i(TAG, "checkEnterReturn : aleady in room...");
            // The result of this quit is ignored, and the status is not changed here; the pending
            // create or join callback still decides the final state.
            ILiveRoomManager.getInstance().quitRoom(new ILiveCallBack() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onSuccess(Object data) {
                }

                @Override
                public void onError(String module, int errCode, String errMsg) {
                }
            });
        }
    }

    /**
     * Logs the SDK in with the server-provided identifier and signature, timing the call into
     * bean.loginCostTime. On success it enters the room; on failure it reports code 3 or 6.
     */
    private void iLiveLogin(final String identifier, String userSig, final int roomId, final LiveErrorCallback callback, final boolean isCreate, final TimeCostStstatisticsBean bean) {
        if (PatchProxy.proxy(new Object[]{identifier, userSig, new Integer(roomId), callback, new Byte(isCreate ? (byte) 1 : 0), bean}, this, changeQuickRedirect, false, 15664, new Class[]{String.class, String.class, Integer.TYPE, LiveErrorCallback.class, Boolean.TYPE, TimeCostStstatisticsBean.class}, Void.TYPE).isSupported) {
            return;
        }
        final long startTime = System.currentTimeMillis();
        ILiveLoginManager.getInstance().iLiveLogin(identifier, userSig, new ILiveCallBack() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onSuccess(Object data) {
                if (PatchProxy.proxy(new Object[]{data}, this, changeQuickRedirect, false, 15678, new Class[]{Object.class}, Void.TYPE).isSupported) {
                    return;
                }
                bean.loginCostTime = System.currentTimeMillis() - startTime;
                Logg.i(TAG, "livelogin successs...");
                // Stored before entering, so a later create or join can use the fast path while
                // the SDK stays logged in as this user.
                mCurIdentifier = identifier;
                // The room entry is moved onto the main thread when the SDK calls back on another
                // thread. This relies on mMainHandler, which _init set.
                if (Looper.getMainLooper().getThread().getId() != Thread.currentThread().getId()) {
                    mMainHandler.post(new Runnable() {
                        public static ChangeQuickRedirect changeQuickRedirect;

                        @Override
                        public void run() {
                            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 15680, new Class[0], Void.TYPE).isSupported) {
                                return;
                            }
                            _enterRoom(isCreate, identifier, roomId, bean, callback);
                        }
                    });
                } else {
                    _enterRoom(isCreate, identifier, roomId, bean, callback);
                }
            }

            @Override
            public void onError(String module, int errCode, String errMsg) {
                if (PatchProxy.proxy(new Object[]{module, new Integer(errCode), errMsg}, this, changeQuickRedirect, false, 15679, new Class[]{String.class, Integer.TYPE, String.class}, Void.TYPE).isSupported) {
                    return;
                }
                Logg.e(TAG, "livelogin failed: module = " + module + ";errCode = " + errCode + ";errMsg = " + errMsg);
                bean.loginCostTime = System.currentTimeMillis() - startTime;
                // The status goes straight to eLiveIdle on a failed login, not back to
                // eLiveInited.
                mCurrentStatus = LiveStatus.eLiveIdle;
                Logg.i(TAG, "set mCurrentStatus eLiveInited(login failed");
                if (callback != null) {
                    callback.onError(makeErrorMsg(isCreate ? 3 : 6) + bean.toMsg());
                }
                onDestory();
            }
        });
    }

    /**
     * Routes to _createRoom or _joinRoom according to the isCreate flag carried from the public
     * entry point through getSig and iLiveLogin.
     */
    private void _enterRoom(boolean isCreate, String identifier, int roomId, TimeCostStstatisticsBean bean, LiveErrorCallback callback) {
        if (PatchProxy.proxy(new Object[]{new Byte(isCreate ? (byte) 1 : 0), identifier, new Integer(roomId), bean, callback}, this, changeQuickRedirect, false, 15665, new Class[]{Boolean.TYPE, String.class, Integer.TYPE, TimeCostStstatisticsBean.class, LiveErrorCallback.class}, Void.TYPE).isSupported) {
            return;
        }
        if (isCreate) {
            _createRoom(identifier, roomId, bean, callback);
        } else {
            _joinRoom(identifier, roomId, bean, callback);
        }
    }

    /**
     * Logs the SDK out and calls the callback with code 0 on both success and error, so the caller
     * cannot tell them apart. If this runs after onDestory has cleared the fields, the string is
     * identifier=null&roomID=0&errno=0.
     */
    private void iLiveLogout(final LiveErrorCallback callback) {
        if (PatchProxy.proxy(new Object[]{callback}, this, changeQuickRedirect, false, 15666, new Class[]{LiveErrorCallback.class}, Void.TYPE).isSupported) {
            return;
        }
        ILiveLoginManager.getInstance().iLiveLogout(new ILiveCallBack() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onSuccess(Object data) {
                if (PatchProxy.proxy(new Object[]{data}, this, changeQuickRedirect, false, 15681, new Class[]{Object.class}, Void.TYPE).isSupported) {
                    return;
                }
                Logg.i(TAG, "iliveLogout success...");
                if (callback != null) {
                    callback.onError(makeErrorMsg(0));
                }
            }

            @Override
            public void onError(String s, int i, String s1) {
                if (PatchProxy.proxy(new Object[]{s, new Integer(i), s1}, this, changeQuickRedirect, false, 15682, new Class[]{String.class, Integer.TYPE, String.class}, Void.TYPE).isSupported) {
                    return;
                }
                Logg.i(TAG, "iliveLogout onError, module = " + s + ";errCode = " + i + ";errMsg = " + s1);
                if (callback != null) {
                    callback.onError(makeErrorMsg(0));
                }
            }
        });
    }

    /**
     * 基本保证是在主线程运行
     */
    private void checkThread() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 15667, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Compares thread ids with the main looper's thread. The public entry points call this;
        // the SDK and network callbacks do not.
        if (Looper.getMainLooper().getThread().getId() != Thread.currentThread().getId()) {
            throw new RuntimeException("not called in main thread...");
        }
    }

    @Override
    public String makeErrorMsg(int error) {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{new Integer(error)}, this, changeQuickRedirect, false, 15668, new Class[]{Integer.TYPE}, String.class);
        if (patchProxyResult.isSupported) {
            return (String) patchProxyResult.result;
        }
        return "identifier=" + mCurUcid + "&roomID=" + mCurRoomId + "&errno=" + error;
    }


    @Override
    public boolean isIdleState() {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 15669, new Class[0], Boolean.TYPE);
        if (patchProxyResult.isSupported) {
            return ((Boolean) patchProxyResult.result).booleanValue();
        }
        Logg.i(TAG, "currentState:" + mCurrentStatus);
        // Reports idle both when nothing is set up and while a quit is still in progress.
        return mCurrentStatus == LiveStatus.eLiveIdle || mCurrentStatus == LiveStatus.eLiveEnd ? true : false;
    }

    @Override
    public boolean isSpeakerMode() {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 15670, new Class[0], Boolean.TYPE);
        if (patchProxyResult.isSupported) {
            return ((Boolean) patchProxyResult.result).booleanValue();
        }
        // true only while the SDK output mode is the loudspeaker value that enableSpeaker(true)
        // requests.
        return ILiveSDK.getInstance().getAudioEngine().getOutputMode() == AudioEngine.AudioOutputMode.AudioSpeader;
    }

    /**
     * Member-status events from the rooms set up in _createRoom and _joinRoom arrive here; none
     * are handled, and the method returns false.
     */
    @Override
    public boolean onEndpointsUpdateInfo(int eventid, String[] updateList) {
        return false;
    }
}
