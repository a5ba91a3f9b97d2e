/*
 * Captures microphone PCM audio on a background thread and keeps it in a ring buffer that
 * consumers pull from. start() first opens and starts an AudioRecord with the requested rate,
 * sample format and channel count. If that fails, it searches the Default combinations, and the
 * one it finds replaces those settings. Only after a recorder is running does start() spawn the
 * read loop. The loop hands 2048-byte blocks to the optional AudioRecorderListener and to the
 * CircleBuffer until stop() raises isStoping, then releases the recorder and resets its flags.
 * avaliableSize() and obtainData() return 0 until a start has created the buffer.
 */
package com.cydetec.sdk.audio_engine.audio;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.Process;

import com.cydetec.common.log.Logg;
import com.cydetec.sdk.audio_engine.constant.Default;
import com.cydetec.sdk.audio_engine.util.AudioUtil;
import com.cydetec.sdk.audio_engine.util.CircleBuffer;
import com.cydetec.soundlib.Log;

public final class PcmRecorder implements AudioSource {

    private final static String TAG = "PcmRecorder";
    private int sampleRate;
    private int sampleFmt;
    private int audioChannels;
    /**
     * Lock for isStoping, read through isStoping() by the loop. It is separate from the lock on
     * this, which stop() and the thread's exit step use for their wait/notify handshake.
     */
    private Object mutex;
    private volatile boolean isRecording;
    private volatile boolean isStoping;
    /**
     * Set by stop(true) before it waits, so the exiting read thread knows to call notify().
     */
    private boolean isWaitingStop;
    private CircleBuffer circleBuffer;
    private AudioRecord recordInstance;
    private boolean isAvaliable = false;
    /**
     * Byte size given to the AudioRecord built in findAvailable(); the isFound() fallback uses the
     * platform minimum instead.
     */
    private int cacheBufferSize;
    private AudioRecorderListener listener = null;
    private PcmRecordListener mPcmRecordListener;

    /**
     * sampleFmt 0 selects 8-bit PCM and any other value 16-bit. Both settings may be replaced by
     * whatever isFound() settles on.
     */
    public PcmRecorder(int nSampleRate,int nSampleFmt,int nAudioChannel){
        sampleRate = nSampleRate;
        sampleFmt = nSampleFmt;
        audioChannels = nAudioChannel;
        mutex = new Object();
    }

    /**
     * Same as the other constructor, plus a listener that receives start, data and stop callbacks
     * on the read thread.
     */
    public PcmRecorder(AudioRecorderListener listener,int nSampleRate,int nSampleFmt,int nAudioChannel) {
        this.listener = listener;
        sampleRate = nSampleRate;
        sampleFmt = nSampleFmt;
        audioChannels = nAudioChannel;
        mutex = new Object();
    }

    /**
     * notifyErr() is called on the read thread when the loop ends on an exception.
     */
    public void setMRecordAudioListener(PcmRecorder.PcmRecordListener mPcmRecordListener) {
        this.mPcmRecordListener = mPcmRecordListener;
    }

    /**
     * After start() this reports the rate actually opened, which isFound() may have changed.
     */
    @Override
    public int getSampleRate() {
        return sampleRate;
    }

    @Override
    public int getSampleFmt() {
        return sampleFmt;
    }

    @Override
    public int getAudioChannels() {
        return audioChannels;
    }

    private boolean isStoping() {
        synchronized (mutex) {
            return isStoping;
        }
    }

    @Override
    public boolean start() {
        // findAvailable() opens and starts recording on the caller's thread, so false means no
        // configuration could be started and no thread is created.
        if (findAvailable()) {
            // Set before the thread exists so that a stop() issued right after start() is not
            // dismissed as "not running".
            isRecording = true;
            new Thread(new Runnable() {
                @Override
                public void run() {
                    audioRecRun();
                }
            }).start();
            return true;
        } else {
            return false;
        }
    }

