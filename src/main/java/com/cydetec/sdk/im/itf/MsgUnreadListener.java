package com.cydetec.sdk.im.itf;

import com.cydetec.sdk.im.bean.*;
import com.cydetec.sdk.im.db.table.Msg;
import java.util.List;

/**
 * Hears the total unread count change.
 */
public interface MsgUnreadListener {
    void updateMsgUnreadCount(int unreadCount);
}
