package com.cydetec.sdk.audio_engine;

/**
 * What a recording reports: start (sample rate, channel count, bits per sample), the running
 * duration and volume, the maximum duration being reached, stop, and errors.
 */
public interface IRecorderCallback {
    void onStart(int sampleRate, int channelConfig, int encoding);

    void onPause();

    void onResume();

    void onStop();

    void onReset();

    void onRecording(double duration, double power);

    void onMaxDurationReached();

    /**
     * code identifies the failure and error holds its text.
     */
    void onError(int code, String error);
}
