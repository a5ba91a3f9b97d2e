package com.cydetec.sdk.audio_engine.util;

import android.media.AudioRecord;

/**
 * Maps the engine's format constants (bean.AudioFormat, channel counts) onto Android's.
 */
public class AudioUtil {
    /** Bits per sample of an engine format: ENCODING_PCM_8BIT (0) is 8, any other 16. */
    public static int mapFormat(int sampleFmt) {
        return sampleFmt == com.cydetec.sdk.audio_engine.bean.AudioFormat.ENCODING_PCM_8BIT ? 8 : 16;
    }

    /** The device's minimum record buffer for that stream, or AudioRecord's error value. */
    public static int getBufferSize(int sampleRate, int sampleFmt, int audioChannels) {
        // Any channel count other than 2 records in mono.
        int channelConfig = audioChannels == 2 ? android.media.AudioFormat.CHANNEL_IN_STEREO
                : android.media.AudioFormat.CHANNEL_IN_MONO;
        int encoding = mapFormat(sampleFmt) == 8 ? android.media.AudioFormat.ENCODING_PCM_8BIT
                : android.media.AudioFormat.ENCODING_PCM_16BIT;
        // Returns a negative value (AudioRecord.ERROR or ERROR_BAD_VALUE) when the device cannot
        // record this combination, so callers must check it before sizing a buffer.
        return AudioRecord.getMinBufferSize(sampleRate, channelConfig, encoding);
    }
}
