/*
 * Lists everything a call state must handle. It adds pushes, the user's actions and the RTC room's
 * results to the peer commands in ICallAction. The controller passes each of these to whichever
 * state is current.
 */
package com.cydetec.sdk.chatui.voip.state;

import android.content.Context;

import com.cydetec.sdk.chatui.voip.bean.DialingRequestBean;

/** One state of a voice call: the commands that arrive and the user's and the room's actions. */
public interface ICallState extends ICallAction {

    void receiveCallFromPush(Context context, String toId, String fromId, String msg);

    void makeCallCmd(Context context, DialingRequestBean dialingRequestBean, String callId);

    void sendBusyCmd(String callId);

    void sendCallCmd(DialingRequestBean dialingRequestBean);

    void sendCancelCallCmd();

    void sendRejectCallCmd();

    void sendAcceptCallCmd();

    void connectRtcRoomSuccess();

    void conectRtcRoomFailed();

    void sendSponsorConnectedCmd();

    void sendEndCallCmd();

    void sendHeartBeatCmd();

    /**
     * IdleState calls this on the new waiting state when a push announces a call.
     */
    void sendQueryCmd(String callId);

    void sendCallAckCmd(Context context, DialingRequestBean dialingRequestBean);

    void enableSpeaker(boolean enable);

    String getCallId();

    /**
     * The RTC error callback and the call screen both use this to tell whether a call is in
     * progress.
     */
    boolean isBusyState();

    void logout();

    /**
     * The controller calls this on the old state when transitionTo replaces it.
     */
    void finish();
}
