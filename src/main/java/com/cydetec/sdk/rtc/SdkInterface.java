package com.cydetec.sdk.rtc;

import android.content.Context;

import com.cydetec.sdk.rtc.net.RtcIMParam;

/**
 * One audio-call engine (the iLive or the TRTC one), registered with LjIMLiveManager under its
 * version name. Room calls run on the main thread and answer through a LiveErrorCallback.
 */
public interface SdkInterface {
    /**
     * Sets up the engine with the context alone; the overloads below add a plug-in context, or an
     * app id and account type.
     */
    void initApp(Context context);

    void initAppWithPluginContext(Context context, Context pluginContext);

    void initApp(Context context, int appId, int accountType);

    void setRtcIMParam(RtcIMParam rtcIMParam);

    void setGlobalCallback(LiveErrorCallback callback);

    void createRoomWithIdentifier(String ucid, int roomId, LiveErrorCallback callback);

    void joinRoomWithIdentifier(String ucid, int roomId, LiveErrorCallback callback);

    /**
     * Leaves the room entered through createRoomWithIdentifier or joinRoomWithIdentifier.
     */
    void quitRoom(LiveErrorCallback callback);

    void enableMic(boolean isEnable, LiveErrorCallback callback);

    /**
     * The state arrives through the callback, not as a return value.
     */
    void getMicState(LiveErrorCallback callback);

    void enableSpeaker(boolean enable, LiveErrorCallback callback);

    void onPause();

    void onResume();

    void onDestory();

    String makeErrorMsg(int errno);

    boolean isIdleState();

    boolean isSpeakerMode();
}
