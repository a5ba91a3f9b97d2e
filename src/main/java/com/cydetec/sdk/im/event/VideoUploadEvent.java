package com.cydetec.sdk.im.event;

/**
 * Progress of a video message's upload: the message (by its local id) and the percentage done.
 */
public class VideoUploadEvent {
    public long localMsgId;
    /**
     * A percentage, so 0 to 100, but the constructor does not check the range.
     */
    public int progress;

    public VideoUploadEvent(long localMsgId, int progress) {
        this.localMsgId = localMsgId;
        this.progress = progress;
    }
}
