package com.cydetec.sdk.mars;

/**
 * One push from the IM server on the long connection: the command id of the frame and its body
 * (MessagePack bytes, decoded by the listener that handles the command).
 */
public class MarsPushData {
    /**
     * The frame's own cmdId; the push seq 0 is not kept.
     */
    public int cmdId;
    public byte[] data;

    public MarsPushData(int cmdId, byte[] data) {
        this.cmdId = cmdId;
        this.data = data;
    }
}
