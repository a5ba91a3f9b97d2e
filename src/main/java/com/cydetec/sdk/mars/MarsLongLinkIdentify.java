package com.cydetec.sdk.mars;

/**
 * The identify (handshake) that opens every long connection: a command id and its body.
 */
public class MarsLongLinkIdentify {
    public final int cmdId;
    /**
     * Written unchanged as the body of the first frame after every connect.
     */
    public final byte[] buffer;

    public MarsLongLinkIdentify(int cmdId, byte[] buffer) {
        this.cmdId = cmdId;
        this.buffer = buffer;
    }
}
