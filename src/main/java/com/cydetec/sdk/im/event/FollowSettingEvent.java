package com.cydetec.sdk.im.event;

/**
 * The user followed or unfollowed a contact (posted on the default EventBus once the server took
 * it).
 */
public class FollowSettingEvent {
    public String contactId;
    /**
     * An int flag rather than a boolean, passed through unchecked.
     */
    public int following;

    public FollowSettingEvent(String contactId, int following) {
        this.contactId = contactId;
        this.following = following;
    }
}
