package com.cydetec.sdk.rtc;

/**
 * The RTC SDK's name for the chat UI's subscription holder that drops finished subscriptions on
 * each add.
 */
public class TrimOnAddCompositeSubscription extends com.cydetec.sdk.chatui.util.TrimOnAddCompositeSubscription {
}
