package com.cydetec.sdk.rtc;

import android.content.Context;

import com.cydetec.sdk.rtc.net.RtcIMParam;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The RTC entry point: the engines register under their version names ("tencent_ilive",
 * "tencent_trtc"); a create or join names the version the call was set up with and makes that
 * engine the current one, and the other room calls go to the current engine. Set-up (context,
 * params, global callback) goes to every engine.
 */
public class LjIMLiveManager {
    /** The errno answered when a call names a version no engine is registered under. */
    public static final int ERRNO_UNKNOWN_SDK = 57;
    private static final LjIMLiveManager INSTANCE = new LjIMLiveManager();
    /**
     * Kept in insertion order, so set-up reaches the engines in registration order; registering a
     * version again replaces its engine.
     */
    private final Map<String, SdkInterface> mSdks = new LinkedHashMap<>();
    /**
     * Null until the first create or join with a known version; quitRoom does not clear it.
     */
    private SdkInterface mCurrent;

    public static LjIMLiveManager getInstance() {
        return INSTANCE;
    }

    /**
     * Set-up is not replayed, so an engine registered after initApp, setRtcIMParam or
     * setGlobalCallback misses them.
     */
    public synchronized void registerSdkInterface(String version, SdkInterface sdk) {
        mSdks.put(version, sdk);
    }

    public synchronized void initApp(Context context) {
        for (SdkInterface sdk : mSdks.values()) {
            sdk.initApp(context);
        }
    }

    public synchronized void setRtcIMParam(RtcIMParam param) {
        for (SdkInterface sdk : mSdks.values()) {
            sdk.setRtcIMParam(param);
        }
    }

    public synchronized void setGlobalCallback(LiveErrorCallback callback) {
        for (SdkInterface sdk : mSdks.values()) {
            sdk.setGlobalCallback(callback);
        }
    }

    public void createRoomWithIdentifier(String version, String ucid, int roomId, LiveErrorCallback callback) {
        // With an unknown version the callback gets errno 57 and the current engine stays
        // unchanged.
        SdkInterface sdk = select(version, ucid, roomId, callback);
        if (sdk != null) {
            sdk.createRoomWithIdentifier(ucid, roomId, callback);
        }
    }

    public void joinRoomWithIdentifier(String version, String ucid, int roomId, LiveErrorCallback callback) {
        SdkInterface sdk = select(version, ucid, roomId, callback);
        if (sdk != null) {
            sdk.joinRoomWithIdentifier(ucid, roomId, callback);
        }
    }

    public void quitRoom(LiveErrorCallback callback) {
        // With no current engine nothing happens and the callback is never called.
        SdkInterface sdk = current();
        if (sdk != null) {
            sdk.quitRoom(callback);
        }
    }

    public void enableSpeaker(boolean enable, LiveErrorCallback callback) {
        SdkInterface sdk = current();
        if (sdk != null) {
            sdk.enableSpeaker(enable, callback);
        }
    }

    public void onDestory() {
        SdkInterface sdk = current();
        if (sdk != null) {
            sdk.onDestory();
        }
    }

    /** Idle when no engine has a call going. */
    public boolean isIdleState() {
        SdkInterface sdk = current();
        // No current engine counts as idle.
        return sdk == null || sdk.isIdleState();
    }

    public boolean isSpeakerMode() {
        SdkInterface sdk = current();
        return sdk != null && sdk.isSpeakerMode();
    }

    /**
     * Synchronized so a read sees the engine last chosen by select on another thread.
     */
    private synchronized SdkInterface current() {
        return mCurrent;
    }

    /**
     * The lookup and the switch happen under one lock; the engine call itself runs outside it.
     */
    private synchronized SdkInterface select(String version, String ucid, int roomId, LiveErrorCallback callback) {
        SdkInterface sdk = mSdks.get(version);
        if (sdk == null) {
            if (callback != null) {
                // Version "x", ucid "u1", room 7 gives
                // "identifier=u1&roomID=7&errno=57&version=x".
                callback.onError("identifier=" + ucid + "&roomID=" + roomId + "&errno=" + ERRNO_UNKNOWN_SDK
                        + "&version=" + version);
            }
            return null;
        }
        mCurrent = sdk;
        return sdk;
    }
}
