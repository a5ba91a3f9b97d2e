/*
 * A single shared engine that runs one recording at a time. start stores the settings, gives each
 * encoder the target path, creates an AudioProvider and begins capture. The provider's listener
 * drives the rest: onStart switches to RECORDING and sizes the volume buffer, onAudioData sends
 * each PCM chunk first to the volume and duration tracker and then to every encoder, and
 * onAudioStop or onError tear the encoders down and notify the callback. The state field is shared
 * between the public calls and the listener, and is mostly changed under the engine's monitor.
 */
package com.cydetec.sdk.audio_engine.core;

import android.os.Handler;
import android.os.Looper;

import com.cydetec.common.log.Logg;
import com.cydetec.sdk.audio_engine.IRecorderCallback;
import com.cydetec.sdk.audio_engine.audio.AudioProvider;
import com.cydetec.sdk.audio_engine.audio.PcmRecorder;
import com.cydetec.sdk.audio_engine.constant.BKErrCode;
import com.cydetec.sdk.audio_engine.encoder.IAudioEncoder;
import com.cydetec.sdk.audio_engine.util.ArrayUtil;
import com.cydetec.sdk.audio_engine.util.AudioUtil;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.nio.ShortBuffer;
import java.util.List;

public class BKEngine {
    private static final String TAG = "BKEngine";
    /**
     * Holder class: the instance is built when Singleton is first initialised, which happens on
     * the first getInstance call.
     */
    private static class Singleton {
        private static BKEngine ourInstance = new BKEngine();
    }

    public static BKEngine getInstance() {
        return Singleton.ourInstance;
    }

    private BKEngine() {
        mainHandler = new Handler(Looper.getMainLooper());
    }

    private String targetFilePath;
    private int mSampleRate;
    private int mChannelConfig;
    private int mAudioFormat;
    private int mBitrate;
    private int mMaxDuration;// unit： ms
    /**
     * Milliseconds of audio per volume report; -1 turns off buffering so that each incoming chunk
     * is reported on its own.
     */
    private int mVolumeInterval;

    private Handler mainHandler;
    private IRecorderCallback recorderCallback;

    private List<IAudioEncoder> mAudioEncoders;
    private AudioProvider mAudioProvider;

    /**
     * Accepted only from STOPPED or UNINITIALIZED; otherwise the callback gets
     * ERRNO_STATE_HAS_START and false is returned with no settings changed.
     */
    public synchronized boolean start(String targetFilePath, List<IAudioEncoder> audioEncoders, int sampleRate, int channelConfig, int audioFormat, int bitrate, int maxDuration, int mVolumeInterval, IRecorderCallback callback) {
        if (state == State.STOPPED || state == State.UNINITIALIZED) {
            this.targetFilePath = targetFilePath;
            this.mAudioEncoders = audioEncoders;
            this.mSampleRate = sampleRate;
            this.mChannelConfig = channelConfig;
            this.mAudioFormat = audioFormat;
            this.mBitrate = bitrate;
            this.mMaxDuration = maxDuration;
            this.mVolumeInterval = mVolumeInterval;
            this.recorderCallback = callback;
            doStart();
            // PREPARED means capture has been requested but onStart has not yet run; onStart
            // replaces it with RECORDING.
            state = State.PREPARED;
            return true;
        } else {
            if (callback != null) {
                callback.onError(BKErrCode.ERRNO_STATE_HAS_START, BKErrCode.ERROR_STATE_HAS_START);
            }
            return false;
        }
    }

    /**
     * In PREPARED this only marks the state UNINITIALIZED, and onStart later stops the provider.
     * In RECORDING it stops the provider, and onAudioStop then destroys the encoders and reports
     * onStop. Otherwise it returns false.
     */
    public synchronized boolean stop() {
        if (mAudioProvider != null && state == State.PREPARED) {
            state = State.UNINITIALIZED;// 录音尚未开始，但是机制已经开始
            return true;
        } else if (mAudioProvider != null && state == State.RECORDING) {
            doStop();
            state = State.STOPPED;
            return true;
        } else {
            return false;
        }
    }

    private boolean doStop() {
        Logg.i(TAG, "start stop...");
        mAudioProvider.stop();
        return true;
    }

