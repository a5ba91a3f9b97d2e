/*
 * The resting state. It starts an outgoing call or turns an incoming request or push into a
 * ringing ReceiverWaitState. Each path switches state first and only then sends through the new
 * state. That way, answers that arrive later reach the state that expects them.
 */
package com.cydetec.sdk.chatui.voip.state;

import android.content.Context;

import com.cydetec.sdk.chatui.voip.bean.DialingRequestBean;
import com.cydetec.sdk.chatui.voip.bean.DialingResponseBean;
import com.cydetec.sdk.chatui.voip.ui.VoiceCallActivity;

/** No call: a call can be placed, and an incoming call request (or a push about one) starts ringing. */
public class IdleState extends BaseState {
    /** How long an incoming call rings when its request names no popup duration. */
    static final long DEFAULT_RING_DURATION = 60_000L;

    public IdleState(ICallStateController controller) {
        super(controller);
    }

    @Override
    public void makeCallCmd(Context context, DialingRequestBean dialingRequestBean, String callFailMessage) {
        // The transition comes before the send, so the new state is already current when the
        // server's answers come back.
        SponsorSendingState sendingState = new SponsorSendingState(mController);
        mController.transitionTo(sendingState);
        sendingState.sendCallCmd(dialingRequestBean);
        // The caller's screen opens only after the call request has been queued.
        VoiceCallActivity.startSponsorVoiceCallActivity(context, dialingRequestBean.calling_avatar, dialingRequestBean.calling_name);
    }

    @Override
    public void receiveCallCmd(Context context, DialingRequestBean dialingRequestBean) {
        DialingResponseBean responseBean = new DialingResponseBean(dialingRequestBean.version, dialingRequestBean.call_id,
                dialingRequestBean.room_id, dialingRequestBean.calling_avatar, dialingRequestBean.calling_name);
        // popup_duration is in seconds, and 1000L keeps the product a long. For example, 30 gives
        // 30000 ms, while 0 or a negative value falls back to 60000 ms.
        long duration = dialingRequestBean.popup_duration > 0 ? dialingRequestBean.popup_duration * 1000L : DEFAULT_RING_DURATION;
        ReceiverWaitState waitState = new ReceiverWaitState(mController, responseBean, duration);
        mController.transitionTo(waitState);
        // The ringing acknowledgement is sent by the waiting state, which now holds the call id.
        waitState.sendCallAckCmd(context, dialingRequestBean);
    }

    @Override
    public void receiveCallFromPush(Context context, String callId, String callingUcid, String callingName) {
        // A push gives only the call id and name. The version, avatar and house info start as
        // null, and the room starts as 0.
        DialingResponseBean responseBean = new DialingResponseBean(null, callId, 0, null, callingName);
        ReceiverWaitState waitState = new ReceiverWaitState(mController, responseBean, DEFAULT_RING_DURATION);
        mController.transitionTo(waitState);
        // Asks the server about the pushed call, then opens the receiver screen with only the name
        // known.
        waitState.sendQueryCmd(callId);
        VoiceCallActivity.startReceiverVoiceCallActivity(context, null, callingName, null, null);
    }

    /**
     * There is no call to end when logging out while idle.
     */
    @Override
    public void logout() {
    }
}
