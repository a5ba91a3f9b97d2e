/*
 * Sends the caller's cancellation of an unanswered call, packed and reported by the shared command
 * base.
 */
package com.cydetec.sdk.chatui.voip.cmd.wrapper;

import com.cydetec.sdk.chatui.voip.cmd.BaseCmdResponse;
import com.cydetec.sdk.im.callback.CallBackListener;

import java.util.Map;

/** The caller cancels the call before it is answered. */
public class DialingTerminateCmdMsgPackTaskWrapper<V> extends BaseCmdMsgPackTaskWrapper<V> {
    /**
     * Command id that the base class sends this cancellation under.
     */
    public static final int CMD_ID = 771;

    public DialingTerminateCmdMsgPackTaskWrapper(Map<String, V> request, BaseCmdResponse response, CallBackListener<BaseCmdResponse> listener) {
        super(CMD_ID, request, response, listener);
    }
}
