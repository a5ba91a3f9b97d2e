package com.cydetec.sdk.audio_engine.encoder;

import com.cydetec.sdk.medialibrary.LJMedia;
import com.cydetec.sdk.audio_engine.util.ArrayUtil;

/**
 * The encoders a recording can write through.
 */
public class AudioEncoderFactory {
    private static final int OPUS_COMPLEXITY = 5;

    /** Opus in an Ogg file, through the media library's native encoder. */
    public static IAudioEncoder createOpusOggEncoder() {
        return new IAudioEncoder() {
            private String mTargetFilePath;
            private long mSession;

            @Override
            public void initChain(String targetFilePath) {
                mTargetFilePath = targetFilePath;
            }

            @Override
            public void onCreate(int sampleRate, int channels, int bitsPerSample, int bitrate) {
                mSession = LJMedia._createOggEncoder(sampleRate, channels, bitrate * 1000, OPUS_COMPLEXITY, mTargetFilePath);
            }

            @Override
            public void encode(byte[] pcmData, int size) {
                if (mSession != 0) {
                    short[] pcm = ArrayUtil.bytes2shorts(pcmData, size);
                    LJMedia._encodeOgg(mSession, pcm, pcm.length);
                }
            }

            @Override
            public void onDestory() {
                if (mSession != 0) {
                    LJMedia._destroyOggEncoder(mSession);
                    mSession = 0;
                }
            }
        };
    }
}
