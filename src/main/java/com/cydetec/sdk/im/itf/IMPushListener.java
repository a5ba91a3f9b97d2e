package com.cydetec.sdk.im.itf;

import com.cydetec.sdk.im.bean.*;
import com.cydetec.sdk.im.db.table.Msg;
import java.util.List;

/**
 * Hears an IM message that should be shown as a notification (the app in the background).
 */
public interface IMPushListener {
    void onIMPush(IMPushInfo imPushInfo);
}
