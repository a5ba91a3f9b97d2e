/*
 * Maps each chat UI statistics callback to one analytics event. It flattens the callback's
 * arguments into alternating key and value objects and passes them to record(), which builds a
 * string map for AnalyticsSdk.recordEvent. Most handlers also add the current user's id from
 * ConvUiHelper under a click, exposure or send key. The failed-send event takes its keys from
 * ChatStatisticalAnalysisEvent constants and the others use literal strings. Event ids are
 * constants, except where the caller supplies one.
 */
package com.cydetec.sdk.chatui.dependency.impl;

import com.cydetec.sdk.analytics.AnalyticsSdk;
import com.cydetec.sdk.chatui.conv.ConvUiHelper;
import com.cydetec.sdk.chatui.dependency.ChatStatisticalAnalysisEvent;
import com.cydetec.sdk.chatui.dependency.IChatStatisticalAnalysisDependency;
import com.cydetec.sdk.im.bean.ConvBean;
import com.cydetec.sdk.im.db.table.Msg;

import java.util.HashMap;
import java.util.Map;

/**
 * Records each chat UI event with the analytics SDK under its {@link ChatStatisticalAnalysisEvent} id, with the
 * keys of the event's action interface; null values are left out.
 */
public class DefaultChatStatisticalAnalysisDependency implements IChatStatisticalAnalysisDependency {

    /**
     * Reads keyValues as name, value pairs: names are cast to String, values become text through
     * String.valueOf, and a null value drops its pair; a trailing name with no value is ignored.
     * Boxed primitives are never null, so numeric and boolean arguments are always recorded, true
     * becoming "true".
     */
    private static void record(String eventId, Object... keyValues) {
        Map<String, String> map = new HashMap<>();
        for (int i = 0; i + 1 < keyValues.length; i += 2) {
            if (keyValues[i + 1] != null) map.put((String) keyValues[i], String.valueOf(keyValues[i + 1]));
        }
        AnalyticsSdk.recordEvent(eventId, map);
    }

    /**
     * Current user's id from ConvUiHelper; if it is null, record() leaves out the key that holds
     * it.
     */
    private static String me() {
        return ConvUiHelper.getMyUserId();
    }

    @Override
    public void onMsgSendFailedEvent(long requestTimeInMillis, String uid, int errorCode, String errorMsg, String userAgent, String msgContent) {
        // Keys are the MsgSendFailedAction constants; errorCode is an int, so it is always
        // recorded as decimal text, and the message content goes under the payload key.
        record(ChatStatisticalAnalysisEvent.EVENT_MSG_SEND_FAILED, ChatStatisticalAnalysisEvent.MsgSendFailedAction.ACTION_SEND_UCID, uid,
                ChatStatisticalAnalysisEvent.MsgSendFailedAction.ACTION_ERRORCODE, errorCode,
                ChatStatisticalAnalysisEvent.MsgSendFailedAction.ACTION_ERRORMSG, errorMsg,
                ChatStatisticalAnalysisEvent.MsgSendFailedAction.ACTION_PAYLOAD, msgContent);
    }

    @Override
    public void onMsgSyncDurationEvent(String uid, long startTime, long endTime) {
        // Duration is the plain difference of the two times in whatever unit they arrive in: start
        // 1500 and end 1800 record "300", and an end before the start gives a negative value.
        record(ChatStatisticalAnalysisEvent.EVENT_MSG_SYNC_DURATION, "ucid", uid, "duration", endTime - startTime);
    }

    @Override
    public void onConvSyncDurationEvent(long startTime, long endTime) {
        // Only the duration is recorded, with no user id.
        record(ChatStatisticalAnalysisEvent.EVENT_CONV_SYNC_DURATION, "duration", endTime - startTime);
    }

    @Override
    public void onChatTopBarAppearEvent(long convId, String scheme, String desc) {
        // convId is a primitive long, so conv_id is always present; a null scheme or desc is
        // dropped.
        record(ChatStatisticalAnalysisEvent.EVENT_CHAT_TOP_BAR_APPEAR, "conv_id", convId, "scheme", scheme, "desc", desc, "exposure_ucid", me());
    }

