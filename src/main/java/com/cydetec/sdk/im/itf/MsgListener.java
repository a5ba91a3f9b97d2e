package com.cydetec.sdk.im.itf;

import com.cydetec.sdk.im.bean.*;
import com.cydetec.sdk.im.db.table.Msg;
import java.util.List;

/**
 * Hears the messages of one conversation arrive or change.
 */
public interface MsgListener {
    long getConvId();
    void onMsgUpdated(Msg msg);
}