    private void audioRecRun() {
        Process.setThreadPriority(Process.THREAD_PRIORITY_URGENT_AUDIO);
        int blockSize = 2048;
        byte[] buffer = new byte[blockSize];
        int readSize;
        try {
            isRecording = true;
            if (listener != null) {
                listener.onAudioRecordStart(sampleRate, sampleFmt, audioChannels);
            }
            // The stop flag is checked before and after each blocking read, so a block returned
            // after a stop request is dropped, not delivered.
            while (!isStoping()) {
                readSize = recordInstance.read(buffer, 0, blockSize);
                if (isStoping()) {
                    break;//结束的信号
                }
                // The two AudioRecord error codes and any other negative count all end the loop
                // through the catch below; a count of 0 is only logged and still passed on with
                // length 0.
                if (readSize == AudioRecord.ERROR_INVALID_OPERATION) {
                    throw new IllegalStateException("read() returned AudioRecord.ERROR_INVALID_OPERATION");
                } else if (readSize == AudioRecord.ERROR_BAD_VALUE) {
                    throw new IllegalStateException("read() returned AudioRecord.ERROR_BAD_VALUE");
                } else if (readSize == 0) {
                    Logg.e(TAG,"read buffer size is : " + readSize);
                } else if (readSize < 0) {
                    Logg.e(TAG,"read buffer size is : " + readSize);
                    throw new IllegalStateException("read() returned positive num!");
                }
                // The listener receives the same array that the next read overwrites, so it must
                // copy what it keeps.
                if (listener != null) {
                    listener.onAudioData(buffer, readSize);
                }
                circleBuffer.write(buffer, readSize);
            }
        } catch (Exception e) {
            // Only this path clears isAvaliable; a normal stop leaves it true.
            isAvaliable = false;
            if(mPcmRecordListener != null){
                mPcmRecordListener.notifyErr();
            }
            e.printStackTrace();
            Logg.e(TAG,("audio read error:" + e.getMessage()));
        } finally {
            // Runs after both a normal stop and an error, so each run stops and releases the
            // recorder opened by start().
            recordInstance.stop();
            recordInstance.release();
        }

        if (listener != null) {
            listener.onAudioRecordStop();
        }

        // stop() holds this lock from its check until wait() releases it, so isWaitingStop is
        // already set here whenever a caller waits, and the notify cannot be missed.
        synchronized (this) {//在锁内复位状态，并唤醒等待中的 stop(true)
            isStoping = false;
            isRecording = false;
            if (isWaitingStop) {
                notify();
            }
        }
        Logg.i(TAG, "PcmRecorder thread stopped");
    }

