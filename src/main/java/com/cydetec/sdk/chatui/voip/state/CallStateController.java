/*
 * Passes each call event to the single current ICallState while holding the controller's lock, so
 * events from the long link, pushes, the screen and the RTC error callback are handled one at a
 * time. A state replaces itself by calling back into transitionTo, which finishes the old state
 * before swapping in the new one. The controller adds two checks of its own: a phone-level busy
 * test before an incoming call request, and an RTC error filter that ends or fails the call. init
 * enables the busy test, and release tears it down and returns to idle.
 */
package com.cydetec.sdk.chatui.voip.state;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.cydetec.common.log.Logg;
import com.cydetec.sdk.chatui.dependency.IChatRtcDependency;
import com.cydetec.sdk.chatui.voip.bean.DialingRequestBean;
import com.cydetec.sdk.chatui.voip.bean.DialingResponseBean;
import com.cydetec.sdk.chatui.voip.bean.HangUpResponseBean;
import com.cydetec.sdk.chatui.voip.bean.QueryResponseBean;
import com.cydetec.sdk.chatui.voip.util.RtcUtil;

/**
 * Holds the current call state (idle at first) and hands it every command that arrives and every user action;
 * the states move it on with transitionTo. A command belongs to the current call when it names the state's call id.
 * While the phone itself is in a call, an incoming call request is answered busy.
 */
public class CallStateController implements ICallStateController {
    private static final String TAG = "CallStateController";

    /**
     * The one state in charge. It is read and replaced only inside synchronized methods, and it
     * starts idle.
     */
    private ICallState mState = new IdleState(this);
    /**
     * Null before init and after release. While it is null, receiveCallCmd skips the busy test.
     */
    private TelPhoneStateManager mTelPhoneStateManager;
    /**
     * Only stored and returned here; no call logic in this class reads it.
     */
    private boolean mIsVrScreenPrompt;

    /**
     * Starts listening for phone-call activity. If reading phone state is not permitted, start
     * throws SecurityException. That is only logged, and the manager object is still kept.
     */
    public void init(Context context) {
        mTelPhoneStateManager = new TelPhoneStateManager(context);
        try {
            mTelPhoneStateManager.start();
        } catch (SecurityException e) {
            Logg.w(TAG, "phone state not readable: " + e);
        }
    }

    /**
     * A failure while stopping the listener is logged, not thrown, so the manager is always
     * cleared and the state still returns to idle.
     */
    public void release(Context context) {
        if (mTelPhoneStateManager != null) {
            try {
                mTelPhoneStateManager.destory();
            } catch (RuntimeException e) {
                Logg.w(TAG, "release: " + e);
            }
            mTelPhoneStateManager = null;
        }
        // Goes through transitionTo, so the current state's finish runs before idle takes over.
        transitionTo(new IdleState(this));
    }

    /** The state now in charge (for the call screen and tests). */
    public synchronized ICallState getState() {
        return mState;
    }

    public void setVrScreenPrompt(boolean isVr) {
        mIsVrScreenPrompt = isVr;
    }

    public boolean isVrScreenPrompt() {
        return mIsVrScreenPrompt;
    }

    @Override
    public synchronized void transitionTo(ICallState newState) {
        Logg.i(TAG, "transitionTo: " + mState.getClass().getSimpleName() + " -> " + newState.getClass().getSimpleName());
        // Compared by identity: passing the current instance again only logs and does not call
        // finish. Otherwise the old state is finished before the field changes.
        if (newState != mState) {
            mState.finish();
            mState = newState;
        }
    }

