package com.cydetec.sdk.chatui.view;

import android.app.Activity;

/** The chat UI's name for the common UI library's {@link com.cydetec.common.ui.view.ModalLoadingView}. */
public class ModalLoadingView extends com.cydetec.common.ui.view.ModalLoadingView {
    /**
     * Takes an Activity, as the common view's constructor does.
     */
    public ModalLoadingView(Activity activity) {
        super(activity);
    }
}
