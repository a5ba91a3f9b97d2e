/*
 * Caller state after CALL is sent and before CALL_ACK arrives; on CALL_ACK it moves to
 * SponsorConnectingState with the timer reduced by the time already spent waiting.
 */
package com.cydetec.sdk.chatui.voip.state;

import com.cydetec.sdk.chatui.voip.bean.DialingResponseBean;

/**
 * 发起方等待接听状态，发送了CALL，没有接收到CALL_ACK
 */
public class SponsorWaitState extends SponsorState {

    private long startTime = System.currentTimeMillis();

    public SponsorWaitState(ICallStateController controller
            , DialingResponseBean dialingResponseBean, long restTime) {
        super(controller, dialingResponseBean, restTime);
    }

    @Override
    public void receiveCallAckCmd() {
        // With mTimerDuration 60000 and an ACK 1500 ms after construction, the next state gets
        // 58500; a negative delta is clamped to 0.
        long timeDelta = System.currentTimeMillis() - startTime;
        timeDelta = timeDelta < 0 ? 0 : timeDelta;
        //减去本地等待的时间
        mController.transitionTo(new SponsorConnectingState(mController, mDialingResponseBean, mTimerDuration - timeDelta));
    }

}
