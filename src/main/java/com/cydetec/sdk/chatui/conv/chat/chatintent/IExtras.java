package com.cydetec.sdk.chatui.conv.chat.chatintent;

import android.os.Bundle;

/** The chat screen's intent extras as built so far: get() hands them out, start() opens the screen with them. */
public interface IExtras {

    Bundle get();

    /**
     * Needs a builder made with a context and an activity class; get() works on any builder.
     */
    void start();
}
