/*
 * Base for states that have an active call, keyed by the call id in the dialing response. The
 * three-argument constructor starts a main-thread timer. If finish does not cancel that timer
 * within the duration, timeout closes the dialing UI with a timeout message and returns to idle.
 * While busy, a new outgoing call only reopens the call screen, and any incoming call gets a busy
 * reply.
 */
package com.cydetec.sdk.chatui.voip.state;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.cydetec.common.log.Logg;
import com.cydetec.sdk.chatui.R;
import com.cydetec.sdk.chatui.voip.bean.DialingRequestBean;
import com.cydetec.sdk.chatui.voip.bean.DialingResponseBean;
import com.cydetec.sdk.chatui.voip.event.CloseDialingUIEvent;
import com.cydetec.sdk.chatui.voip.ui.VoiceCallActivity;

import org.greenrobot.eventbus.EventBus;

public abstract class BusyState extends BaseState{
    private static final String TAG = "BusyState";
    protected DialingResponseBean mDialingResponseBean;
    protected Handler mMainHandler;
    protected Runnable mTimeoutRunnable;
    protected long mTimerDuration;

    public BusyState(ICallStateController controller, DialingResponseBean bean) {
        super(controller);
        mDialingResponseBean = bean;
    }

    /**
     * Example: a duration of 30000 runs timeout on the main thread 30 s after construction, unless
     * finish removes the runnable first.
     */
    public BusyState(ICallStateController controller, DialingResponseBean bean, long duration) {
        super(controller);
        mDialingResponseBean = bean;
        mTimerDuration = duration;
        mMainHandler = new Handler(Looper.getMainLooper());
        mTimeoutRunnable = new Runnable() {
            @Override
            public void run() {
                timeout();
            }
        };
        mMainHandler.postDelayed(mTimeoutRunnable, duration);
    }

    @Override
    public void makeCallCmd(Context context, DialingRequestBean dialingRequestBean, String callId) {
        VoiceCallActivity.startLargeVoiceCallActivity(context);
    }

    @Override
    public void receiveCallCmd(Context context, DialingRequestBean dialingRequestBean) {
        sendBusyCmd(dialingRequestBean.call_id);
    }

    @Override
    public String getCallId() {
        return mDialingResponseBean == null ? null : mDialingResponseBean.call_id;
    }

    @Override
    public void finish() {
        // The two-argument constructor creates no handler, so this null check lets finish run for
        // such states without failing.
        if(mMainHandler != null) {
            mMainHandler.removeCallbacks(mTimeoutRunnable);
        }
    }

    public void timeout() {
        Logg.i(TAG, "timeout...");
        EventBus.getDefault().post(new CloseDialingUIEvent(R.string.chatui_voice_call_timeout));
        mController.transitionTo(new IdleState(mController));
    }

    @Override
    public boolean isBusyState() {
        return true;
    }
}
