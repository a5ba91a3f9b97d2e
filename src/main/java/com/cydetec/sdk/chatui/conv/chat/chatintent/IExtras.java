package com.cydetec.sdk.chatui.conv.chat.chatintent;

/** The chat screen's intent extras as built so far: get() hands them out, start() opens the screen with them. */
public interface IExtras {

    /**
     * The extras as a Bundle; from a builder that names the activity to open (ChatFragment.intent), the
     * Intent that opens it.
     */
    <T> T get();

    void start();
}
