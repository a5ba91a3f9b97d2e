/*
 * Default recording settings and candidate sample rates, channel masks and PCM encodings, given as
 * Android AudioFormat constants.
 */
package com.cydetec.sdk.audio_engine.constant;

import android.media.AudioFormat;

public interface Default {
    int[] sampleRates = {44100, 22050, 11025, 8000, 16000};
    int[] configs = {AudioFormat.CHANNEL_IN_MONO, AudioFormat.CHANNEL_IN_STEREO};
    int[] formats = {AudioFormat.ENCODING_PCM_16BIT, AudioFormat.ENCODING_PCM_8BIT};

    int DEFAULT_SAMPLE_RATE = 16000;
    int DEFAULT_CHANNEL_COUNT = 1;// 通道数 1-单声道，2-双声道
    int DEFAULT_AUDIO_FORMAT = 1;

    int DEFAULT_BITRATE = 16;
    /**
     * One minute, expressed in milliseconds.
     */
    int DEFAULT_MAX_DURATION = 60 * 1000;// unit：ms

    int DEFAULT_LAME_MP3_QUALITY = 7;
}
