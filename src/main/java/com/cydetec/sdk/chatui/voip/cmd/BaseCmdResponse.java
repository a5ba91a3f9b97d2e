package com.cydetec.sdk.chatui.voip.cmd;

/** The server's answer to a call command: errno 0 is success, else error says why. */
public class BaseCmdResponse {
    /**
     * Starts at -1, so an answer with no integer errno does not read as success.
     */
    public int errno = -1;
    public String error;
}
