package com.cydetec.sdk.im.itf;

import com.cydetec.sdk.im.bean.*;
import com.cydetec.sdk.im.db.table.Msg;
import java.util.List;

/**
 * The host app's hooks on messages: extra messages derived from a status message, and how a message is displayed.
 */
public interface MsgCustomProcessor {
    List<Msg> processStatusMsg(Msg msg);
    int customMsgDisplay(Msg msg);
}
