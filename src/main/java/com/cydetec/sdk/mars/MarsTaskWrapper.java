package com.cydetec.sdk.mars;

/**
 * A request sent on the long connection and answered there. The proxy sends req2buf() under
 * cmdId, hands the answer's body to buf2resp, then calls onTaskEnd: 0 after an answer, otherwise
 * one of the ERR_ codes.
 */
public abstract class MarsTaskWrapper {
    /**
     * Negative, so they never equal the 0 of an answered task.
     */
    public static final int ERR_NO_LINK = -1;
    public static final int ERR_LINK_DROPPED = -2;

    public final int cmdId;

    protected MarsTaskWrapper(int cmdId) {
        this.cmdId = cmdId;
    }

    public abstract byte[] req2buf();

    public abstract void buf2resp(byte[] buf);

    /**
     * After an answer this runs on the link thread; error ends come from the caller's, writer or
     * link thread.
     */
    public abstract void onTaskEnd(int errCode);
}
