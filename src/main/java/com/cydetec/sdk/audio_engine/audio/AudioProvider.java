/*
 * Reads PCM from a list of AudioSources on a worker thread and delivers it in chunks to an
 * AudioListener, mixing the sources when there is more than one. create builds a provider whose
 * first source is a started PcmRecorder. start installs the listener and launches the thread, and
 * stop sets a volatile flag and wakes the thread. On each pass the worker drops unavailable
 * sources, takes a size from the sources' available byte counts, caps it and reads that much from
 * each source. When the loop ends it calls onAudioStop, closes the sources and releases the latch.
 */
package com.cydetec.sdk.audio_engine.audio;

import com.cydetec.common.log.Logg;
import com.cydetec.sdk.audio_engine.util.AudioUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CountDownLatch;

public class AudioProvider {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * The timeout passed to each source's avaliableSize on every pass of the loop.
     */
    private static final long dataWaitMillis = 200;
    /**
     * A new latch is created on each start. It is counted down once when the worker ends, whether
     * the loop finished normally or threw.
     */
    private CountDownLatch countDown;
    /**
     * Declared volatile so the worker sees the flag set by stop without taking the lock.
     */
    private volatile boolean isStopping;
    private AudioListener listener;
    private int audioChannels;
    private List<AudioSource> audioSources;
    private int sampleFmt;
    private int sampleRate;
    static final String TAG = "AudioProvider";

    public interface AudioListener {
        void onAudioData(byte[] pcmData, int size);

        void onAudioStop();

        void onError(int errno, String errMsg);

        void onStart(int sampleRate, int channelNum, int sampleFmt, int pcmBufferSize);
    }

    /**
     * A native routine called with the sample format, the mix buffer, one source's bytes, their
     * count and the per-source volume.
     */
    private static native int audioScale(int sampleFmt, byte[] mixBuffer, byte[] sourceData, int size, float volume);

