package com.cydetec.sdk.chatui.view;

import android.content.Context;

/** The chat UI's alert dialog: the base library's MyAlertDialog under the chat UI's name. */
public class MyAlertDialog extends com.torneza.newlink.libcore.view.MyAlertDialog {

    /**
     * Only passes the context on to the base library's dialog.
     */
    public MyAlertDialog(Context context) {
        super(context);
    }
}
