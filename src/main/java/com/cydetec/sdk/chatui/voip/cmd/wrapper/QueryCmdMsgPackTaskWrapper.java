package com.cydetec.sdk.chatui.voip.cmd.wrapper;

import com.cydetec.sdk.chatui.voip.cmd.BaseCmdResponse;
import com.cydetec.sdk.im.callback.CallBackListener;

import java.util.Map;

/** Asks the server for the state of a call a push announced; the answer comes as a query response push. */
public class QueryCmdMsgPackTaskWrapper<V> extends BaseCmdMsgPackTaskWrapper<V> {
    /**
     * This command's own answer carries only errno and error. The call's state arrives later as a
     * query response push.
     */
    public static final int CMD_ID = 779;

    public QueryCmdMsgPackTaskWrapper(Map<String, V> request, BaseCmdResponse response, CallBackListener<BaseCmdResponse> listener) {
        super(CMD_ID, request, response, listener);
    }
}
