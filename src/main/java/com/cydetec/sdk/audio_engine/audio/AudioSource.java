/*
 * The contract for PCM inputs: AudioProvider queries their format, polls their available byte
 * count with a timeout, reads from them, and clears and closes them.
 */
package com.cydetec.sdk.audio_engine.audio;

public interface AudioSource {
    int avaliableSize(long timeout);

    void clear();

    void close();

    int getAudioChannels();

    int getSampleFmt();

    int getSampleRate();

    boolean isAvaliable();

    int obtainData(byte[] buffer, int size);

    void signalAll();

    boolean start();
}
