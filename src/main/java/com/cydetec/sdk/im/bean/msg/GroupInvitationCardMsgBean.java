package com.cydetec.sdk.im.bean.msg;

/**
 * An invitation card into a group conversation: the group's name, avatar and text, and what the
 * join request sends back (the conversation, who shared it, when, and the server's signature).
 */
public class GroupInvitationCardMsgBean extends UnknownMsgBean {
    /**
     * A long, matching ConvBean.convId; ts is a long as well.
     */
    public long convId;
    public String shareUcid;
    public long ts;
    public String sign;
    public String name;
    public String avatar;
    public String content;
}
