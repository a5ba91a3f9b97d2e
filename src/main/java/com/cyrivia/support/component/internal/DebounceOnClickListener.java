/*
 * Calls doClick only if more than 500 ms have passed since the last accepted click; taps at 0, 300
 * and 600 ms fire at 0 and 600.
 */
package com.cyrivia.support.component.internal;

import android.view.View;

/**
 * @功能: 防抖动点击
 */

public abstract class DebounceOnClickListener implements View.OnClickListener {

    private long mLastClickTime;

    @Override
    public final void onClick(View v) {
        long currentTimeMillis = System.currentTimeMillis();
        if (currentTimeMillis - mLastClickTime > 500) {
            doClick(v);
            mLastClickTime = currentTimeMillis;
        }
    }

    public abstract void doClick(View view);
}
