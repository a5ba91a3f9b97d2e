/*
 * Builds IAudioEncoder instances as anonymous classes, each holding its own target path and
 * encoder handle. They expect a fixed order of calls: initChain sets the path, onCreate opens the
 * encoder, encode is called for each PCM chunk, and onDestory closes the encoder. Before onCreate
 * succeeds, and after onDestory, the handle is 0 or null, so encode and onDestory do nothing.
 */
package com.cydetec.sdk.audio_engine.encoder;

import com.cydetec.sdk.medialibrary.LJMedia;
import com.cydetec.common.log.Logg;
import com.cydetec.sdk.audio_engine.util.ArrayUtil;

import net.sourceforge.lame.Lame;

import java.io.IOException;

/**
 * The encoders a recording can write through.
 */
public class AudioEncoderFactory {
    private static final String TAG = "AudioEncoderFactory";
    /**
     * Passed to every Ogg encoder created here as its complexity argument.
     */
    private static final int OPUS_COMPLEXITY = 5;

    /** Opus in an Ogg file, through the media library's native encoder. */
    public static IAudioEncoder createOpusOggEncoder() {
        return new IAudioEncoder() {
            private String mTargetFilePath;
            // Holds the native encoder handle; 0 means no encoder is open, and both encode and
            // onDestory check for it.
            private long mSession;

            @Override
            public void initChain(String targetFilePath) {
                // The path is used as given; no extension is added, unlike the MP3 encoder.
                mTargetFilePath = targetFilePath;
            }

            @Override
            public void onCreate(int sampleRate, int channels, int bitsPerSample, int bitrate) {
                // The bitrate is multiplied by 1000 before the native call, so 32 reaches it as
                // 32000.
                mSession = LJMedia._createOggEncoder(sampleRate, channels, bitrate * 1000, OPUS_COMPLEXITY, mTargetFilePath);
            }

            @Override
            public void encode(byte[] pcmData, int size) {
                if (mSession != 0) {
                    // The bytes become 16-bit samples, so a 640-byte chunk gives 320 samples; an
                    // odd trailing byte is dropped.
                    short[] pcm = ArrayUtil.bytes2shorts(pcmData, size);
                    LJMedia._encodeOgg(mSession, pcm, pcm.length);
                }
            }

            @Override
            public void onDestory() {
                if (mSession != 0) {
                    // Setting the handle back to 0 stops a second onDestory from destroying the
                    // session again and makes later encode calls do nothing.
                    LJMedia._destroyOggEncoder(mSession);
                    mSession = 0;
                }
            }
        };
    }

    /** MP3 into targetFilePath + ".mp3", through the LAME encoder. */
    public static IAudioEncoder createLameEncoder() {
        return new IAudioEncoder() {
            private String mTargetFilePath;
            private Lame mLame;

            @Override
            public void initChain(String targetFilePath) {
                // The extension is appended here, so "/x/rec" becomes "/x/rec.mp3".
                mTargetFilePath = targetFilePath + ".mp3";
            }

            @Override
            public void onCreate(int sampleRate, int channels, int bitsPerSample, int bitrate) {
                try {
                    // The bitrate goes in unscaled, unlike the Ogg encoder. If this throws
                    // IOException, the failure is logged and mLame stays null, so encode and
                    // onDestory then do nothing.
                    mLame = new Lame(mTargetFilePath, sampleRate, channels, bitrate);
                } catch (IOException e) {
                    Logg.e(TAG, "lame create failed: " + mTargetFilePath, e);
                }
            }

            @Override
            public void encode(byte[] pcmData, int size) {
                try {
                    if (mLame != null) {
                        // The raw bytes are passed along with their size, with no conversion to
                        // samples.
                        mLame.encode(pcmData, size);
                    }
                } catch (IOException e) {
                    Logg.e(TAG, "lame encode failed", e);
                }
            }

            @Override
            public void onDestory() {
                try {
                    if (mLame != null) {
                        mLame.close();
                        // Setting mLame to null after closing makes later encode and onDestory
                        // calls skip the closed encoder.
                        mLame = null;
                    }
                } catch (IOException e) {
                    Logg.e(TAG, "lame close failed", e);
                }
            }
        };
    }
}
