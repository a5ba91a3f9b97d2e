package com.cydetec.sdk.chatui.voip.bean;

/** The server state of a call that a push announced; valid is false once it has ended. */
public class QueryResponseBean {
    /**
     * Defaults to false, so an answer without this key counts as an ended call.
     */
    public boolean valid;
    public AVVersionBean version;
    public String calling_ucid;
    public String called_ucid;
    public String calling_avatar;
    public String calling_name;
    public int room_id;
    public String call_id;
    public BizDataBean biz_data;
    public int popup_duration;
}