    /**
     * If the recorder fails to start, notifyErr is raised and the provider is still returned, but
     * with no sources. In that case the worker finds nothing to read and only waits until stop is
     * called.
     */
    public static AudioProvider create(int sampleRate2, int sampleFmt2, int audioChannels2, PcmRecorder.PcmRecordListener recorderListener) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{new Integer(sampleRate2), new Integer(sampleFmt2), new Integer(audioChannels2), recorderListener}, (Object) null, changeQuickRedirect, true, 9442, new Class[]{Integer.TYPE, Integer.TYPE, Integer.TYPE, PcmRecorder.PcmRecordListener.class}, AudioProvider.class);
        if (proxy.isSupported) {
            return (AudioProvider) proxy.result;
        }
        PcmRecorder recorder = new PcmRecorder(sampleRate2, sampleFmt2, audioChannels2);
        recorder.setMRecordAudioListener(recorderListener);
        if (!recorder.start()) {
            Logg.e(TAG, "can't startup audio recorder");
            if (recorderListener != null) {
                recorderListener.notifyErr();
            }
            recorder = null;
        }
        AudioProvider audioProvider = new AudioProvider(sampleRate2, sampleFmt2, audioChannels2);
        if (recorder != null) {
            audioProvider.addAudioSource(recorder);
        }
        return audioProvider;
    }

    private AudioProvider(int sampleRate, int sampleFmt, int audioChannels) {
        this.audioSources = new ArrayList<>();
        this.sampleRate = sampleRate;
        this.sampleFmt = sampleFmt;
        this.audioChannels = audioChannels;
    }

    public int getSampleFmt() {
        return this.sampleFmt;
    }

    public int getSampleRate() {
        return this.sampleRate;
    }

    public int getAudioChannels() {
        return this.audioChannels;
    }

    /**
     * Uses contains, so adding a source that is already present does nothing.
     */
    public void addAudioSource(AudioSource audioSource) {
        if (!PatchProxy.proxy(new Object[]{audioSource}, this, changeQuickRedirect, false, 9443, new Class[]{AudioSource.class}, Void.TYPE).isSupported && !this.audioSources.contains(audioSource)) {
            this.audioSources.add(audioSource);
        }
    }

    public void removeAudioSource(AudioSource audioSource) {
        if (!PatchProxy.proxy(new Object[]{audioSource}, this, changeQuickRedirect, false, 9444, new Class[]{AudioSource.class}, Void.TYPE).isSupported && this.audioSources.contains(audioSource)) {
            this.audioSources.remove(audioSource);
        }
    }

    /**
     * Each call replaces the listener and the latch and starts a new thread running threadRun.
     */
    public void start(AudioListener listener2) {
        if (!PatchProxy.proxy(new Object[]{listener2}, this, changeQuickRedirect, false, 9445, new Class[]{AudioListener.class}, Void.TYPE).isSupported) {
            this.listener = listener2;
            this.countDown = new CountDownLatch(1);
            new Thread(new Runnable() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void run() {
                    if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9448, new Class[0], Void.TYPE).isSupported) {
                        AudioProvider.this.threadRun();
                    }
                }
            }).start();
        }
    }

    /**
     * Setting the flag inside the lock makes notifyAll legal. It also wakes the worker from its
     * wait(50) instead of letting the wait run out.
     */
    public void stop() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9446, new Class[0], Void.TYPE).isSupported) {
            synchronized (this) {
                Logg.i(TAG, "stop...");
                this.isStopping = true;
                notifyAll();
            }
        }
    }

    private void threadRun() {
        int lastKeptIndex;
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9447, new Class[0], Void.TYPE).isSupported) {
            // The provider's own settings are the defaults reported to onStart. Any PcmRecorder
            // source overrides them, and when several are present the last one in the list wins.
            // Every source is cleared before reading begins.
            int sampleRate_ = this.sampleRate;
            int chan = this.audioChannels;
            int aformat = this.sampleFmt;
            try {
                for (int sourceIndex = 0; sourceIndex < this.audioSources.size(); sourceIndex++) {
                    AudioSource audioSource = this.audioSources.get(sourceIndex);
                    if (audioSource != null) {
                        audioSource.clear();
                        if (audioSource instanceof PcmRecorder) {
                            sampleRate_ = audioSource.getSampleRate();
                            chan = audioSource.getAudioChannels();
                            aformat = audioSource.getSampleFmt();
                        }
                    }
                }
                // The cap is computed from the provider's own rate, format and channels, not from
                // the values a PcmRecorder may have overridden, plus 2048 bytes. It is reported to
                // onStart as pcmBufferSize.
                int noiseMax = AudioUtil.getBufferSize(this.sampleRate, this.sampleFmt, this.audioChannels) + 2048;
                if (this.listener != null) {
                    this.listener.onStart(sampleRate_, chan, aformat, noiseMax);
                }
                byte[] data = null;
                byte[] pcm = null;
                while (true) {
                    if (this.isStopping) {
                        break;
                    }
                    // When a source is removed, the index steps back by one so the element that
                    // shifts into that slot is checked next. For example, with [A, B, C] where B
                    // is unavailable, B is removed at index 1, lastKeptIndex becomes 0, and C is
                    // checked at index 1.
                    int checkIndex = 0;
                    while (checkIndex < this.audioSources.size()) {
                        AudioSource checkedSource = this.audioSources.get(checkIndex);
                        if (!checkedSource.isAvaliable()) {
                            this.audioSources.remove(checkedSource);
                            lastKeptIndex = checkIndex - 1;
                        } else {
                            lastKeptIndex = checkIndex;
                        }
                        checkIndex = lastKeptIndex + 1;
                    }
                    // read as much as the slowest source can deliver
                    int wannaSize = 0;
                    // Zero means "not yet set", so the result depends on order. Sizes [0, 100]
                    // give 100, because the second source replaces the unset 0. Sizes [100, 0]
                    // give 0, because 100 is greater than 0.
                    int sizeIndex = 0;
                    while (true) {
                        if (sizeIndex >= this.audioSources.size()) {
                            break;
                        } else if (this.isStopping) {
                            break;
                        } else {
                            AudioSource sizedSource = this.audioSources.get(sizeIndex);
                            if (sizedSource != null) {
                                int avaliable = sizedSource.avaliableSize(dataWaitMillis);
                                if (wannaSize == 0 || wannaSize > avaliable) {
                                    wannaSize = avaliable;
                                }
                            }
                            sizeIndex++;
                        }
                    }
                    if (this.isStopping) {
                        Logg.i(TAG, "has stopping...");
                        break;
                    } else if (wannaSize == 0) {
                        synchronized (this) {
                            try {
                                wait(50);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }
                    } else {
                        if (wannaSize > noiseMax) {
                            wannaSize = noiseMax;
                        }
                        if (data == null || data.length < wannaSize) {
                            // Rounds up to the next multiple of 4096 that is strictly above the
                            // needed size. For example, 5000 gives 8192 and 4096 also gives 8192.
                            // Buffers only grow and are reused across passes.
                            data = new byte[(((wannaSize + 4096) / 4096) * 4096)];
                        }
                        if (pcm == null || pcm.length < wannaSize) {
                            pcm = new byte[(((wannaSize + 4096) / 4096) * 4096)];
                        }
                        // Each source gets an equal share, so three sources are scaled by about
                        // 0.333 each.
                        float volume = 1.0f / ((float) this.audioSources.size());
                        // The mix buffer is cleared on every pass so no bytes from the previous
                        // pass remain in it.
                        Arrays.fill(pcm, (byte) 0);
                        int mixSize = 0;
                        int mixIndex = 0;
                        while (mixIndex < this.audioSources.size()) {
                            if (this.isStopping) {
                                break;
                            }
                            AudioSource mixedSource = this.audioSources.get(mixIndex);
                            if (mixedSource != null) {
                                // Every source reads into the same data buffer. With several
                                // sources, each read is scaled into pcm before the next source
                                // overwrites data. mixSize ends up as the longest read.
                                int rSize = mixedSource.obtainData(data, wannaSize);
                                if (rSize > 0 && this.audioSources.size() > 1) {
                                    audioScale(this.sampleFmt, pcm, data, rSize, volume);
                                }
                                if (mixSize < rSize) {
                                    mixSize = rSize;
                                }
                            }
                            mixIndex++;
                        }
                        // A single source is delivered straight from data without scaling. Nothing
                        // is delivered when every read returned zero or less.
                        byte[] out = this.audioSources.size() > 1 ? pcm : data;
                        if (this.listener != null && mixSize > 0) {
                            this.listener.onAudioData(out, mixSize);
                        }
                    }
                }
                // This stop path runs only when the loop ends normally. If an exception is caught,
                // onAudioStop is not called and the sources are not closed, but the latch is still
                // released.
                if (this.listener != null) {
                    this.listener.onAudioStop();
                }
                for (int closeIndex = 0; closeIndex < this.audioSources.size(); closeIndex++) {
                    AudioSource closedSource = this.audioSources.get(closeIndex);
                    if (closedSource != null) {
                        closedSource.close();
                    }
                }
                if (this.countDown != null && this.countDown.getCount() > 0) {
                    this.countDown.countDown();
                }
            } catch (Exception e) {
                e.printStackTrace();
                if (this.countDown != null && this.countDown.getCount() > 0) {
                    this.countDown.countDown();
                }
            } catch (Throwable th) {
                if (this.countDown != null && this.countDown.getCount() > 0) {
                    this.countDown.countDown();
                }
                throw th;
            }
        }
    }
}
