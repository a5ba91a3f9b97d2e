/*
 * A PopupWindow that shows a loading layout centred over an activity's window. show(View) displays
 * it at once when the parent already has a window token; otherwise it posts a runnable, tagged
 * with this instance, to a main-looper handler, and that runnable sends a SHOW message whose
 * handling calls showLoading. cancel either dismisses a visible popup or drops whatever deferred
 * work is still queued. onDestroy also nulls the handler and activity, so the instance must not be
 * shown or cancelled afterwards.
 */
package com.cydetec.common.ui.view;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.cydetec.common.ui.R;

public class LoadingView extends PopupWindow {

    private static final int SHOW = 1;

    private Activity mActivity;
    /**
     * Bound to the main looper, so a deferred show runs on the UI thread whichever thread called
     * show().
     */
    private Handler mHandler = new Handler(Looper.getMainLooper()) {

        @Override
        public void handleMessage(Message msg) {
            if (msg.what == SHOW) {
                showLoading((View) msg.obj);
            }
        }
    };



    public LoadingView(Activity context) {
        this(context, false);
    }


    public LoadingView(Activity context, boolean focus) {
        this(context, null, focus);
    }

    /**
     * With a null customerView the default layout is inflated without a root, so its size comes
     * from the WRAP_CONTENT values passed to super; focus only controls setFocusable.
     */
    public LoadingView(Activity context, View customerView, boolean focus) {
        super(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
        this.mActivity = context;
        if (customerView == null) {
            customerView = LayoutInflater.from(context).inflate(R.layout.common_ui_loading, null);
            customerView.setVisibility(View.VISIBLE);
        }
        setFocusable(focus);
        setContentView(customerView);
    }

    public Handler getHandler() {
        return mHandler;
    }

    public void show() {
        show(mActivity.getWindow().getDecorView());
    }

    public void show(final View parent) {
        if (parent == null) {
            throw new IllegalArgumentException("parent can not be null");
        }
        if (parent.getWindowToken() != null) {
            showLoading(parent);
        } else {
            // 窗口还未attach，延后到消息队列中再显示
            mHandler.postAtTime(new Runnable() {
                @Override
                public void run() {
                    sendShowMsg(parent);
                }
            }, this, SystemClock.uptimeMillis());
        }
    }

    /**
     * The SHOW message carries the parent view in obj and, unlike the posted runnable, has no
     * token, which is why cancel removes SHOW messages separately.
     */
    private void sendShowMsg(View parent) {
        Message msg = mHandler.obtainMessage(SHOW);
        msg.obj = parent;
        mHandler.sendMessage(msg);
    }

    public void cancel() {
        if (isShowing()) {
            dismiss();
        } else {
            // Removes queued SHOW messages and any posted runnable still waiting to send one.
            mHandler.removeCallbacksAndMessages(this);
            mHandler.removeMessages(SHOW);
        }
    }

    public void onDestroy() {
        cancel();
        mHandler.removeCallbacksAndMessages(null);
        mHandler = null;
        mActivity = null;
    }

    /**
     * Centres the popup in the parent's window with no offset; called directly or from
     * handleMessage.
     */
    private void showLoading(View parent) {
        showAtLocation(parent, Gravity.CENTER, 0, 0);
    }


}
