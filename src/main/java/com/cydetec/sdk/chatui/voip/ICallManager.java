package com.cydetec.sdk.chatui.voip;

import android.content.Context;

import com.cydetec.sdk.chatui.voip.bean.DialingRequestBean;

/** Voice calls: the user's actions on the current call and its state. */
public interface ICallManager {

    /** Starts listening for call commands on the IM long link; 0 on success. */
    int init(Context context);

    /**
     * Counterpart of init: stops the listening that init started.
     */
    void release();

    /** Calls the user the request names; callFailMessage is shown if the call cannot be placed (null: the default). */
    void makeCall(DialingRequestBean requestBean, String callFailMessage);

    /** A push announced a call: it is looked up on the server and rings if still valid. */
    void receiveCallFromPush(String callId, String callingUcid, String callingName);

    void cancelCall();

    void acceptCall();

    void rejectCall();

    void endCall();

    void enableSpeaker(boolean isSpeaker);

    boolean isSpeakerMode();

    boolean isBusyState();

    void setVrScreenPrompt(boolean isVr);

    void logout();
}
