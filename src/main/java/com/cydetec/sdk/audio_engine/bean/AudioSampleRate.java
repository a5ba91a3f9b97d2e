/*
 * Source-only annotation listing sample rates in hertz, from 8000 to 48000, for marking int
 * sample-rate values.
 */
package com.cydetec.sdk.audio_engine.bean;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 音频采样率
 */
@Retention(RetentionPolicy.SOURCE)
public @interface AudioSampleRate {
    int SAMPLERATE_8000 = 8000;
    int SAMPLERATE_11025 = 11025;
    int SAMPLERATE_16000 = 16000;
    int SAMPLERATE_22050 = 22050;
    int SAMPLERATE_44100 = 44100;
    int SAMPLERATE_48000 = 48000;
}