    private boolean doStart() {
        // Encoders get the path here, before capture; they learn the actual format only later,
        // through onCreate in onStart.
        for (IAudioEncoder audioEncoder : mAudioEncoders) {
            audioEncoder.initChain(targetFilePath);
        }

        // The permission error stops the provider only when a callback is registered, because the
        // stop call sits inside that null check.
        mAudioProvider = AudioProvider.create(mSampleRate, mChannelConfig, mAudioFormat, new PcmRecorder.PcmRecordListener() {
            @Override
            public void notifyErr() {
                if (recorderCallback != null) {
                    recorderCallback.onError(BKErrCode.ERRNO_PERMISSION_AUDO, BKErrCode.ERROR_PERMISSION_AUDO);
                    if (mAudioProvider != null) {
                        mAudioProvider.stop();
                    }
                }
            }
        });

        mAudioProvider.start(new AudioProvider.AudioListener() {

            // Listener state: bytes per volume report, buffer size in shorts, PCM byte rate, and
            // total milliseconds reported so far.
            int mIntervalByteSize = 0;
            int mVolumeBufferSize;
            int bytesPerSecond;

            double mDuration = 0.0;

            @Override
            public void onStart(int sampleRate, int channelNum, int bit, int pcmBufferSize) {
                // A stop issued while PREPARED ends capture here, before encoders are created or
                // the callback hears onStart.
                if (state == State.UNINITIALIZED) {
                    doStop();
                    return;
                }
                synchronized (BKEngine.this) {
                    state = State.RECORDING;
                }
                if (recorderCallback != null) {
                    recorderCallback.onStart(sampleRate, channelNum, bit);
                }
                for (IAudioEncoder audioEncoder : mAudioEncoders) {
                    audioEncoder.onCreate(sampleRate, channelNum, bit, mBitrate);
                }

                // If mapFormat yields 16 for 16-bit mono at 16000 Hz, then 16000 * 16 / 8 * 1 =
                // 32000 bytes per second.
                bytesPerSecond = sampleRate * AudioUtil.mapFormat(bit) / 8 * channelNum;
                mVolumBuffer = null;
                if (mVolumeInterval != -1) {
                    // 缓冲区大小以 short 计
                    mVolumeBufferSize = bytesPerSecond / 1000 * mVolumeInterval / 2;
                    mIntervalByteSize = mVolumeBufferSize * 2;
                    // The buffer holds at least pcmBufferSize shorts and is then allocated at
                    // double that, so leftovers plus a new chunk usually fit without growing.
                    if (mVolumeBufferSize <= pcmBufferSize) {
                        mVolumeBufferSize = pcmBufferSize;
                    }
                    mVolumBuffer = ShortBuffer.allocate(mVolumeBufferSize * 2);
                }
            }

            @Override
            public void onAudioData(byte[] pcmData, int size) {
                // Volume and duration are handled before encoding, so a chunk that reaches the max
                // duration is still encoded.
                callbackVolume(pcmData, size);
                for (IAudioEncoder audioEncoder : mAudioEncoders) {
                    audioEncoder.encode(pcmData, size);
                }
            }

            @Override
            public void onAudioStop() {
                Logg.i(TAG, "onAudioStop...");
                synchronized (BKEngine.this) {
                    // After a stop in PREPARED, the encoders, which only received initChain, are
                    // not destroyed and onStop is not sent.
                    if (state == State.UNINITIALIZED) {
                        Logg.i(TAG, "onAudioStop, but state is uninitialized...");
                        return;
                    }
                }
                for (IAudioEncoder audioEncoder : mAudioEncoders) {
                    audioEncoder.onDestory();
                }
                if (recorderCallback != null) {
                    recorderCallback.onStop();
                }
                synchronized (BKEngine.this) {
                    // STOPPED lets the next start call proceed.
                    state = State.STOPPED;
                }
            }

            private void callbackVolume(byte[] buffer, int size) {
                // Samples are read as 16-bit, so size / 2 shorts are used and an odd trailing byte
                // is ignored.
                short[] pcmShortData = ArrayUtil.bytes2shorts(buffer, size);
                if (size > 0) {
                    if (mVolumBuffer != null) {
                        //超过缓存进行扩容
                        int shortSize = size / 2;
                        // Growth copies the whole old content into a buffer of twice the capacity,
                        // then restores the write position so appending continues where it left
                        // off.
                        if (mVolumBuffer.remaining() < shortSize) {
                            int mStart = mVolumBuffer.position();
                            ShortBuffer tmp = ShortBuffer.allocate(mVolumBuffer.capacity() * 2);
                            mVolumBuffer.rewind();
                            tmp.put(mVolumBuffer);
                            mVolumBuffer = tmp;
                            mVolumBuffer.position(mStart);
                        }
                        mVolumBuffer.put(pcmShortData, 0, shortSize);
                        // Switches the buffer to reading: limit becomes the count of buffered
                        // shorts and position goes back to 0.
                        int remaining = mVolumBuffer.position();
                        int store = mVolumBuffer.position();
                        mVolumBuffer.position(0);
                        mVolumBuffer.limit(remaining);
                        // Each pass takes exactly one interval. With 1600 shorts per interval and
                        // 4000 buffered, two reports are sent and 800 shorts remain.
                        while (remaining / (mIntervalByteSize / 2) > 0) {
                            short[] temp = new short[mIntervalByteSize / 2];
                            mVolumBuffer.get(temp);
                            remaining = store - mVolumBuffer.position();

                            double volume = calVolume(temp, mIntervalByteSize / 2);
                            // Milliseconds per report: 3200 * 1000 / 32000 = 100 ms.
                            double length = (mIntervalByteSize * 1000.0) / (double) bytesPerSecond;
                            mDuration += length;
                            if (recorderCallback != null) {
                                recorderCallback.onRecording(mDuration, volume);
                                // A maxDuration of 0 or less means there is no limit; otherwise
                                // the provider is stopped and the callback is told the limit was
                                // reached.
                                if (mMaxDuration > 0 && mDuration >= mMaxDuration) {
                                    mAudioProvider.stop();
                                    recorderCallback.onMaxDurationReached();
                                }
                            } else {
                                Logg.w(TAG, "mDurationListener in audioRecorder is null!");
                            }
                        }
                        // Moves the leftover shorts to the front and restores the limit to
                        // capacity, so the next put appends after them.
                        int start = mVolumBuffer.position();
                        short[] temp = new short[mVolumBuffer.limit() - start];
                        mVolumBuffer.get(temp);
                        mVolumBuffer.position(0);
                        mVolumBuffer.limit(mVolumBuffer.capacity());
                        mVolumBuffer.put(temp);
                    } else {
                        // Without interval buffering, each chunk counts as one report; 3200 bytes
                        // at 32000 B/s adds 100 ms.
                        double length = 1000.0 * (double) size / (double) (bytesPerSecond);
                        double volume = calVolume(pcmShortData, (double) size);
                        mDuration += length;
                        if (recorderCallback != null) {
                            recorderCallback.onRecording(mDuration, volume);
                            if (mMaxDuration > 0 && mDuration >= mMaxDuration) {
                                mAudioProvider.stop();
                                recorderCallback.onMaxDurationReached();
                            }
                        } else {
                            Logg.w(TAG, "mDurationListener in audioRecorder is null!");
                        }
                    }
                }
            }

            @Override
            public void onError(int errno, String errMsg) {
                Logg.e(TAG, "onError: errno = " + errno + ";error = " + errMsg);

                for (IAudioEncoder audioEncoder : mAudioEncoders) {
                    audioEncoder.onDestory();
                }
                synchronized (BKEngine.this) {
                    state = State.UNINITIALIZED;
                }

                mAudioProvider.stop();

                if (recorderCallback != null) {
                    recorderCallback.onError(errno, errMsg);
                }
            }
        });

        return true;
    }

    /**
     * Gives 10 * log10 of the sum of squares divided by amount. Samples all equal to 100 with
     * amount equal to their count give 10 * log10(10000) = 40. All-zero samples give log10(0),
     * which is negative infinity.
     */
    private double calVolume(short[] data, double amount) {
        long sum = 0;
        for (int i = 0; i < data.length; i++) {
            sum += data[i] * data[i];
        }

        return Math.log10(sum / amount) * 10;
    }


    /**
     * Plain int constants; the annotation is kept only in source.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface State {
        int UNINITIALIZED = -1;
        int PREPARED = 1;
        int RECORDING = 2;
        int PAUSED = 3;
        int STOPPED = 4;
    }

    /**
     * Written both by the public methods and by the listener callbacks.
     */
    private int state = State.UNINITIALIZED;//开始状态为未初始化

    /**
     * Holds samples carried between chunks until a full interval builds up; it is null when the
     * interval is -1 and is replaced whenever it grows.
     */
    private ShortBuffer mVolumBuffer = null;
}
