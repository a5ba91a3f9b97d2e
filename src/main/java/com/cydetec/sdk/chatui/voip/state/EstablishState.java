/*
 * Handles a connected call. Both sides are in the RTC room until this side hangs up, the peer
 * hangs up, or a heartbeat fails. Each of these paths leads to endCall, which leaves the room,
 * closes the call screen with a matching message and returns the controller to idle. Server
 * heartbeats are answered one for one, and logout ends the call just as a user hang-up would.
 */
package com.cydetec.sdk.chatui.voip.state;

import com.cydetec.common.log.Logg;
import com.cydetec.sdk.IM;
import com.cydetec.sdk.chatui.R;
import com.cydetec.sdk.chatui.init.ChatUiSdk;
import com.cydetec.sdk.chatui.voip.bean.DialingResponseBean;
import com.cydetec.sdk.chatui.voip.bean.HangUpResponseBean;
import com.cydetec.sdk.chatui.voip.cmd.BaseCmdResponse;
import com.cydetec.sdk.chatui.voip.cmd.wrapper.HangUpCmdMsgPackTaskWrapper;
import com.cydetec.sdk.chatui.voip.cmd.wrapper.HeartBeatCmdMsgPackTaskWrapper;
import com.cydetec.sdk.chatui.voip.event.CloseDialingUIEvent;
import com.cydetec.sdk.chatui.voip.util.MapUtil;
import com.cydetec.sdk.im.callback.CallBackListener;
import com.cydetec.sdk.im.exception.IMException;

import org.greenrobot.eventbus.EventBus;

/** 通话中：双方都在房间里，直到一方挂断或心跳异常。 */
public class EstablishState extends BusyState {
    private static final String TAG = "EstablishState";

    public EstablishState(ICallStateController controller, DialingResponseBean dialingResponseBean) {
        super(controller, dialingResponseBean);
    }

    @Override
    public void sendEndCallCmd() {
        // The hang-up is queued and not waited for; its outcome is only logged.
        IM.getInstance().sendMarsTask(new HangUpCmdMsgPackTaskWrapper<>(MapUtil.<Object>buildCallIdMap(getCallId()),
                new BaseCmdResponse(), new CallBackListener<BaseCmdResponse>() {
            @Override
            public void onResponse(BaseCmdResponse response) {
                Logg.i(TAG, "sendEndCallCmd, errno = " + response.errno);
            }

            @Override
            public void onError(IMException e) {
                Logg.e(TAG, "sendEndCallCmd exception", e);
            }
        }));
        // Runs straight after queueing, so the screen closes without a message and the state goes
        // idle whatever the server answers.
        endCall(0);
    }

    @Override
    public void receiveEndCallCmd(HangUpResponseBean hangUpResponseBean) {
        // The bean's content is not read; any end-call command that reaches this state ends the
        // call.
        endCall(R.string.chatui_voice_call_end_peer);
    }

    @Override
    public void receiveHeartBeatCmd() {
        // Each heartbeat from the server is answered with exactly one heartbeat.
        sendHeartBeatCmd();
    }

    @Override
    public void sendHeartBeatCmd() {
        // A null listener means the base class skips the callback.
        IM.getInstance().sendMarsTask(new HeartBeatCmdMsgPackTaskWrapper<>(MapUtil.<Object>buildCallIdMap(getCallId()),
                new BaseCmdResponse(), null));
    }

    @Override
    public void receiveHeartBeatExpectionCmd() {
        endCall(R.string.chatui_voice_call_interrupted);
    }

    @Override
    public void enableSpeaker(boolean enable) {
        ChatUiSdk.getChatRtcDependency().enableSpeaker(enable);
    }

    @Override
    public void logout() {
        // Logging out during a call tells the peer and ends the call the same way a user hang-up
        // does.
        sendEndCallCmd();
    }

    /** Leaves the room, closes the call screen with the message (0: none) and goes idle. */
    private void endCall(int msgResId) {
        // Order: leave the room, close the screen, then go idle. transitionTo calls this state's
        // finish as part of the switch.
        ChatUiSdk.getChatRtcDependency().quitRoom(null);
        EventBus.getDefault().post(new CloseDialingUIEvent(msgResId));
        mController.transitionTo(new IdleState(mController));
    }
}
