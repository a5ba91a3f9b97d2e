package com.cydetec.sdk.im.itf;

import com.cydetec.sdk.im.bean.*;
import com.cydetec.sdk.im.db.table.Msg;
import java.util.List;

/**
 * Hears one conversation's unread count change.
 */
public interface ConvMsgUnreadListener {
    /**
     * Fired for one conversation at a time, with its count after the change.
     */
    void onConvMsgUnreadCountUpdated(long convId, int unreadCount);
}
