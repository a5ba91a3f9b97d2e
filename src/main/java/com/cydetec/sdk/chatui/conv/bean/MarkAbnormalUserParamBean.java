package com.cydetec.sdk.chatui.conv.bean;

import java.util.List;

/** What the user chose in the mark-abnormal-user dialog; sent as JSON with the dialog's callback scheme. */
public class MarkAbnormalUserParamBean {
    public List<String> tags;
    public String remark;
    /**
     * The same "1" or "0" string the dialog gives its listener: "1" with the shield switch on.
     */
    public String shieldShowDelete;

    public MarkAbnormalUserParamBean(List<String> tags, String remark, String shieldShowDelete) {
        this.tags = tags;
        this.remark = remark;
        this.shieldShowDelete = shieldShowDelete;
    }
}
