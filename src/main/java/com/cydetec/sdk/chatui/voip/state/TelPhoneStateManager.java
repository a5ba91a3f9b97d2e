/*
 * Tracks the device's telephony call state so other code can tell whether a regular phone call is
 * ringing or active. start registers a listener for call state changes, and the listener updates
 * isPhoneBusy and forwards each change to the optional callback. The calls must go construct,
 * start, then destory. Because destory unregisters the listener and nulls the manager and
 * listener, the object cannot be started again.
 */
package com.cydetec.sdk.chatui.voip.state;

import android.content.Context;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import com.cydetec.common.log.Logg;

public class TelPhoneStateManager {

    private TelephonyManager tm;
    private MyListener listener;
    /**
     * True while ringing or off-hook and false when idle, and destory also resets it to false. It
     * can be read directly or through isPhoneBusy().
     */
    public boolean isPhoneBusy = false;
    private static final String TAG = "TelPhoneStateManager";
    private PhoneStateCallBack mCallback;

    public TelPhoneStateManager(Context context) {
        this(context, null);
    }

    public TelPhoneStateManager(Context context, PhoneStateCallBack callback) {
        tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // The callback may be null; every notification checks it before use.
        this.mCallback = callback;
        listener = new MyListener();
    }

    public void start() {
        Logg.i(TAG, "TelPhoneStateManager start");
        tm.listen(listener, PhoneStateListener.LISTEN_CALL_STATE);
    }

    public void destory() {
        // LISTEN_NONE unregisters the listener, so it must run before the listener reference is
        // cleared.
        tm.listen(listener, PhoneStateListener.LISTEN_NONE);
        listener = null;
        tm = null;
        isPhoneBusy = false;
        mCallback = null;
    }

    public boolean isPhoneBusy() {
        return isPhoneBusy;
    }

    class MyListener extends PhoneStateListener {

        @Override
        public void onCallStateChanged(int state, String incomingNumber) {
            super.onCallStateChanged(state, incomingNumber);
            // States other than these three leave isPhoneBusy unchanged. Each case wraps its
            // callback in try/catch, so a callback exception is printed rather than thrown out of
            // the telephony callback.
            switch (state) {

                case TelephonyManager.CALL_STATE_OFFHOOK://通话中，拨出。
                    try {
                        isPhoneBusy = true;
                        Logg.d(TAG, "CALL_STATE_OFFHOOK:");
                        if (mCallback != null) {
                            mCallback.onOffhook();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    break;
                case TelephonyManager.CALL_STATE_RINGING: //响铃，来电。
                    try {
                        isPhoneBusy = true;
                        Logg.d(TAG, "CALL_STATE_RINGING:");
                        if (mCallback != null) {
                            mCallback.onRing();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    break;

                case TelephonyManager.CALL_STATE_IDLE: //空闲状态
                    try {
                        isPhoneBusy = false;
                        Logg.d(TAG, "CALL_STATE_IDLE:");
                        if (mCallback != null) {
                            mCallback.onIdle();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    break;
            }
        }

    }

    /**
     * Package-private, so only classes in this package can implement it and pass it to the
     * constructor.
     */
    interface PhoneStateCallBack {
        void onRing();

        void onOffhook();

        void onIdle();
    }
}
