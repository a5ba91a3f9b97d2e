/*
 * Stand-in for Tencent's old iLive SDK: AudioEngine (com.tencent.ilivesdk), which no registry serves. The live-audio service is not
 * rebuilt: the microphone stays closed (no room is ever entered); the output
 * mode is kept as set.
 */
package com.tencent.ilivesdk.adapter;

import com.tencent.ilivesdk.ILiveCallBack;

public class AudioEngine {
    public enum AudioStatus {
        AudioClosed, AudioOperating, AudioOpen
    }

    public enum AudioOutputMode {
        AudioSpeader, AudioHeadset
    }

    private AudioOutputMode outputMode = AudioOutputMode.AudioSpeader;

    public AudioStatus getMicStatus() {
        return AudioStatus.AudioClosed;
    }

    @SuppressWarnings("unchecked")
    public void setOutputMode(AudioOutputMode mode, ILiveCallBack callBack) {
        outputMode = mode;
        if (callBack != null) {
            callBack.onSuccess(null);
        }
    }

    public AudioOutputMode getOutputMode() {
        return outputMode;
    }
}
