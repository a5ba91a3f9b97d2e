package com.cydetec.sdk.audio_engine.bean;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 音频通道数
 */
@Retention(RetentionPolicy.SOURCE)
public @interface AudioChannelCount {
    /**
     * 单通道，单声道
     */
    int CHANNEL_MONO = 1;
    /**
     * 两个通道，立体声
     */
    int CHANNEL_STEREO = 2;
}
