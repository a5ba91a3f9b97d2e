/*
 * Carries a call request: version, caller and callee ids, caller avatar and name, room, call id,
 * business data and timestamp. DialingRequestCmd fills one from a push's JSON payload, which the
 * snake_case public field names line up with. The constructors build outgoing requests.
 */
package com.cydetec.sdk.chatui.voip.bean;

import java.util.Map;

public class DialingRequestBean {
    public AVVersionBean version;
    public String calling_ucid;
    public String called_ucid;
    public String calling_avatar;
    public String calling_name;
    public int room_id;
    public String call_id;
    public Map<String, String> biz_src;
    public BizDataBean biz_data;
    /**
     * Neither constructor sets this, so it stays 0 unless filled from JSON.
     */
    public int popup_duration;
    public long ts;//发出指令的时间戳（毫秒）

    public DialingRequestBean() {

    }

    /**
     * This constructor leaves room_id at 0 and call_id null.
     */
    public DialingRequestBean(AVVersionBean version, String callingUcid, String calledUcid, String avatar, String callingName, Map biz_src, BizDataBean biz_data) {
        this.version = version;
        this.calling_ucid = callingUcid;
        this.called_ucid = calledUcid;
        this.calling_avatar = avatar;
        this.calling_name = callingName;
        this.biz_src = biz_src;
        this.biz_data = biz_data;
        ts = System.currentTimeMillis();
    }

    /**
     * This constructor leaves biz_src null.
     */
    public DialingRequestBean(AVVersionBean version, String callingUcid, String calledUcid, int roomId, String callId, String callingAvatar, String callingName, BizDataBean bizData) {
        this.version = version;
        this.calling_ucid = callingUcid;
        this.called_ucid = calledUcid;
        this.room_id = roomId;
        this.call_id = callId;
        this.calling_avatar = callingAvatar;
        this.calling_name = callingName;
        this.biz_data = bizData;
        ts = System.currentTimeMillis();
    }


}
