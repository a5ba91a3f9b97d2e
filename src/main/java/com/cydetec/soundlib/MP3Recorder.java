/*
 * Wraps the audio engine's BKRecorder so that callers see one Callback for each recording. The
 * setters store the path, the limit and the callback, and start builds a fresh recorder from them,
 * so the setters must run before start. Each engine event is forwarded to the Callback. The
 * duration from the last onRecording tick is kept so it can be reported on stop. stop ends the
 * engine recording and drops the recorder, so a later start builds a new one.
 */
package com.cydetec.soundlib;

import com.cydetec.sdk.audio_engine.BKRecorder;
import com.cydetec.sdk.audio_engine.IRecorderCallback;
import com.cydetec.sdk.audio_engine.constant.BKErrCode;
import com.cydetec.sdk.audio_engine.encoder.AudioEncoderFactory;

/**
 * Records the microphone into one MP3 file: the audio engine's recorder (PCM from AudioRecord,
 * mono 16 kHz) through the LAME encoder. Durations are in ms; the maximum is set in seconds.
 * onStop reports the length, and onFlushed follows once the file is complete.
 */
public class MP3Recorder {
    private static final String TAG = "MP3Recorder";
    private static final String MP3_EXT = ".mp3";

    public interface Callback {
        void onStart();

        void onPause();

        void onResume();

        void onStop(int duration);

        void onReset();

        void onRecording(double duration, double db);

        void onMaxDurationReached();

        void onFlushed();

        void onNoAudioPermission();
    }

    /**
     * The path as given, which may end in .mp3; start strips that extension before it passes the
     * path to the engine.
     */
    private String mOutputFile;
    /**
     * Seconds; start multiplies this by 1000, so setMaxDuration(60) gives the engine a limit of
     * 60000 ms.
     */
    private int mMaxDurationSeconds;
    private Callback mCallback;
    private BKRecorder mRecorder;
    /**
     * The latest duration reported by onRecording, reset to 0 by each start.
     */
    private double mDuration;

    /** keepPcm: whether the raw PCM is kept beside the MP3; the engine encodes straight to the file and keeps none. */
    public MP3Recorder(boolean keepPcm) {
    }

    public void setOutputFile(String outputFile) {
        mOutputFile = outputFile;
    }

    public void setMaxDuration(int seconds) {
        mMaxDurationSeconds = seconds;
    }

    public void setCallback(Callback callback) {
        mCallback = callback;
    }

    /**
     * Returns what the engine's start returns. setOutputFile must be called first, because
     * endsWith on a null path throws here.
     */
    public boolean start() {
        // The LAME encoder appends ".mp3" to the path it is given.
        String target = mOutputFile.endsWith(MP3_EXT)
                ? mOutputFile.substring(0, mOutputFile.length() - MP3_EXT.length()) : mOutputFile;
        // Reset so that a recording that stops before any onRecording tick reports 0, not the
        // previous recording's length.
        mDuration = 0;
        // A new engine recorder for each start. The anonymous callback reads mCallback when each
        // event arrives, so a setCallback made after start still takes effect.
        mRecorder = new BKRecorder.Builder()
                .addEncoder(AudioEncoderFactory.createLameEncoder())
                .targetFile(target)
                .channelConfig(1)
                .maxDuration(mMaxDurationSeconds * 1000)
                .callback(new IRecorderCallback() {
                    @Override
                    public void onStart(int sampleRate, int channelConfig, int encoding) {
                        log("start " + mOutputFile);
                        if (mCallback != null) {
                            mCallback.onStart();
                        }
                    }

                    @Override
                    public void onPause() {
                        if (mCallback != null) {
                            mCallback.onPause();
                        }
                    }

                    @Override
                    public void onResume() {
                        if (mCallback != null) {
                            mCallback.onResume();
                        }
                    }

                    @Override
                    public void onStop() {
                        // Stop reaches the Callback as two events in a row: onStop with the length
                        // truncated to whole ms (12345.6 becomes 12345), then onFlushed.
                        log("stop after " + mDuration + " ms");
                        if (mCallback != null) {
                            mCallback.onStop((int) mDuration);
                            mCallback.onFlushed();
                        }
                    }

                    @Override
                    public void onReset() {
                        if (mCallback != null) {
                            mCallback.onReset();
                        }
                    }

                    @Override
                    public void onRecording(double duration, double power) {
                        // Stored even when no Callback is set, so that onStop reports the latest
                        // tick.
                        mDuration = duration;
                        if (mCallback != null) {
                            mCallback.onRecording(duration, power);
                        }
                    }

                    @Override
                    public void onMaxDurationReached() {
                        if (mCallback != null) {
                            mCallback.onMaxDurationReached();
                        }
                    }

                    @Override
                    public void onError(int code, String error) {
                        Log.e(TAG, "error " + code + ": " + error);
                        if (mCallback == null) {
                            return;
                        }
                        // Only the missing-microphone-permission code has a callback of its own;
                        // every other engine error reaches the Callback as onReset.
                        if (code == BKErrCode.ERRNO_PERMISSION_AUDO) {
                            mCallback.onNoAudioPermission();
                        } else {
                            mCallback.onReset();
                        }
                    }
                })
                .build();
        return mRecorder.start();
    }

    /** Ends the recording; stopType is only logged. */
    public void stop(int stopType) {
        log("stop, type " + stopType);
        // The recorder is null before start and after a previous stop, so a repeated stop only
        // logs.
        if (mRecorder != null) {
            mRecorder.stop();
            mRecorder = null;
        }
    }

    private void log(String message) {
        // Progress lines are written only when MP3RecorderSDK was initialised with debug on;
        // onError logs through Log.e regardless.
        if (MP3RecorderSDK.isDebug()) {
            Log.i(TAG, message);
        }
    }
}
