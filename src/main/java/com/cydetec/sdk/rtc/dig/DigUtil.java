/*
 * Turns each stage of joining an RTC room into one analytics event: fetching the signature,
 * entering the room, and a status mismatch. Each public method passes its event id and alternating
 * key and value arguments to record, which converts them into a string map and hands it to
 * AnalyticsSdk.
 */
package com.cydetec.sdk.rtc.dig;

import android.content.Context;

import com.cydetec.sdk.analytics.AnalyticsSdk;

import java.util.HashMap;
import java.util.Map;

/**
 * Records the steps of entering an RTC room as analytics events (AnalyticsSdk.recordEvent), one
 * event id per step. Nothing is recorded before the analytics SDK is initialised.
 */
public class DigUtil {
    public static final String EVENT_GET_SIGN_START = "rtc_get_sign_start";
    public static final String EVENT_GET_SIGN_CALLBACK = "rtc_get_sign_callback";
    public static final String EVENT_ENTER_ROOM_START = "rtc_enter_room_start";
    public static final String EVENT_ENTER_ROOM_CALLBACK = "rtc_enter_room_callback";
    public static final String EVENT_STATUS_ERROR = "rtc_status_error";

    public static void onGetSignStart(Context context, String ucid, int roomId, long startTime) {
        record(EVENT_GET_SIGN_START, "ucid", ucid, "room_id", roomId, "start_time", startTime);
    }

    public static void onGetSignCallback(Context context, String ucid, int roomId, String identifier, String userSig,
                                         int errno, String error, long costTime) {
        // has_sig records only whether a non-empty signature came back, never the signature
        // itself.
        record(EVENT_GET_SIGN_CALLBACK, "ucid", ucid, "room_id", roomId, "identifier", identifier,
                "has_sig", userSig != null && !userSig.isEmpty(), "errno", errno, "error", error, "cost_time", costTime);
    }

    public static void onEnterRoomStart(Context context, String ucid, int roomId, long startTime) {
        record(EVENT_ENTER_ROOM_START, "ucid", ucid, "room_id", roomId, "start_time", startTime);
    }

    public static void onEnterRoomCallback(Context context, String type, String ucid, int roomId, int errCode,
                                           String errMsg, long costTime) {
        record(EVENT_ENTER_ROOM_CALLBACK, "type", type, "ucid", ucid, "room_id", roomId, "err_code", errCode,
                "err_msg", errMsg, "cost_time", costTime);
    }

    public static void onStatusError(Context context, String position, String ucid, int roomId, int curRoomId,
                                     String status) {
        record(EVENT_STATUS_ERROR, "position", position, "ucid", ucid, "room_id", roomId, "cur_room_id", curRoomId,
                "status", status);
    }

    /**
     * keyValues alternates keys and values, so ("ucid", "u1", "room_id", 7) becomes {ucid=u1,
     * room_id=7}.
     */
    private static void record(String eventId, Object... keyValues) {
        // Without an analytics dependency the event is dropped, not queued for later.
        if (AnalyticsSdk.getDependency() == null) {
            return;
        }
        Map<String, String> data = new HashMap<>();
        // The i + 1 bound skips a trailing key that has no value; with five arguments only the
        // pairs at 0-1 and 2-3 are stored.
        for (int i = 0; i + 1 < keyValues.length; i += 2) {
            // String.valueOf turns null into the text "null" and numbers and booleans into their
            // plain text form, such as "42" or "true".
            data.put(String.valueOf(keyValues[i]), String.valueOf(keyValues[i + 1]));
        }
        AnalyticsSdk.recordEvent(eventId, data);
    }
}
