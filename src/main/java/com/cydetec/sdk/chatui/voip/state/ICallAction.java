package com.cydetec.sdk.chatui.voip.state;

import android.content.Context;

import com.cydetec.sdk.chatui.voip.bean.DialingRequestBean;
import com.cydetec.sdk.chatui.voip.bean.DialingResponseBean;
import com.cydetec.sdk.chatui.voip.bean.HangUpResponseBean;
import com.cydetec.sdk.chatui.voip.bean.QueryResponseBean;

/** The call commands that arrive from the peer (through the IM long link), as the current call state sees them. */
public interface ICallAction {

    /** Whether a command for callId belongs to the current call. */
    boolean isValidCmd(String callId);

    /**
     * An incoming call request. IdleState starts ringing on it and acks it.
     */
    void receiveCallCmd(Context context, DialingRequestBean dialingRequestBean);

    void receiveCallResponseCmd(DialingResponseBean dialingResponseBean);

    void receiveCallAckCmd();

    void receiveQueryResponseCmd(QueryResponseBean queryResponseBean);

    void receiveBusyCmd();

    void receiveCancelCallCmd();

    void receiveRejectCallCmd();

    void receiveAcceptCallCmd();

    void receiveSponsorConnectedCmd();

    /**
     * The peer hung up. EstablishState closes the screen with a message saying so.
     */
    void receiveEndCallCmd(HangUpResponseBean hangUpResponseBean);

    void receiveHeartBeatCmd();

    /**
     * The heartbeat failed. EstablishState ends the call with an interrupted message.
     */
    void receiveHeartBeatExpectionCmd();
}
