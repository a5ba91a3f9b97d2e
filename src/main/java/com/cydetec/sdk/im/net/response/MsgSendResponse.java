package com.cydetec.sdk.im.net.response;

import com.cydetec.sdk.im.db.table.ContractGroup;
import java.util.List;

/**
 * A sent command message's server id and time.
 */
public class MsgSendResponse {
    /**
     * With the conversation id, this forms the stored message key "convId_msgId".
     */
    public long msg_id;
    public long send_time;
}
