package com.cydetec.sdk.chatui.conv.chat.chatintent;

/**
 * First step of the chat screen's extras: whom the screen opens with, one user or one conversation.
 */
public interface IUserInfo {

    /**
     * Each step returns the actions stage, so the target is chosen before any message is added.
     */
    IChatFragmentErtrasBuilderActions userId(String userId);

    IChatFragmentErtrasBuilderActions convId(long convId);

    /** The conversation the chat screen already shows. */
    IChatFragmentErtrasBuilderActions sendToCurrentConv();

    /**
     * A user whose conversation has the given type; currentUserId names the account it is opened from.
     */
    IChatFragmentErtrasBuilderActions userWithConvType(String userId, String currentUserId, int convType);
}
