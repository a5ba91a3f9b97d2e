/*
 * Sends the called side's refusal of a ringing call, packed and reported by the shared command
 * base.
 */
package com.cydetec.sdk.chatui.voip.cmd.wrapper;

import com.cydetec.sdk.chatui.voip.cmd.BaseCmdResponse;
import com.cydetec.sdk.im.callback.CallBackListener;

import java.util.Map;

/** The called side rejects the call. */
public class RejectCmdMsgPackTaskWrapper<V> extends BaseCmdMsgPackTaskWrapper<V> {
    /**
     * Command id that the base class sends this rejection under.
     */
    public static final int CMD_ID = 773;

    public RejectCmdMsgPackTaskWrapper(Map<String, V> request, BaseCmdResponse response, CallBackListener<BaseCmdResponse> listener) {
        super(CMD_ID, request, response, listener);
    }
}
