/*
 * Wraps the TRTC cloud SDK behind SdkInterface as a process-wide singleton that runs one voice
 * room at a time. A create or join call on the main thread lazily sets up HttpManager and the
 * shared TRTCCloud with a listener. It then fetches a user signature over HTTP on an io thread,
 * handles the reply on the main thread, and enters the room with local audio. The mCurrentStatus
 * state machine gates each step. The listener's onEnterRoom or onError reports the outcome through
 * the stored enter callback as an "identifier=...&roomID=...&errno=..." string plus timing text.
 * Failures quit the room and destroy the SDK instance, so the next call starts again from Idle,
 * and DigUtil records the timing and state of each stage.
 */
package com.cydetec.sdk.rtc.trtc;

import android.content.Context;
import android.os.Bundle;
import android.os.Looper;
import android.text.TextUtils;

import com.cydetec.common.log.Logg;
import com.cydetec.sdk.rtc.ErrorMsgBean;
import com.cydetec.sdk.rtc.LiveErrorCallback;
import com.cydetec.sdk.rtc.SdkInterface;
import com.cydetec.sdk.rtc.TimeCostStstatisticsBean;
import com.cydetec.sdk.rtc.TrimOnAddCompositeSubscription;
import com.cydetec.sdk.rtc.Utils;
import com.cydetec.sdk.rtc.dig.DigUtil;
import com.cydetec.sdk.rtc.net.HttpManager;
import com.cydetec.sdk.rtc.net.RtcIMParam;
import com.cydetec.sdk.rtc.net.response.SigResponse;
import com.tencent.trtc.TRTCCloud;
import com.tencent.trtc.TRTCCloudDef;
import com.tencent.trtc.TRTCCloudListener;
import com.tencent.trtc.TRTCStatistics;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class TRtcSdkManager implements SdkInterface {

    /**
     * Default value of mAppId, which is sent as sdkAppId in enterRoom and as the app id of the
     * signature request unless initApp overrides it.
     */
    private static final int TRTC_APP_ID = 1400240464;
    /**
     * Both mix values are copied into the TRTCTranscodingConfig built by enableTranscoding.
     */
    private static final int MIX_APP_ID = 1254236265;
    private static final int MIX_BIZ_ID = 17403;
    /**
     * Key and parent key of the JSON that _enterRoom serialises into trtcParams.businessInfo.
     */
    private static final String KPURE_AUDIO_PUSH_MOD = "pure_audio_push_mod";
    private static final String KSTR_UC_PARAMS = "Str_uc_params";
    /**
     * Position tags passed to DigUtil.onStatusError, telling whether the wrong state was found at
     * create/join, at _enterRoom or in onEnterRoom.
     */
    private static final String STATUS_ERROR_POSITION_INIT = "init";
    private static final String STATUS_ERROR_POSITION_DOENTER = "doEnter";
    private static final String STATUS_ERROR_POSITION_ROOMENTERED = "roomEntered";

    private static final String TAG = "TRtcSdkManager";
    /**
     * Overwritten from param.isDebugEnv by setRtcIMParam.
     */
    private static boolean isDebug = true;
    /**
     * volatile so the double-checked locking in getInstance never publishes a partly built
     * instance to another thread.
     */
    private static volatile TRtcSdkManager mInstance;
    /**
     * mContext feeds HttpManager.init and TRTCCloud.sharedInstance, while mAppContext is only
     * handed to DigUtil; initApp sets both to the application context, initAppWithPluginContext
     * keeps them separate.
     */
    private Context mContext;
    private Context mAppContext;
    private RtcIMParam mRtcIMParam;
    /**
     * Set by _enterRoom to the create/join callback; onError uses it only when no enter callback
     * is pending, then clears it.
     */
    private LiveErrorCallback mLiveErrorCallback;
    /**
     * The create/join callback awaiting the enter result; onEnterRoom or onError calls it once and
     * then nulls it.
     */
    private LiveErrorCallback mEnterLiveErrorCallback;
    private TRTCCloudListener mTRTCCloudListener;
    private TRTCCloud mTRTCCloud;
    private TRTCCloudDef.TRTCParams trtcParams;
    private LiveStatus mCurrentStatus = LiveStatus.eLiveIdle;
    /**
     * Set by setGlobalCallback and cleared by onDestory.
     */
    private LiveErrorCallback mErrorCallback;
    /**
     * Recreated on every create/join; holds the signature request so quitRoom can cancel it.
     */
    private TrimOnAddCompositeSubscription mCompositeSubscription;
    private int mAppId = TRTC_APP_ID;
    private int mAccountType = 23399;
    private int mCurRoomId;
    /**
     * mCurLJUcid is the caller's id used in makeErrorMsg and DigUtil; mCurTxUcid is the identifier
     * returned by the signature service and becomes the first mix member in enableTranscoding.
     */
    private String mCurLJUcid;           //deliver ucid
    private String mCurTxUcid;
    /**
     * Read by getMicState; set true once the room is established and changed by enableMic.
     */
    private boolean isMicEnable;
    private boolean isCreate;  //create or join
    /**
     * Kept in step by enableSpeaker and onAudioRouteChanged; isSpeakerMode compares it with the
     * speaker route.
     */
    private int mCurAudioRoute = TRTCCloudDef.TRTC_AUDIO_ROUTE_SPEAKER;
    /**
     * Carries the signature cost from getSig into the enter phase; both fields are reset (null and
     * 0) once the enter result is reported.
     */
    private TimeCostStstatisticsBean mTimeCostStatisticsBean;
    private long startEnterTime = 0;

    /**
     * Flow: Idle, then Initing and Inited in _init. create or join moves to Entering, and
     * onEnterRoom moves to Establish. quitRoom passes through End back to Inited (Idle when there
     * is no SDK instance), and onDestory returns to Idle. create and join start only from Inited.
     */
    enum LiveStatus {
        eLiveIdle,       //app start
        eLiveIniting,    //app Initing
        eLiveInited,     //app already init
        eLiveEntering,   //enter room
        eLiveEstablish,  //can talk
        eLiveEnd;        //quitting room
    }

    private TRtcSdkManager() {
    }

    /**
     * Double-checked locking: the unsynchronised null check skips the lock after the first
     * creation, and the inner check stops two racing threads from each building an instance.
     */
    public static TRtcSdkManager getInstance() {
        if (mInstance == null) {
            synchronized (TRtcSdkManager.class) {
                if (mInstance == null) {
                    mInstance = new TRtcSdkManager();
                }
            }
        }
        return mInstance;
    }

    @Override
    public void initApp(Context context) {
        // Uses the same defaults that initAppWithPluginContext hard-codes.
        initApp(context, TRTC_APP_ID, 23399);
    }

    @Override
    public void initAppWithPluginContext(Context context, Context plugContext) {
        Logg.i(TAG, "initAppWithPluginContext...");
        this.mContext = context;
        this.mAppContext = plugContext;
        this.mAppId = TRTC_APP_ID;
        this.mAccountType = 23399;
    }

    @Override
    public void initApp(Context context, int appId, int accountType) {
        Logg.i(TAG, "initAPP...");
        // Holding the application context lets the singleton outlive the caller's component
        // without keeping it alive.
        this.mContext = context.getApplicationContext();
        this.mAppContext = mContext;
        this.mAppId = appId;
        this.mAccountType = accountType;
    }

    @Override
    public void setRtcIMParam(RtcIMParam param) {
        // Must be called before the first create/join, because _init passes mRtcIMParam to
        // HttpManager.init only while leaving Idle; a null param throws NullPointerException here.
        isDebug = param.isDebugEnv;
        Logg.i(TAG, "setRtcIMParam...");
        this.mRtcIMParam = param;
    }

    @Override
    public void setGlobalCallback(LiveErrorCallback liveErrorCallback) {
        Logg.i(TAG, "setGlobalCallback...");
        this.mErrorCallback = liveErrorCallback;
    }

    /**
     * Runs only from Idle. If no initApp variant has set mContext, the status stays Idle, and the
     * create/join that called it then fails its Inited check with a state error.
     */
    private void _init() {
        if (mCurrentStatus != LiveStatus.eLiveIdle) {
            return;
        }
        if (mContext != null) {
            mCurrentStatus = LiveStatus.eLiveIniting;
            Logg.i(TAG, "_init set mCurrentStatus eLiveIniting");
            HttpManager.getInstance().init(mContext, mRtcIMParam);
            mTRTCCloudListener = new TRTCCloudListener() {
                @Override
                public void onError(final int errCode, String errMsg, Bundle extraInfo) {
                    Logg.e(TAG, "onError: errCode = " + errCode + ";errMsg = " + errMsg);
                    // Resets the state first; the quitRoom below then moves it to Inited and its
                    // callback's onDestory ends at Idle.
                    mCurrentStatus = LiveStatus.eLiveInited;

                    // A pending enter callback means the error came during entry, so it is
                    // reported with the elapsed entry time; otherwise the in-room callback gets it
                    // and DigUtil records a cost of -1.
                    if (mEnterLiveErrorCallback != null) {
                        long costTime = System.currentTimeMillis() - startEnterTime;
                        if (mTimeCostStatisticsBean != null) {
                            mTimeCostStatisticsBean.enterCostTime = costTime;
                        }
                        // With ucid "u1" and room 100 the prefix is
                        // "identifier=u1&roomID=100&errno=6", followed by Utils.genErrorMsg of the
                        // ErrorMsgBean and, if present, the timing text.
                        String callbackMsg = makeErrorMsg(6) +
                                Utils.genErrorMsg(new ErrorMsgBean(String.valueOf(54), String.valueOf(errCode), errMsg));
                        if (mTimeCostStatisticsBean != null) {
                            callbackMsg = callbackMsg + mTimeCostStatisticsBean.toMsg();
                        }
                        DigUtil.onEnterRoomCallback(mAppContext, "onError",
                                mCurLJUcid, mCurRoomId, errCode, errMsg, costTime);
                        mEnterLiveErrorCallback.onError(callbackMsg);
                        mEnterLiveErrorCallback = null;
                        mTimeCostStatisticsBean = null;
                        startEnterTime = 0;
                    } else {
                        Logg.i(TAG, "set mCurrentStatus eLiveInited");
                        DigUtil.onEnterRoomCallback(mAppContext, "onError",
                                mCurLJUcid, mCurRoomId, errCode, errMsg, -1L);
                        if (mLiveErrorCallback != null) {
                            mLiveErrorCallback.onError(makeErrorMsg(6) +
                                    Utils.genErrorMsg(new ErrorMsgBean(String.valueOf(54), String.valueOf(errCode), errMsg)));
                        }
                        mLiveErrorCallback = null;
                    }
                    // quitRoom calls its callback synchronously, so onDestory runs before onError
                    // returns and the next create/join re-runs _init with a fresh SDK instance.
                    quitRoom(new LiveErrorCallback() {
                        @Override
                        public void onError(String errorMsg) {
                            onDestory();  //quit 后强制销毁
                        }
                    });
                }

                @Override
                public void onWarning(int warningCode, String warningMsg, Bundle extraInfo) {
                    Logg.w(TAG, "onWarning: warningCode = " + warningCode + "; warningMsg = " + warningMsg);
                }

                @Override
                public void onEnterRoom(long result) {
                    Logg.i(TAG, "enter Room success, curStatus = " + String.valueOf(mCurrentStatus) + ";result = " + result);
                    // A negative result returns before any reporting: the status stays Entering
                    // and the enter callback stays stored.
                    if (result < 0) {
                        Logg.e(TAG, "onEnterRoom callback, but result < 0");
                        return;
                    }
                    // Measured from startEnterTime, which _enterRoom sets just before enterRoom.
                    long costTime = System.currentTimeMillis() - startEnterTime;
                    DigUtil.onEnterRoomCallback(mAppContext, "callback",
                            mCurLJUcid, mCurRoomId, 0, String.valueOf(result), costTime);
                    // If quitRoom or onError changed the state while the entry was in flight, the
                    // room is left and the SDK destroyed rather than established.
                    if (mCurrentStatus != LiveStatus.eLiveEntering) {
                        Logg.e(TAG, "onEnterRoom Success,but status error");
                        DigUtil.onStatusError(mAppContext, STATUS_ERROR_POSITION_ROOMENTERED, mCurLJUcid, mCurRoomId, mCurRoomId, mCurrentStatus.name());
                        quitRoom(new LiveErrorCallback() {
                            @Override
                            public void onError(String errorMsg) {
                                onDestory();  //enter 失败，强制销毁
                            }
                        });
                    } else {
                        //enter 后才可以操作
                        isMicEnable = true;
                        mCurrentStatus = LiveStatus.eLiveEstablish;
                    }
                    Logg.i(TAG, "onEnterRoom set mCurrentStatus establish");
                    if (mEnterLiveErrorCallback != null) {
                        if (mTimeCostStatisticsBean != null) {
                            mTimeCostStatisticsBean.enterCostTime = costTime;
                        }
                        // Success codes differ by call: create reports errno 1 and join errno 4,
                        // e.g. "identifier=u1&roomID=100&errno=4" plus the timing text.
                        String errMsg = makeErrorMsg(isCreate ? 1 : 4);
                        if (mTimeCostStatisticsBean != null) {
                            errMsg = errMsg + mTimeCostStatisticsBean.toMsg();
                        }
                        Logg.i(TAG, "onEnterRoom cost msg = " + errMsg);
                        mEnterLiveErrorCallback.onError(errMsg);
                    }
                    // Cleared whether or not it was reported, so a later onError takes the in-room
                    // branch.
                    mEnterLiveErrorCallback = null;
                    mTimeCostStatisticsBean = null;
                    startEnterTime = 0;
                }

                @Override
                public void onExitRoom(int reason) {
                    Logg.i(TAG, "onExitRoom:" + reason);
                }

                @Override
                public void onUserEnter(String uid) {
                    Logg.i(TAG, "onUserEnter:" + uid);
                    // Each user entering the room triggers a new mix config pairing the local
                    // identifier with that user.
                    enableTranscoding(uid);
                }

                @Override
                public void onUserExit(String uid, int reason) {
                    Logg.i(TAG, "onUserExit: userId = " + uid + ";reason = " + reason);
                }

                @Override
                public void onUserVoiceVolume(ArrayList<TRTCCloudDef.TRTCVolumeInfo> userVolumes, int totalVolume) {
                }

                @Override
                public void onUserSubStreamAvailable(String userId, boolean available) {
                }

                @Override
                public void onSpeedTest(TRTCCloudDef.TRTCSpeedTestResult currentResult, int finishedCount, int totalCount) {
                    super.onSpeedTest(currentResult, finishedCount, totalCount);
                }

                @Override
                public void onRemoteUserEnterRoom(String userId) {
                    Logg.i(TAG, "onRemoteUserEnterRoom:" + userId);
                }

                @Override
                public void onRemoteUserLeaveRoom(String userId, int reason) {
                    Logg.i(TAG, "onRemoteUserLeaveRoom:");
                }

                @Override
                public void onMicDidReady() {
                    Logg.d(TAG, "onMicDidReady");
                }

                @Override
                public void onAudioRouteChanged(int newRoute, int oldRoute) {
                    Logg.i(TAG, "newRouter = " + newRoute + ";oldRoute = " + oldRoute);
                    // Tracks route changes the SDK reports, so isSpeakerMode stays correct even
                    // without enableSpeaker.
                    mCurAudioRoute = newRoute;
                }

                @Override
                public void onConnectionLost() {
                }

                @Override
                public void onTryToReconnect() {

                }

                @Override
                public void onConnectionRecovery() {

                }

                @Override
                public void onStartPublishCDNStream(int errCode, String errMsg) {

                }

                @Override
                public void onSetMixTranscodingConfig(int errCode, String errMsg) {
                    Logg.i(TAG, "onSetMixTranscodingConfig: err = " + errCode + "; errMsg = " + errMsg);
                }

                @Override
                public void onStopPublishCDNStream(int errCode, String errMsg) {

                }

                @Override
                public void onStatistics(TRTCStatistics trtcStatistics) {

                }

                @Override
                public void onUserAudioAvailable(String userId, boolean available) {

                }

                @Override
                public void onNetworkQuality(TRTCCloudDef.TRTCQuality trtcQuality, ArrayList<TRTCCloudDef.TRTCQuality> arrayList) {

                }
            };
            // sharedInstance gives the process-wide TRTCCloud; onDestory detaches the listener and
            // destroys it.
            mTRTCCloud = TRTCCloud.sharedInstance(mContext);
            mTRTCCloud.setListener(mTRTCCloudListener);
            Logg.i(TAG, "set mCurrentStatus eLiveInited");
            mCurrentStatus = LiveStatus.eLiveInited;
        }
    }

    /**
     * Main thread only. Moves Inited to Entering, stores the caller's id, room and callback, then
     * starts getSig; the callback later hears the result from onEnterRoom, onError or a getSig
     * failure.
     */
    @Override
    public void createRoomWithIdentifier(String ucid, int roomId, LiveErrorCallback liveErrorCallback) {
        Logg.i(TAG, "createRoomWIthIdentifier:" + roomId + ":uid:" + ucid);
        checkThread();
        _init();
        if (mCurrentStatus != LiveStatus.eLiveInited) {
            Logg.i(TAG, "createRoomWithIdentifier error,curStatus = " + mCurrentStatus.name() + "(" + mCurrentStatus.ordinal() + "); uid = " + ucid + ";curRoomId = " + roomId + ";previousRoomId = " + mCurRoomId);
            if (liveErrorCallback != null) {
                // From Entering (ordinal 3) this reports "...&errno=3" plus genErrorMsg of
                // ErrorMsgBean("56", "3", "eLiveEntering"); errno 6 is used for the same case in
                // join.
                liveErrorCallback.onError(makeErrorMsg(3) +
                        Utils.genErrorMsg(new ErrorMsgBean(String.valueOf(56), String.valueOf(mCurrentStatus.ordinal()), mCurrentStatus.name())));
            }

            DigUtil.onStatusError(mAppContext, STATUS_ERROR_POSITION_INIT, ucid, roomId, mCurRoomId, mCurrentStatus.name());
            return;
        }
        // A fresh subscription per attempt, since quitRoom has already unsubscribed the previous
        // one.
        mCompositeSubscription = new TrimOnAddCompositeSubscription();
        mCurrentStatus = LiveStatus.eLiveEntering;
        Logg.i(TAG, "set mCurrentStatus entering(create)");
        this.mCurLJUcid = ucid;
        this.mCurRoomId = roomId;
        this.mEnterLiveErrorCallback = liveErrorCallback;
        // Selects the success code that onEnterRoom reports, and is why getSig is passed true
        // here.
        isCreate = true;
        getSig(ucid, roomId, liveErrorCallback, true);
    }

    @Override
    public void joinRoomWithIdentifier(String ucid, int roomId, LiveErrorCallback liveErrorCallback) {
        Logg.i(TAG, "joinRoomWithIdentifier:" + roomId + ";uid = " + ucid);
        checkThread();
        _init();
        if (mCurrentStatus != LiveStatus.eLiveInited) {
            Logg.i(TAG, "joinRoomWithIdentifier error,curStatus = " + mCurrentStatus.name() + "(" + mCurrentStatus.ordinal() + "); uid = " + ucid + ";curRoomId = " + roomId + ";previousRoomId = " + mCurRoomId);
            if (liveErrorCallback != null) {
                liveErrorCallback.onError(makeErrorMsg(6) + Utils.genErrorMsg(new ErrorMsgBean(String.valueOf(56), String.valueOf(mCurrentStatus.ordinal()), mCurrentStatus.name())));
            }
            DigUtil.onStatusError(mAppContext, STATUS_ERROR_POSITION_INIT, ucid, roomId, mCurRoomId, mCurrentStatus.name());
            return;
        }
        mCompositeSubscription = new TrimOnAddCompositeSubscription();
        mCurrentStatus = LiveStatus.eLiveEntering;
        Logg.i(TAG, "set mCurrentStatus entering(join)");
        this.mCurLJUcid = ucid;
        this.mCurRoomId = roomId;
        this.mEnterLiveErrorCallback = liveErrorCallback;
        isCreate = false;
        getSig(ucid, roomId, liveErrorCallback, false);
    }

    @Override
    public void quitRoom(LiveErrorCallback liveErrorCallback) {
        Logg.i(TAG, "quitRoom,curStatus = " + mCurrentStatus);
        checkThread();
        if (mCompositeSubscription != null) {
            Logg.i(TAG, "quitRoom unsubscribe");
            mCompositeSubscription.unsubscribe();
        }
        // During the exit the status is End, which isIdleState treats as idle.
        mCurrentStatus = LiveStatus.eLiveEnd;
        Logg.i(TAG, "set mCurrentStatus end(quitRoom)");
        if (mTRTCCloud != null) {
            Logg.i(TAG, "quitRoom exitRoom");
            mTRTCCloud.stopLocalAudio();
            mTRTCCloud.exitRoom();
        }
        mCurRoomId = 0;
        // Returns to Inited when the SDK instance remains so a new create/join may start, or to
        // Idle after onDestory has cleared it.
        mCurrentStatus = mTRTCCloud != null ? LiveStatus.eLiveInited : LiveStatus.eLiveIdle;
        if (liveErrorCallback != null) {
            liveErrorCallback.onError(makeErrorMsg(9));
        }
    }

    @Override
    public void enableMic(boolean enabled, LiveErrorCallback liveErrorCallback) {
        Logg.i(TAG, "enableMic:" + enabled);
        checkThread();
        if (mTRTCCloud != null) {
            isMicEnable = enabled;
            // muteLocalAudio takes the opposite of enabled: enabling the mic passes false.
            mTRTCCloud.muteLocalAudio(!isMicEnable); //neef reverse
        }
        // Errno 7 is reported even when there is no SDK instance and nothing changed.
        if (liveErrorCallback != null) {
            liveErrorCallback.onError(makeErrorMsg(7));
        }
    }

    @Override
    public void getMicState(LiveErrorCallback liveErrorCallback) {
        Logg.i(TAG, "getMicState...");
        checkThread();
        // Reports errno 11 when the mic is on and 12 when off; the callback must be non-null.
        liveErrorCallback.onError(makeErrorMsg(isMicEnable ? 11 : 12));
    }

    @Override
    public void enableSpeaker(boolean enabled, LiveErrorCallback liveErrorCallback) {
        Logg.i(TAG, "enableSpeaker : " + enabled);
        checkThread();
        if (mTRTCCloud != null) {
            // The route is stored only when an SDK instance exists, and this method calls no
            // callback.
            mCurAudioRoute = enabled ? TRTCCloudDef.TRTC_AUDIO_ROUTE_SPEAKER : TRTCCloudDef.TRTC_AUDIO_ROUTE_EARPIECE;
            mTRTCCloud.setAudioRoute(mCurAudioRoute);
        }
    }

    @Override
    public void onPause() {
        Logg.i(TAG, "onPause...");
    }

    @Override
    public void onResume() {
        Logg.i(TAG, "onResume...");
    }

    @Override
    public void onDestory() {
        Logg.i(TAG, "onDestory...");
        // Returns before checkThread, so calling it while Idle is a no-op on any thread.
        if (mCurrentStatus == LiveStatus.eLiveIdle) {
            return;
        }
        checkThread();
        if (mTRTCCloud != null) {
            Logg.i(TAG, "onDestory mTRTCCloud.setListener(null)");
            // Detaching the listener before destroySharedInstance keeps later SDK events from
            // reaching this manager.
            mTRTCCloud.setListener(null);
        }
        mTRTCCloudListener = null;
        mTRTCCloud = null;
        TRTCCloud.destroySharedInstance();
        mErrorCallback = null;
        // Contexts, mRtcIMParam and app id are kept, so a later create/join can run _init again.
        mCurLJUcid = null;
        mCurRoomId = 0;
        mCurrentStatus = LiveStatus.eLiveIdle;
        Logg.i(TAG, "onDestory mCurrentStatus to idle");
    }

    private void _enterRoom(final String id, String sig, final int roomid, TimeCostStstatisticsBean bean, LiveErrorCallback liveErrorCallback) {
        // The SDK may have been destroyed while the signature request was in flight; then only the
        // status error is recorded and no callback is called.
        if (mTRTCCloud == null) {
            DigUtil.onStatusError(mAppContext, STATUS_ERROR_POSITION_DOENTER, mCurLJUcid, roomid, mCurRoomId, mCurrentStatus.name());
            Logg.e(TAG, "_enterRoom abort because mTRTCCloud is null, ucid = " + id + ";roomId = " + roomid);
            return;
        }
        startEnterTime = System.currentTimeMillis();
        DigUtil.onEnterRoomStart(mAppContext, mCurLJUcid, roomid, startEnterTime);
        mTimeCostStatisticsBean = bean;
        JSONObject observerInfo = new JSONObject();
        JSONObject conctsParams = new JSONObject();
        try {
            // Serialises as {"Str_uc_params":{"pure_audio_push_mod":2}} into
            // trtcParams.businessInfo below.
            conctsParams.put(KPURE_AUDIO_PUSH_MOD, 2);
            observerInfo.put(KSTR_UC_PARAMS, conctsParams);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The same callback also becomes the in-room error target once entry succeeds and the
        // enter callback is cleared.
        mLiveErrorCallback = liveErrorCallback;
        mTRTCCloud.startLocalAudio();
        trtcParams = new TRTCCloudDef.TRTCParams();
        trtcParams.sdkAppId = mAppId;
        trtcParams.userId = id;
        trtcParams.userSig = sig;
        trtcParams.roomId = roomid;
        trtcParams.businessInfo = observerInfo.toString();
        mTRTCCloud.enterRoom(trtcParams, 0);
    }

    /**
     * Requests the signature on an io thread and handles the reply on the main thread, so its
     * callbacks may use checkThread methods. The request sits in mCompositeSubscription so
     * quitRoom can cancel it. Success leads to _enterRoom; each failure reports to the caller and
     * ends in onDestory.
     */
    private void getSig(final String id, final int roomid, final LiveErrorCallback liveErrorCallback, final boolean isCreate) {
        final long startTime = System.currentTimeMillis();
        DigUtil.onGetSignStart(mAppContext, id, roomid, startTime);
        mCompositeSubscription.add(HttpManager.getInstance().getSigApi().gainTXSig(id, mAppId + "", String.valueOf(roomid))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<SigResponse>() {
                    @Override
                    public void call(SigResponse sigResponse) {
                        TimeCostStstatisticsBean bean = new TimeCostStstatisticsBean();
                        bean.sigCostTime = System.currentTimeMillis() - startTime;
                        // Null response, missing data or a nonzero errno is a failure; with no
                        // response at all the errno defaults to 53 and the error text to null.
                        if (sigResponse == null || sigResponse.data == null || sigResponse.errno != 0) {
                            Logg.e(TAG, "get sig error: errno = " + (sigResponse != null ? sigResponse.errno : null)
                                    + ";error = " + (sigResponse != null ? sigResponse.error : null));
                            mCurrentStatus = LiveStatus.eLiveInited;
                            Logg.i(TAG, "set mCurrentStatus eLiveInited(get Sing success)");
                            int errno = 53;
                            String error = null;
                            if (sigResponse != null) {
                                errno = sigResponse.errno;
                                error = sigResponse.error;
                            }
                            DigUtil.onGetSignCallback(mAppContext, id, roomid, null, null, errno, error, bean.sigCostTime);
                            if (liveErrorCallback != null) {
                                // Create failures use errno 3 and join failures errno 6, each
                                // followed by the ErrorMsgBean text and the signature cost from
                                // bean.toMsg().
                                liveErrorCallback.onError(makeErrorMsg(isCreate ? 3 : 6) +
                                        Utils.genErrorMsg(new ErrorMsgBean(String.valueOf(50), String.valueOf(errno), error)) + bean.toMsg());
                            }
                            onDestory();
                        } else {
                            DigUtil.onGetSignCallback(mAppContext, id, roomid,
                                    sigResponse.data.identifier, sigResponse.data.user_sig, sigResponse.errno, sigResponse.error, bean.sigCostTime);
                            // An empty identifier reports code 51 and an empty signature code 52;
                            // the status stays Entering until onDestory sets Idle.
                            if (TextUtils.isEmpty(sigResponse.data.identifier)) {
                                if (liveErrorCallback != null) {
                                    liveErrorCallback.onError(makeErrorMsg(isCreate ? 3 : 6) +
                                            Utils.genErrorMsg(new ErrorMsgBean(String.valueOf(51))) + bean.toMsg());
                                }
                                onDestory();
                                return;
                            } else if (TextUtils.isEmpty(sigResponse.data.user_sig)) {
                                if (liveErrorCallback != null) {
                                    liveErrorCallback.onError(makeErrorMsg(isCreate ? 3 : 6) +
                                            Utils.genErrorMsg(new ErrorMsgBean(String.valueOf(52))) + bean.toMsg());
                                }
                                onDestory();
                                return;
                            } else {
                                // Stored before entering so enableTranscoding can name the local
                                // user as the first mix member.
                                mCurTxUcid = sigResponse.data.identifier;
                                _enterRoom(sigResponse.data.identifier, sigResponse.data.user_sig, roomid, bean, liveErrorCallback);
                            }
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // Transport errors report code 53 with no errno or error text, like a
                        // missing response.
                        TimeCostStstatisticsBean bean = new TimeCostStstatisticsBean();
                        bean.sigCostTime = System.currentTimeMillis() - startTime;
                        Logg.e(TAG, "get sig error:" + throwable.getMessage());
                        mCurrentStatus = LiveStatus.eLiveInited;
                        Logg.i(TAG, "set mCurrentStatus eLiveInited(get Sig failed)");
                        DigUtil.onGetSignCallback(mAppContext, id, roomid, null, null, 53, null, bean.sigCostTime);
                        if (liveErrorCallback != null) {
                            liveErrorCallback.onError(makeErrorMsg(isCreate ? 3 : 6) +
                                    Utils.genErrorMsg(new ErrorMsgBean(String.valueOf(53))) + bean.toMsg());
                        }
                        onDestory();
                    }
                }));
    }

    private void checkThread() {
        // Compares thread ids with the main looper's thread and throws RuntimeException when they
        // differ, failing fast on calls made from other threads.
        if (Looper.getMainLooper().getThread().getId() != Thread.currentThread().getId()) {
            throw new RuntimeException("not called in main thread...");
        }
    }

    @Override
    public String makeErrorMsg(int errno) {
        // With no current user and room the result is "identifier=null&roomID=0&errno=9".
        return "identifier=" + mCurLJUcid + "&roomID=" + mCurRoomId + "&errno=" + errno;
    }

    @Override
    public boolean isIdleState() {
        Logg.i(TAG, "currentState:" + mCurrentStatus);
        // End counts as idle, as well as Idle itself.
        return mCurrentStatus == LiveStatus.eLiveIdle || mCurrentStatus == LiveStatus.eLiveEnd;
    }

    @Override
    public boolean isSpeakerMode() {
        checkThread();
        return mCurAudioRoute == TRTCCloudDef.TRTC_AUDIO_ROUTE_SPEAKER;
    }

    /**
     * Mixes the local identifier (zOrder 0) and the given user (zOrder 1) as pure-audio streams in
     * one transcoding config; it is sent only if an SDK instance exists, and
     * onSetMixTranscodingConfig logs the result.
     */
    public void enableTranscoding(String pc) {
        TRTCCloudDef.TRTCTranscodingConfig config = new TRTCCloudDef.TRTCTranscodingConfig();
        config.appId = MIX_APP_ID;
        config.bizId = MIX_BIZ_ID;
        config.videoWidth = 480;
        config.videoHeight = 640;
        config.videoGOP = 1;
        config.videoFramerate = 15;
        config.videoBitrate = 800;
        config.audioSampleRate = 48000;
        config.audioBitrate = 64;
        config.audioChannels = 2;


        TRTCCloudDef.TRTCMixUser anchor = new TRTCCloudDef.TRTCMixUser();
        anchor.userId = mCurTxUcid;
        anchor.pureAudio = true;
        anchor.zOrder = 0;

        TRTCCloudDef.TRTCMixUser broker = new TRTCCloudDef.TRTCMixUser();
        broker.userId = pc;
        broker.pureAudio = true;
        broker.zOrder = 1;

        config.mixUsers = new ArrayList<>();
        config.mixUsers.add(anchor);
        config.mixUsers.add(broker);
        if (mTRTCCloud != null) {
            mTRTCCloud.setMixTranscodingConfig(config);
        }
    }
}
