/*
 * Declares three IM statistics callbacks: a failed message send with its error details, and the
 * start and end times of a user's message sync and of the conversation sync.
 */
package com.cydetec.sdk.im.itf;

import com.cydetec.sdk.im.bean.*;
import com.cydetec.sdk.im.db.table.Msg;
import java.util.List;

/**
 * Statistics the host app collects about the IM.
 */
public interface IStatisticalDependency {
    void onMsgSendFailedEvent(long requestTimeInMillis, String uid, int errorCode, String errorMsg, String userAgent, String msgContent);
    void onMsgSyncDurationEvent(String uid, long startTime, long endTime);
    void onConvSyncDurationEvent(long startTime, long endTime);
}
