package com.cydetec.sdk.im.event;

/**
 * A group conversation got a new title (posted on the default EventBus once the server took it).
 * needUpdateNum: the title shown with the member count must be redrawn too.
 */
public class GroupConvChangeTitleEvent {
    public long convId;
    public String newTitle;
    /**
     * When false, subscribers can redraw the title alone and leave the shown member count as it
     * is.
     */
    public boolean needUpdateNum;

    public GroupConvChangeTitleEvent(long convId, String newTitle, boolean needUpdateNum) {
        this.convId = convId;
        this.newTitle = newTitle;
        this.needUpdateNum = needUpdateNum;
    }
}
