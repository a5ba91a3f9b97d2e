/*
 * The caller's state once the peer's phone is ringing; all timing comes from SponsorState.
 */
package com.cydetec.sdk.chatui.voip.state;

import com.cydetec.sdk.chatui.voip.bean.DialingResponseBean;

/** 发起方：对方已振铃（收到 CALL_ACK），等待接听、拒绝或超时。 */
public class SponsorConnectingState extends SponsorState {

    /**
     * restTime is passed on unchanged to SponsorState.
     */
    public SponsorConnectingState(ICallStateController controller, DialingResponseBean dialingResponseBean, long restTime) {
        super(controller, dialingResponseBean, restTime);
    }
}
