package com.cydetec.sdk.im.event;

/**
 * A group conversation has a new owner (posted on the default EventBus once the server took it).
 */
public class GroupConvTransferEvent {
    public long convId;
    /**
     * User id of the member who now owns the group conversation.
     */
    public String newAdminId;

    public GroupConvTransferEvent(long convId, String newAdminId) {
        this.convId = convId;
        this.newAdminId = newAdminId;
    }
}
