/*
 * Collects recording settings, encoders, a callback and a target path through Builder, then hands
 * all of them to the BKEngine singleton when start is called. stop goes to the same singleton and
 * passes none of this recorder's state, so every BKRecorder drives one shared engine. build
 * rejects a missing or empty target path and an empty encoder list. It checks the path first.
 */
package com.cydetec.sdk.audio_engine;

import android.text.TextUtils;

import com.cydetec.sdk.audio_engine.core.BKEngine;
import com.cydetec.sdk.audio_engine.encoder.IAudioEncoder;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.ArrayList;
import java.util.List;

public class BKRecorder {
    public static ChangeQuickRedirect changeQuickRedirect;
    private List<IAudioEncoder> audioEncoders;
    private int mAudioFormat;
    private int mBitrate;
    private int mChannelConfig;
    private int mMaxDuration;
    private int mSampleRate;
    private int mVolumeInterval;
    private IRecorderCallback recorderCallback;
    private String targetFilePath;

    /**
     * The setters store values as given, with no range checks. Only build validates anything, and
     * it checks just the path and the encoder count.
     */
    public static final class Builder {
        public static ChangeQuickRedirect changeQuickRedirect;
        private List<IAudioEncoder> audioEncoders;
        private int mAudioFormat;
        private int mBitrate;
        private int mChannelConfig;
        private int mMaxDuration;
        private int mSampleRate;
        private int mVolumeInterval;
        private IRecorderCallback recorderCallback;
        private String targetFilePath;

        /**
         * Any setting that is never set keeps these defaults: sample rate 16000, channel config 1,
         * audio format 1, bitrate 16, max duration 60000 and volume interval -1.
         */
        public Builder() {
            this.audioEncoders = new ArrayList<>();
            this.mSampleRate = 16000;
            this.mChannelConfig = 1;
            this.mAudioFormat = 1;
            this.mBitrate = 16;
            this.mMaxDuration = 60000;
            this.mVolumeInterval = -1;
        }

        public Builder sampleRate(int val) {
            this.mSampleRate = val;
            return this;
        }

        public Builder channelConfig(int val) {
            this.mChannelConfig = val;
            return this;
        }

        public Builder audioFormat(int val) {
            this.mAudioFormat = val;
            return this;
        }

        public Builder bitrate(int val) {
            this.mBitrate = val;
            return this;
        }

        public Builder maxDuration(int val) {
            this.mMaxDuration = val;
            return this;
        }

        public Builder volumeInterval(int val) {
            this.mVolumeInterval = val;
            return this;
        }

        public Builder targetFile(String targetFilePath) {
            this.targetFilePath = targetFilePath;
            return this;
        }

        public Builder callback(IRecorderCallback recorderCallback) {
            this.recorderCallback = recorderCallback;
            return this;
        }

        /**
         * A null encoder is ignored. Duplicates are kept and insertion order is preserved, because
         * the encoders are held in a plain list.
         */
        public Builder addEncoder(IAudioEncoder audioEncoder) {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[]{audioEncoder}, this, changeQuickRedirect, false, 9436, new Class[]{IAudioEncoder.class}, Builder.class);
            if (proxy.isSupported) {
                return (Builder) proxy.result;
            }
            if (audioEncoder != null) {
                this.audioEncoders.add(audioEncoder);
            }
            return this;
        }

        /**
         * Given targetFile("") and no encoders, this throws "targetFilePath required." and never
         * reaches the encoder check. The Builder's own list object is passed to the recorder, so
         * calling addEncoder after build also changes the encoders of the recorder already built.
         */
        public BKRecorder build() {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9437, new Class[0], BKRecorder.class);
            if (proxy.isSupported) {
                return (BKRecorder) proxy.result;
            }
            if (TextUtils.isEmpty(this.targetFilePath)) {
                throw new IllegalStateException("targetFilePath required.");
            } else if (this.audioEncoders.size() != 0) {
                return new BKRecorder(this.targetFilePath, this.audioEncoders, this.recorderCallback, this.mSampleRate, this.mChannelConfig, this.mAudioFormat, this.mBitrate, this.mMaxDuration, this.mVolumeInterval);
            } else {
                throw new IllegalStateException("at least one Encoder is required.");
            }
        }
    }

    /**
     * Reachable only through Builder.build, which has already checked the path and the encoder
     * count.
     */
    private BKRecorder(String targetFilePath, List<IAudioEncoder> audioEncoders, IRecorderCallback callback, int sampleRate, int channelConfig, int audioFormat, int bitrate, int maxDuration, int volumeInterval) {
        this.targetFilePath = targetFilePath;
        this.audioEncoders = audioEncoders;
        this.recorderCallback = callback;
        this.mSampleRate = sampleRate;
        this.mChannelConfig = channelConfig;
        this.mAudioFormat = audioFormat;
        this.mBitrate = bitrate;
        this.mMaxDuration = maxDuration;
        this.mVolumeInterval = volumeInterval;
    }

    /**
     * All stored settings are sent to the engine again on every call, and the engine's boolean
     * result is returned unchanged.
     */
    public boolean start() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9434, new Class[0], Boolean.TYPE);
        if (proxy.isSupported) {
            return ((Boolean) proxy.result).booleanValue();
        }
        return BKEngine.getInstance().start(this.targetFilePath, this.audioEncoders, this.mSampleRate, this.mChannelConfig, this.mAudioFormat, this.mBitrate, this.mMaxDuration, this.mVolumeInterval, this.recorderCallback);
    }

    /**
     * Takes nothing from this instance, so it stops whatever recording the shared engine is
     * currently running.
     */
    public boolean stop() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9435, new Class[0], Boolean.TYPE);
        if (proxy.isSupported) {
            return ((Boolean) proxy.result).booleanValue();
        }
        return BKEngine.getInstance().stop();
    }
}
