package com.cydetec.sdk.chatui.conv.chat.listitem;

import android.view.View;

/** What a msg helper asks of the handler whose row it fills. */
interface MsgHelperDependency {

    /** Sets the click listener of the row's detail layout (the message bubble). */
    void setDetailLayoutOnClickListener(View.OnClickListener listener);
}
