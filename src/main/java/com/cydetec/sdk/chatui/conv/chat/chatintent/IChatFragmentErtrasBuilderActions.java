package com.cydetec.sdk.chatui.conv.chat.chatintent;

/**
 * The message and redirect steps of the chat screen's extras; get() hands out the Bundle.
 */
public interface IChatFragmentErtrasBuilderActions extends IMsgBuilder, IExtras {
}
