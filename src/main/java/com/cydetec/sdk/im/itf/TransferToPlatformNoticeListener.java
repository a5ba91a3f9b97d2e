package com.cydetec.sdk.im.itf;

import com.cydetec.sdk.im.bean.*;
import com.cydetec.sdk.im.db.table.Msg;
import java.util.List;

/**
 * Hears that a conversation was handed over to the platform's service.
 */
public interface TransferToPlatformNoticeListener {
    void onTransferToPlatform(long convId, String notice);
}
