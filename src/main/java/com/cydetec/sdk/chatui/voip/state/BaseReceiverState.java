/*
 * Shared base for busy states on the receiving side of a call. A cancel from the peer closes the
 * dialing UI with a peer-cancelled message and returns to idle. finish marks the state as ended
 * before it stops the timeout.
 */
package com.cydetec.sdk.chatui.voip.state;

import com.cydetec.sdk.chatui.R;
import com.cydetec.sdk.chatui.voip.bean.DialingResponseBean;
import com.cydetec.sdk.chatui.voip.event.CloseDialingUIEvent;

import org.greenrobot.eventbus.EventBus;

public abstract class BaseReceiverState extends BusyState {
    protected boolean isFinish = false;

    public BaseReceiverState(ICallStateController mController, DialingResponseBean dialingResponseBean, long duration) {
        super(mController, dialingResponseBean, duration);
    }

    @Override
    public void receiveCancelCallCmd() {
        // The event is posted sticky, so a dialing UI that subscribes after this still receives
        // it.
        EventBus.getDefault().postSticky(new CloseDialingUIEvent(R.string.chatui_voice_call_cancel_peer));
        mController.transitionTo(new IdleState(mController));
    }


    @Override
    public void finish() {
        isFinish = true;
        super.finish();
    }
}
