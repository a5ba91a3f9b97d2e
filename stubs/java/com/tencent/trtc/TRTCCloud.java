/*
 * Stand-in for Tencent TRTC's TRTCCloud (com.tencent.trtc), which no registry serves. The real-time audio service
 * is not rebuilt: entering a room is answered, on the main thread, with onError (the service cannot be reached);
 * local settings are kept.
 */
package com.tencent.trtc;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class TRTCCloud {
    /** The error code for a room that cannot be entered. */
    public static final int ERR_ROOM_ENTER_FAIL = -3301;

    private static TRTCCloud sInstance;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private TRTCCloudListener listener;
    private boolean localAudio;
    private boolean muted;
    private int audioRoute = TRTCCloudDef.TRTC_AUDIO_ROUTE_SPEAKER;

    public static synchronized TRTCCloud sharedInstance(Context context) {
        if (sInstance == null) {
            sInstance = new TRTCCloud();
        }
        return sInstance;
    }

    public static synchronized void destroySharedInstance() {
        sInstance = null;
    }

    public void setListener(TRTCCloudListener listener) {
        this.listener = listener;
    }

    public void enterRoom(TRTCCloudDef.TRTCParams params, int scene) {
        handler.post(new Runnable() {
            public void run() {
                if (listener != null) {
                    listener.onError(ERR_ROOM_ENTER_FAIL, "real-time audio service not available", null);
                }
            }
        });
    }

    /**
     * Nothing is called back here. In TRTC, leaving a room ends with the listener's onExitRoom.
     */
    public void exitRoom() {
    }

    public void startLocalAudio() {
        localAudio = true;
    }

    public void stopLocalAudio() {
        localAudio = false;
    }

    public void muteLocalAudio(boolean mute) {
        muted = mute;
    }

    public void setAudioRoute(int route) {
        audioRoute = route;
    }

    public void setMixTranscodingConfig(TRTCCloudDef.TRTCTranscodingConfig config) {
    }
}
