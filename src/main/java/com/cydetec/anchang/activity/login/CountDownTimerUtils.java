/*
 * Runs a resend countdown on a TextView. While running, each tick disables clicks and shows the
 * whole seconds left in a dimmed colour. onFinish restores the resend text, clickability and
 * accent colour. The caller starts it through CountDownTimer.start and sets the duration and tick
 * interval in the constructor.
 */
package com.cydetec.anchang.activity.login;

import android.content.Context;
import android.os.CountDownTimer;
import android.widget.TextView;

import com.cydetec.anchang.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class CountDownTimerUtils extends CountDownTimer {
    public static ChangeQuickRedirect changeQuickRedirect;

    private Context mContext;
    private TextView mTextView;

    public CountDownTimerUtils(Context context, TextView textView, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        mContext = context;
        mTextView = textView;
    }


    @Override
    public void onTick(long millisUntilFinished) {
        if (PatchProxy.proxy(new Object[]{new Long(millisUntilFinished)}, this, changeQuickRedirect, false, 3402, new Class[]{Long.TYPE}, Void.TYPE).isSupported)
            return;
        // Clickability is reset on every tick, so the view stays disabled for the whole countdown.
        mTextView.setClickable(false);
        // Integer division truncates; 59,400 ms left shows "59s后重新发送".
        mTextView.setText(millisUntilFinished / 1000 + "s后重新发送");
        mTextView.setTextColor(mContext.getResources().getColor(R.color.color_ffffff_65));
    }


    @Override
    public void onFinish() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3403, new Class[0], Void.TYPE).isSupported) return;
        mTextView.setText("重新发送");
        mTextView.setClickable(true);
        mTextView.setTextColor(mContext.getResources().getColor(R.color.color_21c1b5));
    }
}
