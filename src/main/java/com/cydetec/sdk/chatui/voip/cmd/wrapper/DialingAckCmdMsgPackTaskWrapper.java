/*
 * Tells the caller that the incoming call request arrived and is ringing, packed and reported by
 * the shared command base.
 */
package com.cydetec.sdk.chatui.voip.cmd.wrapper;

import com.cydetec.sdk.chatui.voip.cmd.BaseCmdResponse;
import com.cydetec.sdk.im.callback.CallBackListener;

import java.util.Map;

/** The called side tells the caller that the call rings. */
public class DialingAckCmdMsgPackTaskWrapper<V> extends BaseCmdMsgPackTaskWrapper<V> {
    /**
     * Command id that the base class sends this ringing acknowledgement under.
     */
    public static final int CMD_ID = 770;

    public DialingAckCmdMsgPackTaskWrapper(Map<String, V> request, BaseCmdResponse response, CallBackListener<BaseCmdResponse> listener) {
        super(CMD_ID, request, response, listener);
    }
}
