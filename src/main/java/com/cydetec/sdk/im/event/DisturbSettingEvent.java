package com.cydetec.sdk.im.event;

/**
 * A conversation's do-not-disturb setting changed (posted on the default EventBus once the server
 * took it).
 */
public class DisturbSettingEvent {
    /**
     * The conversation whose do-not-disturb setting the server accepted.
     */
    public long convId;
    public int disturbSettingType;

    /**
     * Values are stored as given, with no check on convId or the type.
     */
    public DisturbSettingEvent(long convId, int disturbSettingType) {
        this.convId = convId;
        this.disturbSettingType = disturbSettingType;
    }
}
