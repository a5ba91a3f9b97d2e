package com.cydetec.sdk.im.bean;

import com.cydetec.sdk.im.db.table.Msg;

import java.util.List;

/**
 * The messages of one conversation that match a search.
 */
public class MsgRecordSearchBean {
    public ConvBean convBean;
    public List<Msg> msgList;

    /**
     * Keeps the given bean and list, not copies.
     */
    public MsgRecordSearchBean(ConvBean convBean, List<Msg> msgList) {
        this.convBean = convBean;
        this.msgList = msgList;
    }
}
