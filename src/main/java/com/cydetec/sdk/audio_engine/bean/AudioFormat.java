package com.cydetec.sdk.audio_engine.bean;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 音频格式
 */
@Retention(RetentionPolicy.SOURCE)
public @interface AudioFormat {
    /**
     * 8bit量化
     */
    int ENCODING_PCM_8BIT = 0;
    /**
     * 16bit量化
     */
    int ENCODING_PCM_16BIT = 1;
}