    @Override
    public void onChatTopBarClickEvent(long convId, String scheme, String desc) {
        record(ChatStatisticalAnalysisEvent.EVENT_CHAT_TOP_BAR_CLICK, "conv_id", convId, "scheme", scheme, "desc", desc, "click_ucid", me());
    }

    @Override
    public void onChatTopBarBtnClickEvent(long convId, String btnScheme, String desc) {
        record(ChatStatisticalAnalysisEvent.EVENT_CHAT_TOP_BAR_BTN_CLICK, "conv_id", convId, "btn_scheme", btnScheme, "desc", desc, "click_ucid", me());
    }

    @Override
    public void onChatTopBarCloseBtnClickEvent(long convId, String desc) {
        record(ChatStatisticalAnalysisEvent.EVENT_CHAT_TOP_BAR_CLOSE_BTN_CLICK, "conv_id", convId, "desc", desc, "click_ucid", me());
    }

    @Override
    public void onDismissGroupConvClickEvent(ConvBean convBean) {
        // A null convBean yields a null conv_id, which record() drops, leaving only the clicking
        // user's id.
        record(ChatStatisticalAnalysisEvent.EVENT_DISMISS_GROUP_CONV_CLICK, "conv_id", convBean == null ? null : convBean.convId, "click_ucid", me());
    }

    @Override
    public void onDismissGroupConvDialogConfirmEvent(ConvBean convBean) {
        record(ChatStatisticalAnalysisEvent.EVENT_DISMISS_GROUP_CONV_DIALOG_CONFIRM_CLICK, "conv_id", convBean == null ? null : convBean.convId, "click_ucid", me());
    }

    @Override
    public void onFastPositionUnreadConvClickEvent() {
        record(ChatStatisticalAnalysisEvent.EVENT_FAST_POSITION_UNREAD_CONV_CLICK, "click_ucid", me());
    }

    @Override
    public void onGuidanceIconClickEvent() {
        record(ChatStatisticalAnalysisEvent.EVENT_GUIDANCE_ICON_CLICK, "click_ucid", me());
    }

    @Override
    public void onIMCardButtonClickEvent(Msg msg, ConvBean convBean, String buttonTitle, String action) {
        record(ChatStatisticalAnalysisEvent.EVENT_IM_CARD_BUTTON_CLICK, "conv_id", convBean == null ? null : convBean.convId,
                "button_title", buttonTitle, "action", action, "click_ucid", me());
    }

    @Override
    public void onMarkAbnormalUserDialogSubmit(long convId, String tags, String remark, String extra) {
        // extra is stored under the key "action".
        record(ChatStatisticalAnalysisEvent.EVENT_MARK_ABNORMAL_USER_DIALOG_SUBMIT, "conv_id", convId, "tags", tags, "remark", remark, "action", extra);
    }

    @Override
    public void onMarkAbnormalUserDialogSheild(long convId, boolean isChecked, String extra) {
        // The checkbox state is recorded as "true" or "false".
        record(ChatStatisticalAnalysisEvent.EVENT_MARK_ABNORMAL_USER_DIALOG_SHIELD, "conv_id", convId, "checked", isChecked, "action", extra);
    }

    @Override
    public void onMarkAbnormalUserDialogClose(long convId) {
        record(ChatStatisticalAnalysisEvent.EVENT_MARK_ABNORMAL_USER_DIALOG_CLOSE, "conv_id", convId);
    }

    @Override
    public void onMarkAbnormalUserDialogExposure(long convId) {
        record(ChatStatisticalAnalysisEvent.EVENT_MARK_ABNORMAL_USER_DIALOG_EXPOSURE, "conv_id", convId);
    }

    @Override
    public void onSetBlockSwitchClickEvent(String ucid, int opType) {
        // opType is an int and goes under "action" as decimal text.
        record(ChatStatisticalAnalysisEvent.EVENT_SET_BLOCKED_SWITCH_CLICK, "click_ucid", me(), "ucid", ucid, "action", opType);
    }

