package com.cydetec.sdk.mars;

/**
 * Receives every push of the long connection, on the connection's reader thread.
 */
public interface MarsPushDataListener {
    /**
     * Runs before the next frame is read, so a slow listener delays task answers too.
     */
    void onMarsPushDataArrived(MarsPushData marsPushData);
}
