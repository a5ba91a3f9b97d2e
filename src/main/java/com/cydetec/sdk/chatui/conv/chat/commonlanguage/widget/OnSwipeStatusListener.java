package com.cydetec.sdk.chatui.conv.chat.commonlanguage.widget;

/** Hears a SwipeListLayout open and close. */
public interface OnSwipeStatusListener {

    /**
     * Called only when the status really changes; the two start callbacks fire on every setStatus.
     */
    void onStatusChanged(SwipeListLayout.Status status);

    void onStartOpenAnimation();

    void onStartCloseAnimation();
}
