/*
 * Default call state that ignores almost every command, so subclasses override only the events
 * they handle. It holds the controller that states use to move to the next state. It rejects every
 * call id in isValidCmd, reports no call id and is not busy. The few real defaults are these: on a
 * push call it brings an already open call screen to the front; it sends a busy reply for a call
 * id over the Mars channel; it leaves the RTC room on either result of connecting to the room; and
 * on logout it closes the dialing UI and goes idle.
 */
package com.cydetec.sdk.chatui.voip.state;

import android.content.Context;

import com.cydetec.common.log.Logg;
import com.cydetec.sdk.IM;
import com.cydetec.sdk.chatui.init.ChatUiSdk;
import com.cydetec.sdk.chatui.voip.bean.DialingRequestBean;
import com.cydetec.sdk.chatui.voip.bean.DialingResponseBean;
import com.cydetec.sdk.chatui.voip.bean.HangUpResponseBean;
import com.cydetec.sdk.chatui.voip.bean.QueryResponseBean;
import com.cydetec.sdk.chatui.voip.cmd.BaseCmdResponse;
import com.cydetec.sdk.chatui.voip.cmd.wrapper.BusyCmdMsgPackTaskWrapper;
import com.cydetec.sdk.chatui.voip.event.CloseDialingUIEvent;
import com.cydetec.sdk.chatui.voip.ui.VoiceCallActivity;
import com.cydetec.sdk.chatui.voip.util.MapUtil;
import com.cydetec.sdk.im.callback.CallBackListener;
import com.cydetec.sdk.im.exception.IMException;

import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class BaseState implements ICallState{


    private static final String TAG = "BaseState";
    /**
     * Controller whose transitionTo is called with the next state whenever this state hands over.
     */
    protected ICallStateController mController;
    public BaseState(ICallStateController controller) {
        mController = controller;
    }

    @Override
    public void receiveCallFromPush(Context context, String toId, String fromId, String msg) {
        Logg.i(TAG, "receiveCallFromPush in BaseState, isStarted = " + VoiceCallActivity.isStarted);
        // Only a call screen that is already started is brought forward; if no screen is open, the
        // push is ignored here.
        if (VoiceCallActivity.isStarted) {
            VoiceCallActivity.startLargeVoiceCallActivity(context);
        }
    }

    @Override
    public void makeCallCmd(Context context, DialingRequestBean dialingRequestBean, String callId) {

    }

    @Override
    public void receiveCallCmd(Context context, DialingRequestBean dialingRequestBean) {

    }

    @Override
    public void receiveCallResponseCmd(DialingResponseBean dialingResponseBean) {

    }

    @Override
    public void receiveCallAckCmd() {

    }

    @Override
    public void receiveQueryResponseCmd(QueryResponseBean queryResponseBean) {

    }

    @Override
    public void receiveBusyCmd() {

    }

    @Override
    public boolean isValidCmd(String callId) {
        // Returns false, so the command handlers ignore every incoming reject, query-response or
        // sponsor-established command while this state is current.
        return false;
    }

    @Override
    public void sendBusyCmd(String callId) {
        // The request body holds only the call id, built by MapUtil.
        Map<String, String> requestMap = MapUtil.buildCallIdMap(callId);
        BusyCmdMsgPackTaskWrapper busyCmdMsgPackTaskWrapper = new BusyCmdMsgPackTaskWrapper(requestMap, new BaseCmdResponse(), new CallBackListener<BaseCmdResponse>() {
            @Override
            public void onResponse(BaseCmdResponse baseCmdResponse) {
                // An errno of 0 means success; a null response or a nonzero errno is logged
                // together with its error text.
                if (baseCmdResponse != null && baseCmdResponse.errno == 0) {
                    Logg.e(TAG, "sendBusyCmd success:" + callId);
                } else {
                    Logg.e(TAG, "sendBusyCmd error, errno = " + (baseCmdResponse == null ? "" : baseCmdResponse.errno + ";" + baseCmdResponse.error));
                }
            }

            @Override
            public void onError(IMException e) {
                Logg.e(TAG,"sendBusyCmd exception, callid = " + callId, e);
            }
        });
        // The task is sent asynchronously and its outcome is only logged, so the state does not
        // change on success or on failure.
        IM.getInstance().sendMarsTask(busyCmdMsgPackTaskWrapper);
    }

    @Override
    public void receiveCancelCallCmd() {

    }

    @Override
    public void sendCallCmd(DialingRequestBean dialingRequestBean) {

    }

    @Override
    public void sendCancelCallCmd() {

    }

    @Override
    public void receiveRejectCallCmd() {

    }

    @Override
    public void sendRejectCallCmd() {

    }

    @Override
    public void receiveAcceptCallCmd() {

    }

    @Override
    public void sendAcceptCallCmd() {

    }

    @Override
    public void connectRtcRoomSuccess() {
        // This state has no call in progress, so on either outcome of connecting, the room is left
        // at once.
        Logg.e(TAG, "connectRtcRoomSuccess...");
        //自己挂断
        ChatUiSdk.getChatRtcDependency().quitRoom(null);
    }

    @Override
    public void conectRtcRoomFailed() {
        Logg.e(TAG, "connectRtcRoomFailed...");
        //自己挂断
        ChatUiSdk.getChatRtcDependency().quitRoom(null);
    }

    @Override
    public void receiveSponsorConnectedCmd() {

    }

    @Override
    public void sendSponsorConnectedCmd() {

    }

    @Override
    public void receiveEndCallCmd(HangUpResponseBean hangUpResponseBean) {

    }

    @Override
    public void sendEndCallCmd() {

    }

    @Override
    public void receiveHeartBeatCmd() {

    }

    @Override
    public void sendHeartBeatCmd() {

    }

    @Override
    public void sendQueryCmd(String callId) {

    }

    @Override
    public void sendCallAckCmd(Context context, DialingRequestBean dialingRequestBean) {

    }

    @Override
    public void enableSpeaker(boolean enable) {

    }

    @Override
    public String getCallId() {
        // No call is tracked here, so callers get null.
        return null;
    }

    @Override
    public boolean isBusyState() {
        // Busy states override this to return true.
        return false;
    }

    @Override
    public void receiveHeartBeatExpectionCmd() {

    }

    @Override
    public void logout() {
        // A plain post, not sticky, reaches only a dialing UI that is already subscribed. The move
        // to idle follows, so later commands are handled by the idle state.
        EventBus.getDefault().post(new CloseDialingUIEvent());
        mController.transitionTo(new IdleState(mController));
    }

    @Override
    public void finish() {

    }
}
