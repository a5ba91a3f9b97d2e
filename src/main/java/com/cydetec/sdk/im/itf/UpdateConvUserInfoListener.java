package com.cydetec.sdk.im.itf;

import com.cydetec.sdk.im.bean.*;
import com.cydetec.sdk.im.db.table.Msg;
import java.util.List;

/**
 * Hears that users shown in conversations changed (name, avatar, remark).
 */
public interface UpdateConvUserInfoListener {
    void onConvUserInfoUpdated(List<String> userIds);
}
