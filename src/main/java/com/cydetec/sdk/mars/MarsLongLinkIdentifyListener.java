package com.cydetec.sdk.mars;

/**
 * Receives the body of the server's answer to the identify, once after each connect.
 */
public interface MarsLongLinkIdentifyListener {
    /**
     * Called on the link's reader thread, or on the registering thread for an answer held back.
     */
    void onMarsLongLinkIdentifyResponse(byte[] buffer);
}
