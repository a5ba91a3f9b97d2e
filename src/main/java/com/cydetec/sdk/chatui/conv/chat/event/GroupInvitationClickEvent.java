package com.cydetec.sdk.chatui.conv.chat.event;

import com.cydetec.sdk.im.bean.msg.GroupInvitationCardMsgBean;

/**
 * A group invitation card was tapped: the chat joins (or opens) the group it invites to.
 */
public class GroupInvitationClickEvent {
    /**
     * The tapped card's message content.
     */
    public final GroupInvitationCardMsgBean bean;

    public GroupInvitationClickEvent(GroupInvitationCardMsgBean bean) {
        this.bean = bean;
    }
}
