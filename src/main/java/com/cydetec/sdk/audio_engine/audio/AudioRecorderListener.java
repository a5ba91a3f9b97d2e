package com.cydetec.sdk.audio_engine.audio;

/**
 * Hears the microphone recording of a PcmRecorder.
 */
public interface AudioRecorderListener {
    void onAudioRecordStart(int sampleRate, int sampleFmt, int audioChannels);

    /**
     * Only the first size bytes of buffer hold audio data.
     */
    void onAudioData(byte[] buffer, int size);

    void onAudioRecordStop();
}
