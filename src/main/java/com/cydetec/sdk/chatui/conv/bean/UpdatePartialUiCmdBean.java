package com.cydetec.sdk.chatui.conv.bean;

/**
 * A push that changes part of the chat screen (the top bar, or a temporary function item): where (ui_location),
 * create/update or delete (action 1), its weight against what is shown, and when it expires (seconds).
 */
public class UpdatePartialUiCmdBean {
    public long conv_id;
    public String ui_location;
    public int action;
    public int biz_weight;
    public String uniq_id;
    public String biz_name;
    public String biz_data;
    /**
     * In seconds, and 0 when unset.
     */
    public long expire_time;

    public UpdatePartialUiCmdBean() {
    }

    /**
     * Only the weight and uniq_id are set here; every other field stays 0 or null.
     */
    public UpdatePartialUiCmdBean(int bizWeight, String uniqId) {
        this.biz_weight = bizWeight;
        this.uniq_id = uniqId;
    }
}
