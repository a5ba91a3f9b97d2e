/*
 * Wraps Dialog so that show does nothing when its host activity is already finishing and swallows
 * any exception from showing, while dismiss absorbs only IllegalArgumentException. The host
 * activity is found from the dialog's context, either directly or one ContextThemeWrapper level
 * down.
 */
package com.cyrivia.support.pikachu.common.widget.loadingwidget.base;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.ContextThemeWrapper;

/**
 * 一个Dialog的安全性包装
 */
public class SafeDialog extends Dialog {

    public SafeDialog(Context context) {
        super(context);
    }

    public SafeDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    @Override
    public void show() {
        // The show is skipped once the host is finishing, and any other failure from super.show is
        // discarded.
        if (isFinish()) {
            return;
        }
        try {
            super.show();
        } catch (Exception e) {
            // do nothing
        }
    }

    @Override
    public void dismiss() {
        // Dismissed even while the activity is finishing, so onDestroy can take the window away.
        try {
            super.dismiss();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns true only when an Activity is finishing and is reached either directly or as the
     * base of one ContextThemeWrapper. Any other context gives false.
     */
    public boolean isFinish(){
        boolean isAttachActivity = false;
        Context mContext = getContext();
        if (mContext instanceof Activity) {
            isAttachActivity = ((Activity) mContext).isFinishing();
        } else if (mContext instanceof ContextThemeWrapper) {
            mContext = ((ContextThemeWrapper) mContext).getBaseContext();
            if (mContext instanceof Activity) {
                isAttachActivity = ((Activity) mContext).isFinishing();
            }
        }
        return isAttachActivity;
    }

}
