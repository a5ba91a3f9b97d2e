package com.cydetec.anchang.util;

import android.view.View;

/**
 * A click listener that ignores a click coming less than a second after the last one it passed on.
 */
public abstract class NoDoubleClickListener implements View.OnClickListener {
    private static final long MIN_CLICK_DELAY_TIME = 1000;
    /**
     * Kept per listener, not per view: views sharing one listener share the one-second window. It
     * starts at 0, so the first click always passes.
     */
    private long lastClickTime;

    @Override
    public void onClick(View v) {
        long now = System.currentTimeMillis();
        // At least 1000 ms must pass, so a click exactly one second after the last passed one
        // passes too.
        if (now - lastClickTime >= MIN_CLICK_DELAY_TIME) {
            lastClickTime = now;
            onNoDoubleClick(v);
        }
    }

    protected abstract void onNoDoubleClick(View v);
}
