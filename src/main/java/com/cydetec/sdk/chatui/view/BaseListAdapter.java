package com.cydetec.sdk.chatui.view;

import android.content.Context;

/** The chat UI's list adapter base: common's BaseListAdapter under the chat UI's name. */
public abstract class BaseListAdapter<D> extends com.cydetec.common.ui.adapter.BaseListAdapter<D> {

    /**
     * Only passes the context up; adds nothing of its own.
     */
    public BaseListAdapter(Context context) {
        super(context);
    }
}
