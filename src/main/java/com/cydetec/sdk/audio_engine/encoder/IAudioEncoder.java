package com.cydetec.sdk.audio_engine.encoder;

/**
 * Turns the recorded PCM into one output file: initChain names the file, onCreate gives the
 * stream's format, encode takes each PCM chunk, onDestory finishes the file.
 */
public interface IAudioEncoder {
    void initChain(String targetFilePath);

    void onCreate(int sampleRate, int channels, int bitsPerSample, int bitrate);

    /**
     * Only the first size bytes of pcmData are PCM; the array may be longer.
     */
    void encode(byte[] pcmData, int size);

    void onDestory();
}
