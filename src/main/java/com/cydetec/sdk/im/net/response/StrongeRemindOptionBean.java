package com.cydetec.sdk.im.net.response;

import java.util.List;

/**
 * The options offered when a message is sent with a strong reminder.
 */
public class StrongeRemindOptionBean {
    /**
     * Saved as JSON by UserConfigSP and read back in the same shape.
     */
    public List<String> options;
}
