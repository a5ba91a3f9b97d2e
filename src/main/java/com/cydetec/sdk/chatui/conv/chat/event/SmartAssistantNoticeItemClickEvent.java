/*
 * Mutable event describing a click on a notice item. It has ten public fields, which the long
 * constructor sets all at once.
 */
package com.cydetec.sdk.chatui.conv.chat.event;

public class SmartAssistantNoticeItemClickEvent {
    public String send_event_id;
    public int position;
    public String id;
    public int type;
    public String payload;
    public String msg_attr;
    public long massage_id;
    public String answer_type;
    public String business_id;
    public int view_type;

    public SmartAssistantNoticeItemClickEvent(String send_event_id, int position, String id, int type, String payload,
                                              String msg_attr, long massage_id, String answer_type, String business_id, int view_type) {
        this.send_event_id = send_event_id;
        this.position = position;
        this.id = id;
        this.type = type;
        this.payload = payload;
        this.msg_attr = msg_attr;
        this.massage_id = massage_id;
        this.answer_type = answer_type;
        this.business_id = business_id;
        this.view_type = view_type;
    }

    /**
     * Sets only type, payload and msg_attr. The other seven fields keep Java defaults:
     * send_event_id, id, answer_type and business_id stay null, while position, massage_id and
     * view_type stay zero.
     */
    public SmartAssistantNoticeItemClickEvent(int type, String payload, String msg_attr) {
        this.type = type;
        this.payload = payload;
        this.msg_attr = msg_attr;
    }
}
