package com.cydetec.sdk.chatui.conv.bean;

import com.cydetec.sdk.chatui.net.response.NotifyCallbackInfo;

/** The server's answer to a partial-UI command, with the command it answers (null when none). */
public class UiNotifyResponseCallbackBean {
    public NotifyCallbackInfo callbackInfo;
    /**
     * Null when the answer is not tied to any partial-UI command.
     */
    public UpdatePartialUiCmdBean cmdBean;

    public UiNotifyResponseCallbackBean(NotifyCallbackInfo callbackInfo, UpdatePartialUiCmdBean cmdBean) {
        this.callbackInfo = callbackInfo;
        this.cmdBean = cmdBean;
    }
}
