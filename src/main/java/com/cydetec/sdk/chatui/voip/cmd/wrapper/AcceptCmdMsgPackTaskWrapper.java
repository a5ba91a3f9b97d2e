/*
 * Sends the called side's acceptance of a call, reusing the MessagePack packing and callback
 * handling of BaseCmdMsgPackTaskWrapper.
 */
package com.cydetec.sdk.chatui.voip.cmd.wrapper;

import com.cydetec.sdk.chatui.voip.cmd.BaseCmdResponse;
import com.cydetec.sdk.im.callback.CallBackListener;

import java.util.Map;

/** The called side accepts the call. */
public class AcceptCmdMsgPackTaskWrapper<V> extends BaseCmdMsgPackTaskWrapper<V> {
    /**
     * Command id that the base class sends this request under.
     */
    public static final int CMD_ID = 772;

    public AcceptCmdMsgPackTaskWrapper(Map<String, V> request, BaseCmdResponse response, CallBackListener<BaseCmdResponse> listener) {
        super(CMD_ID, request, response, listener);
    }
}
