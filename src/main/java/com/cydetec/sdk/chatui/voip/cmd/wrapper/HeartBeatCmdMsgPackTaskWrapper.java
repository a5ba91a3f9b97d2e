/*
 * Sends a keep-alive for an established call through the shared command base, usually with no
 * listener.
 */
package com.cydetec.sdk.chatui.voip.cmd.wrapper;

import com.cydetec.sdk.chatui.voip.cmd.BaseCmdResponse;
import com.cydetec.sdk.im.callback.CallBackListener;

import java.util.Map;

/** Keeps an established call alive on the server. */
public class HeartBeatCmdMsgPackTaskWrapper<V> extends BaseCmdMsgPackTaskWrapper<V> {
    /**
     * Command id; EstablishState sends this each time a server heartbeat arrives.
     */
    public static final int CMD_ID = 777;

    public HeartBeatCmdMsgPackTaskWrapper(Map<String, V> request, BaseCmdResponse response, CallBackListener<BaseCmdResponse> listener) {
        super(CMD_ID, request, response, listener);
    }
}