    @Override
    public void onSetBlockUploadEvidenceClickEvent(String ucid, long convId) {
        record(ChatStatisticalAnalysisEvent.EVENT_SET_BLOCKED_UPLOAD_EVIDENCE_CLICK, "click_ucid", me(), "ucid", ucid, "conv_id", convId);
    }

    @Override
    public void onShowDialogItemClick(String eventId, String text, String action) {
        // The caller supplies the event id, so one method serves several dialogs.
        record(eventId, "click_item", text, "action", action, "click_ucid", me());
    }

    @Override
    public void onSmartAssistantNoticeItemClickEvent(String clickEventId, int position, String answerId, String answerContent,
                                                     long msgId, String answerType, int msgType, String msgAttr, int viewType,
                                                     String businessId) {
        // A null clickEventId falls back to the default smart-assistant click event id; the
        // numeric values are always present, the string ones only when non-null.
        record(clickEventId == null ? ChatStatisticalAnalysisEvent.EVENT_ID_SMART_ASSISTANT_NOTICE_CLICK : clickEventId,
                "answer_positon", position, "answer_id", answerId, "answer_content", answerContent, "massage_id", msgId,
                "answer_type", answerType, "msg_type", msgType, "msg_attr", msgAttr, "view_type", viewType, "business_id", businessId);
    }

    @Override
    public void onSmartAssistantNoticeSendEvent(String sendEventId, int position, String answerId, String answerContent,
                                                String modifyContent, long msgId, String answerType, int msgType, String msgAttr,
                                                int viewType, String businessId) {
        // if_modify is true exactly when modifyContent is non-null, and modify_content appears
        // only in that case, so the two keys always agree.
        record(sendEventId == null ? ChatStatisticalAnalysisEvent.EVENT_ID_SMART_ASSISTANT_NOTICE_SEND : sendEventId,
                "answer_positon", position, "answer_id", answerId, "answer_content", answerContent,
                "if_modify", modifyContent != null, "modify_content", modifyContent, "massage_id", msgId,
                "answer_type", answerType, "msg_type", msgType, "msg_attr", msgAttr, "view_type", viewType, "business_id", businessId);
    }

    @Override
    public void onStrongeRemindClick(String item) {
        record(ChatStatisticalAnalysisEvent.EVENT_STRONGE_REMIND_CLICK, "click_item", item, "click_ucid", me());
    }

    @Override
    public void onStrongeRemindExposure() {
        record(ChatStatisticalAnalysisEvent.EVENT_STRONGE_REMIND_EXPOSURE, "exposure_ucid", me());
    }

    @Override
    public void onTransmitVoiceTimeConsumingEvent(int convType, long convId, String audioUrl, int fileSize, long timeConsuming, String action) {
        // fileSize and timeConsuming are recorded as given; no user id is added here.
        record(ChatStatisticalAnalysisEvent.EVENT_CHAT_VOICE_TRANSMIT_TIME_CONSUMING, "conv_type", convType, "conv_id", convId,
                "audio_url", audioUrl, "file_size", fileSize, "time_consuming", timeConsuming, "action", action);
    }

    @Override
    public void onVoiceTransmitFailedEvent(int convType, long convId, String action) {
        record(ChatStatisticalAnalysisEvent.EVENT_CHAT_VOICE_TRANSMIT_FAILED, "conv_type", convType, "conv_id", convId, "action", action);
    }

    @Override
    public void onUserLeaveConvPageEvent(ConvBean convBean, long leaveTime) {
        // With a null convBean both conv_id and conv_type are dropped, while leave_time and the
        // sender's id remain.
        record(ChatStatisticalAnalysisEvent.EVENT_USER_LEAVE_CONV_PAGE, "conv_id", convBean == null ? null : convBean.convId,
                "conv_type", convBean == null ? null : convBean.convType, "leave_time", leaveTime, "send_ucid", me());
    }

    @Override
    public void onVideoStartRecord(int convType, long convId) {
        record(ChatStatisticalAnalysisEvent.EVENT_ID_VIDEO_START_RECORD, "conv_type", convType, "conv_id", convId, "click_ucid", me());
    }
}
