package com.cydetec.sdk.im.bean.msg;

/**
 * The group notice the server writes into a group conversation; desc is the text shown.
 */
public class GroupConvChangeTitleMsgBean {
    /**
     * The notice's only field; it carries its text and nothing else.
     */
    public String desc;
}