    /**
     * With waitForFinish true the caller blocks until the read thread has released the recorder
     * and reset its flags; calls while idle or already stopping return at once.
     */
    public void stop(boolean waitForFinish) {
        synchronized (this) {
            synchronized (mutex) {
                if (isRecording == false || isStoping == true) {
                    Logg.i(TAG, "PcmRecorder thread is not runing");
                    return;
                }
                isStoping = true;
                mutex.notify();//需要唤醒wait状态的线程进行销毁
            }
            if (waitForFinish) {
                try {
                    isWaitingStop = true;
                    Logg.i(TAG, "waiting audio recording thread stop");
                    // An InterruptedException ends the wait early while the read thread may still
                    // be running.
                    this.wait();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public void clear(){
        if(circleBuffer != null){
            circleBuffer.clear();
        }
    }

    /**
     * Blocks until any running read thread exits, then empties the ring buffer.
     */
    @Override
    public void close() {
        stop(true);
        clear();
    }

    /**
     * Returns 0 without waiting when no start has created the buffer.
     */
    @Override
    public int avaliableSize(long timeout) {
        if(circleBuffer!=null){
            return circleBuffer.avaliableSize(timeout);
        }else{
            return 0;
        }

    }

    @Override
    public int obtainData(byte[] buffer, int size) {
        if(circleBuffer != null){
            return circleBuffer.read(buffer,size);
        }else {
            return 0;
        }
    }

    @Override
    public void signalAll() {
        if(circleBuffer != null){
            circleBuffer.signalAll();
        }
    }

    @Override
    public boolean isAvaliable() {
        return isAvaliable;
    }

    /**
     * Tries the requested configuration first. Bad parameters, no hardware answer, a recorder that
     * is not initialized or not recording, or any thrown error all fall through to isFound().
     */
    private boolean findAvailable(){
        int g_nRecorderChannels;
        int g_nRecorderBits;
        int     bitsPerSample;
        try {
            int channelCfg;
            int fmt;
            if(sampleFmt == 0){
                bitsPerSample = 8;
                fmt = AudioFormat.ENCODING_PCM_8BIT;
            }else{
                bitsPerSample = 16;
                fmt = AudioFormat.ENCODING_PCM_16BIT;
            }
            g_nRecorderChannels = audioChannels;
            g_nRecorderBits = bitsPerSample;
            // Only a count of 2 maps to stereo; any other value opens mono.
            channelCfg = (audioChannels == 2)? AudioFormat.CHANNEL_IN_STEREO:AudioFormat.CHANNEL_IN_MONO;
            int internalBufferSize = AudioUtil.getBufferSize(sampleRate,sampleFmt,audioChannels);
            if (AudioRecord.ERROR_BAD_VALUE == internalBufferSize) {
                Logg.i(TAG, "findAvailable invaild params!");
                return isFound();
            }
            else if (AudioRecord.ERROR == internalBufferSize) {
                Logg.i(TAG, "findAvailable Unable to query hardware!");
                return isFound();
            }
            // Pads the platform size to cover one 2048-byte read with room to spare: for 640,
            // 2048/640 = 3, so 640 × 6 = 3840; for 4096, 2048/4096 = 0, so 4096 × 3 = 12288.
            cacheBufferSize = internalBufferSize * (2048/internalBufferSize + 3);
            recordInstance = new AudioRecord(MediaRecorder.AudioSource.MIC, sampleRate, channelCfg, fmt, cacheBufferSize);
            int recorder_status = recordInstance.getState();
            Logg.i(TAG, "recorder status = " + recorder_status);
            if (recorder_status != AudioRecord.STATE_INITIALIZED)
                return isFound();
            recordInstance.startRecording();

            int recordingStatus = recordInstance.getRecordingState();
            Logg.i(TAG, "recorder recordingStatus = " + recordingStatus);
            // Once recording is confirmed, the ring buffer is sized to one second of audio, for
            // example 16000 Hz mono 16-bit gives 16000 × 1 × 2 = 32000 bytes.
            if (recordingStatus != AudioRecord.RECORDSTATE_RECORDING)
                return isFound();

            //缓冲区大小为一秒音频数据的字节数
            circleBuffer = new CircleBuffer(sampleRate*g_nRecorderChannels*(g_nRecorderBits/8));
            isAvaliable = true;
            return true;
        }
        catch (Throwable t) {
            Logg.e(TAG, "failed start record audio: " + t.getMessage());
            recordInstance = null;
            return isFound();
        }

    }

    /**
     * Loops over formats, then sample rates, then channel configs, and keeps the first combination
     * whose AudioRecord initializes and enters the recording state. The !found conditions end all
     * three loops after the break. Returns false if nothing works, and isAvaliable is then left as
     * it was.
     */
    private boolean isFound(){
        final int RECORDER_AUDIO_ENCODING = AudioFormat.ENCODING_PCM_16BIT;
        boolean found = false;
        for (int nFmtIndex = 0; !found && nFmtIndex < Default.formats.length; nFmtIndex++) {
            int fmt = Default.formats[nFmtIndex];
            for (int nRateComboIndex = 0; !found && nRateComboIndex < Default.sampleRates.length; nRateComboIndex++) {
                int rate = Default.sampleRates[nRateComboIndex];
                for (int nChannelComboIndex = 0; !found && nChannelComboIndex < Default.configs.length; nChannelComboIndex++) {
                    int config = Default.configs[nChannelComboIndex];
                    Logg.i(TAG, "Trying to create AudioRecord use: " + fmt + "/" + config + "/" + rate);
                    int bufsize = AudioRecord.getMinBufferSize(rate, config, fmt);
                    Logg.i(TAG, "Bufsize: " + bufsize);

                    if (AudioRecord.ERROR_BAD_VALUE == bufsize) {
                        Logg.i(TAG, "invaild params!");
                        continue;
                    }
                    else if (AudioRecord.ERROR == bufsize) {
                        Logg.i(TAG,  "Unable to query hardware!");
                        continue;
                    }

                    try {
                        recordInstance = new AudioRecord(MediaRecorder.AudioSource.MIC, rate, config, fmt, bufsize);
                        int recorder_status = recordInstance.getState();
                        Logg.i(TAG, "isFound state = " + recorder_status);
                        if (recorder_status != AudioRecord.STATE_INITIALIZED)
                            continue;

                        recordInstance.startRecording();

                        int recordingStatus = recordInstance.getRecordingState();
                        Logg.i(TAG, "isFound recordingState = " + recordingStatus);
                        if (recordingStatus != AudioRecord.RECORDSTATE_RECORDING)
                            continue;
                        // Maps platform constants back to this class's codes: ENCODING_PCM_16BIT
                        // becomes 1 with 16 bits and any other format 0 with 8 bits, and
                        // CHANNEL_IN_STEREO becomes 2 while any other config becomes 1.
                        sampleRate = rate;
                        audioChannels = 1;
                        sampleFmt = 0;
                        int     bitsPerSample = 8;
                        if (fmt == RECORDER_AUDIO_ENCODING) {
                            sampleFmt = 1;
                            bitsPerSample = 16;
                        }
                        if (config == AudioFormat.CHANNEL_IN_STEREO)
                            audioChannels = 2;
                        //缓冲区大小为一秒音频数据的字节数
                        circleBuffer = new CircleBuffer(sampleRate*audioChannels*(bitsPerSample/8));
                        found = true;
                        isAvaliable = true;
                        break;
                    }
                    catch (IllegalStateException e) {
                        // Only IllegalStateException is caught here, and the search moves to the
                        // next combination.
                        Log.i(TAG, "Failed to set up recorder!");
                        recordInstance = null;
                        continue;
                    }
                }
            }
        }

        return found;
    }

    /**
     * Error callback kept separate from AudioRecorderListener, set through
     * setMRecordAudioListener().
     */
    public interface PcmRecordListener{
        void notifyErr();
    }
}