    @Override
    public IChatRtcDependency.LJRtcErrorCallback getGlobalLiveErrorCallback() {
        return new IChatRtcDependency.LJRtcErrorCallback() {
            @Override
            public void onError(String error) {
                int errno = RtcUtil.parseRtcErrorMsg(error);
                Logg.w(TAG, "rtc global error: " + error);
                if (errno != IChatRtcDependency.Cydetec_Errno_Global_Disconnect && errno != IChatRtcDependency.Cydetec_Errno_Global_Kick) {
                    return;
                }
                // Posted to the main looper, so the state is read when the Runnable runs, not when
                // the RTC error arrived.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        ICallState state = getState();
                        // EstablishState is a BusyState, so it is tested first. An established
                        // call sends hang-up, and any other busy state is treated as a failed room
                        // connection. In an idle state, nothing happens.
                        if (state instanceof EstablishState) {
                            state.sendEndCallCmd();
                        } else if (state.isBusyState()) {
                            state.conectRtcRoomFailed();
                        }
                    }
                });
            }
        };
    }

    @Override
    public synchronized boolean isValidCmd(String callId) {
        // A null id never matches. Matching uses equals against the current state's id, so a state
        // whose id is null matches nothing.
        return callId != null && callId.equals(mState.getCallId());
    }

    @Override
    public synchronized void receiveCallCmd(Context context, DialingRequestBean dialingRequestBean) {
        // If the phone is already in a call, the current state sends busy for the incoming call id
        // and the state does not change. The request must be non-null because its call_id is read
        // here.
        if (mTelPhoneStateManager != null && mTelPhoneStateManager.isPhoneBusy()) {
            mState.sendBusyCmd(dialingRequestBean.call_id);
            return;
        }
        mState.receiveCallCmd(context, dialingRequestBean);
    }

    /**
     * This method and all later ones only pass the event on to the current state. That state may
     * replace itself through transitionTo before the lock is released.
     */
    @Override
    public synchronized void receiveCallResponseCmd(DialingResponseBean dialingResponseBean) {
        mState.receiveCallResponseCmd(dialingResponseBean);
    }

    @Override
    public synchronized void receiveCallAckCmd() {
        mState.receiveCallAckCmd();
    }

    @Override
    public synchronized void receiveQueryResponseCmd(QueryResponseBean queryResponseBean) {
        mState.receiveQueryResponseCmd(queryResponseBean);
    }

    @Override
    public synchronized void receiveBusyCmd() {
        mState.receiveBusyCmd();
    }

    @Override
    public synchronized void receiveCancelCallCmd() {
        mState.receiveCancelCallCmd();
    }

    @Override
    public synchronized void receiveRejectCallCmd() {
        mState.receiveRejectCallCmd();
    }

    @Override
    public synchronized void receiveAcceptCallCmd() {
        mState.receiveAcceptCallCmd();
    }

    @Override
    public synchronized void receiveSponsorConnectedCmd() {
        mState.receiveSponsorConnectedCmd();
    }

    @Override
    public synchronized void receiveEndCallCmd(HangUpResponseBean hangUpResponseBean) {
        mState.receiveEndCallCmd(hangUpResponseBean);
    }

    @Override
    public synchronized void receiveHeartBeatCmd() {
        mState.receiveHeartBeatCmd();
    }

    @Override
    public synchronized void receiveHeartBeatExpectionCmd() {
        mState.receiveHeartBeatExpectionCmd();
    }

    @Override
    public synchronized void receiveCallFromPush(Context context, String callId, String callingUcid, String callingName) {
        mState.receiveCallFromPush(context, callId, callingUcid, callingName);
    }

    @Override
    public synchronized void makeCallCmd(Context context, DialingRequestBean dialingRequestBean, String callFailMessage) {
        mState.makeCallCmd(context, dialingRequestBean, callFailMessage);
    }

    @Override
    public synchronized void sendBusyCmd(String callId) {
        mState.sendBusyCmd(callId);
    }

    @Override
    public synchronized void sendCallCmd(DialingRequestBean dialingRequestBean) {
        mState.sendCallCmd(dialingRequestBean);
    }

    @Override
    public synchronized void sendCancelCallCmd() {
        mState.sendCancelCallCmd();
    }

    @Override
    public synchronized void sendRejectCallCmd() {
        mState.sendRejectCallCmd();
    }

    @Override
    public synchronized void sendAcceptCallCmd() {
        mState.sendAcceptCallCmd();
    }

    @Override
    public synchronized void connectRtcRoomSuccess() {
        mState.connectRtcRoomSuccess();
    }

    @Override
    public synchronized void conectRtcRoomFailed() {
        mState.conectRtcRoomFailed();
    }

    @Override
    public synchronized void sendSponsorConnectedCmd() {
        mState.sendSponsorConnectedCmd();
    }

    @Override
    public synchronized void sendEndCallCmd() {
        mState.sendEndCallCmd();
    }

    @Override
    public synchronized void sendHeartBeatCmd() {
        mState.sendHeartBeatCmd();
    }

    @Override
    public synchronized void sendQueryCmd(String callId) {
        mState.sendQueryCmd(callId);
    }

    @Override
    public synchronized void sendCallAckCmd(Context context, DialingRequestBean dialingRequestBean) {
        mState.sendCallAckCmd(context, dialingRequestBean);
    }

    @Override
    public synchronized void enableSpeaker(boolean enable) {
        mState.enableSpeaker(enable);
    }

    @Override
    public synchronized String getCallId() {
        return mState.getCallId();
    }

    @Override
    public synchronized boolean isBusyState() {
        return mState.isBusyState();
    }

    @Override
    public synchronized void logout() {
        mState.logout();
    }

    @Override
    public synchronized void finish() {
        mState.finish();
    }
}
