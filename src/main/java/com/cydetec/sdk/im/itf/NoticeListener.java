package com.cydetec.sdk.im.itf;

import com.cydetec.sdk.im.bean.*;
import com.cydetec.sdk.im.db.table.Msg;
import java.util.List;

/**
 * Hears notices the server pushes to a conversation's top bar.
 */
public interface NoticeListener {
    void onVRNoticeArrived(VRNoticeBean vrNoticeBean);
}
