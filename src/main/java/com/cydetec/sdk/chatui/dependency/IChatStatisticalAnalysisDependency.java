/*
 * None of the methods declared here has a default body, so an implementation must define every one
 * of them, even as an empty method, besides whatever IStatisticalDependency requires. The events
 * are grouped by screen feature: the chat top bar, group dismissal, abnormal-user marking,
 * blocking, the smart assistant, voice transmission and leaving the page.
 */
package com.cydetec.sdk.chatui.dependency;

import com.cydetec.sdk.im.bean.ConvBean;
import com.cydetec.sdk.im.db.table.Msg;
import com.cydetec.sdk.im.itf.IStatisticalDependency;

/**
 * The chat UI's statistics: one call per event of {@link ChatStatisticalAnalysisEvent}; the IM SDK's own events
 * (send failures, sync durations) come through {@link IStatisticalDependency}.
 */
public interface IChatStatisticalAnalysisDependency extends IStatisticalDependency {

    /**
     * The four top bar calls all take the conversation id first. The close click carries no
     * scheme, and the button click passes btnScheme where the others pass scheme.
     */
    void onChatTopBarAppearEvent(long convId, String scheme, String desc);

    void onChatTopBarClickEvent(long convId, String scheme, String desc);

    void onChatTopBarBtnClickEvent(long convId, String btnScheme, String desc);

    void onChatTopBarCloseBtnClickEvent(long convId, String desc);

    void onDismissGroupConvClickEvent(ConvBean convBean);

    void onDismissGroupConvDialogConfirmEvent(ConvBean convBean);

    void onFastPositionUnreadConvClickEvent();

    void onGuidanceIconClickEvent();

    void onIMCardButtonClickEvent(Msg msg, ConvBean convBean, String buttonTitle, String action);

    /**
     * The four abnormal-user dialog calls share the conversation id; only submit carries tags and
     * a remark, and only the switch call carries a checked state.
     */
    void onMarkAbnormalUserDialogSubmit(long convId, String tags, String remark, String extra);

    void onMarkAbnormalUserDialogSheild(long convId, boolean isChecked, String extra);

    void onMarkAbnormalUserDialogClose(long convId);

    void onMarkAbnormalUserDialogExposure(long convId);

    void onSetBlockSwitchClickEvent(String ucid, int opType);

    void onSetBlockUploadEvidenceClickEvent(String ucid, long convId);

    /** An item (or cancel, with a null action) of a scheme's bottom menu was clicked; eventId comes with the menu. */
    void onShowDialogItemClick(String eventId, String text, String action);

    void onSmartAssistantNoticeItemClickEvent(String clickEventId, int position, String answerId, String answerContent,
                                              long msgId, String answerType, int msgType, String msgAttr, int viewType,
                                              String businessId);

    /**
     * Takes the same arguments as the click event plus modifyContent, with sendEventId in place of
     * clickEventId.
     */
    void onSmartAssistantNoticeSendEvent(String sendEventId, int position, String answerId, String answerContent,
                                         String modifyContent, long msgId, String answerType, int msgType, String msgAttr,
                                         int viewType, String businessId);

    void onStrongeRemindClick(String item);

    void onStrongeRemindExposure();

    /**
     * Both voice calls pass the conversation type, id and an action string; this one adds the
     * audio URL, file size and timeConsuming.
     */
    void onTransmitVoiceTimeConsumingEvent(int convType, long convId, String audioUrl, int fileSize, long timeConsuming, String action);

    void onVoiceTransmitFailedEvent(int convType, long convId, String action);

    void onUserLeaveConvPageEvent(ConvBean convBean, long leaveTime);

    void onVideoStartRecord(int convType, long convId);
}
