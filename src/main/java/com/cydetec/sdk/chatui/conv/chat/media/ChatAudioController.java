/*
 * Switches voice-message playback between loudspeaker and earpiece by proximity. The page calls
 * register() to listen, setAudioPlaying() as playback starts and stops, and unRegister() or
 * destroy() as it pauses or goes. isAudioPlaying and the wake lock are the shared state: the lock
 * is taken only while near and playing, and is released on far, on stop and on unregister, so the
 * screen is not left held off.
 */
package com.cydetec.sdk.chatui.conv.chat.media;

import android.app.Activity;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.os.PowerManager;

/**
 * Voice messages and the proximity sensor: while a voice message plays and the phone is held to the ear,
 * the sound goes to the earpiece and a proximity wake lock turns the screen off. The page pauses then;
 * isCasedByWakeLock() tells it that the pause came from the lock, so playback goes on.
 */
public class ChatAudioController implements SensorEventListener {
    private final SensorManager mSensorManager;
    private final Sensor mProximitySensor;
    private final AudioManager mAudioManager;
    private final PowerManager.WakeLock mWakeLock;
    private boolean isAudioPlaying;
    private boolean isRegistered;

    public ChatAudioController(Activity activity) {
        mSensorManager = (SensorManager) activity.getSystemService(Context.SENSOR_SERVICE);
        // A device without a proximity sensor gets null here; register() then adds nothing, so
        // routing never moves to the earpiece.
        mProximitySensor = mSensorManager != null ? mSensorManager.getDefaultSensor(Sensor.TYPE_PROXIMITY) : null;
        mAudioManager = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
        PowerManager powerManager = (PowerManager) activity.getSystemService(Context.POWER_SERVICE);
        // The lock is only created here; it is acquired solely in onSensorChanged.
        mWakeLock = powerManager != null
                ? powerManager.newWakeLock(PowerManager.PROXIMITY_SCREEN_OFF_WAKE_LOCK, "chatui:audio") : null;
    }

    public void register() {
        // The flag makes repeated calls register once and lets unRegister() skip a listener that
        // was never added.
        if (mProximitySensor != null && !isRegistered) {
            mSensorManager.registerListener(this, mProximitySensor, SensorManager.SENSOR_DELAY_NORMAL);
            isRegistered = true;
        }
    }

    public void unRegister() {
        if (isRegistered) {
            mSensorManager.unregisterListener(this);
            isRegistered = false;
        }
        // Released even when no listener was registered, so a pause never leaves the screen held
        // off.
        releaseWakeLock();
    }

    public void destroy() {
        unRegister();
        // Puts routing back to normal mode and the loudspeaker, undoing what onSensorChanged may
        // have set.
        mAudioManager.setMode(AudioManager.MODE_NORMAL);
        mAudioManager.setSpeakerphoneOn(true);
    }

    public boolean isCasedByWakeLock() {
        return mWakeLock != null && mWakeLock.isHeld();
    }

    public void setAudioPlaying(boolean audioPlaying) {
        isAudioPlaying = audioPlaying;
        // Stopping playback undoes earpiece routing at once, even while the phone is still near.
        if (!audioPlaying) {
            releaseWakeLock();
            mAudioManager.setMode(AudioManager.MODE_NORMAL);
            mAudioManager.setSpeakerphoneOn(true);
        }
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        // A reading below the maximum range counts as near; with a maximum of 5, a reading of 0 is
        // near and 5 is far.
        boolean near = event.values[0] < mProximitySensor.getMaximumRange();
        // Near while nothing plays changes nothing, so holding the phone before playback keeps the
        // loudspeaker.
        if (near && isAudioPlaying) {
            mAudioManager.setSpeakerphoneOn(false);
            mAudioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
            // The isHeld check keeps a reference-counted lock from being acquired twice, which one
            // releaseWakeLock() call would not undo.
            if (mWakeLock != null && !mWakeLock.isHeld()) {
                mWakeLock.acquire();
            }
        } else if (!near) {
            // Far resets routing whether or not audio is playing.
            releaseWakeLock();
            mAudioManager.setMode(AudioManager.MODE_NORMAL);
            mAudioManager.setSpeakerphoneOn(true);
        }
    }

    private void releaseWakeLock() {
        if (mWakeLock != null && mWakeLock.isHeld()) {
            mWakeLock.release();
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
