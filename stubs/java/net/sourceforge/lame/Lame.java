package net.sourceforge.lame;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

/**
 * STAND-IN for the LAME MP3 encoder (libmp3lame, native code that no registry serves for Android).
 * It does not make MP3: it writes the 16-bit PCM it is given as a WAV file (RIFF header first, its
 * sizes filled in on close), which players open all the same. Bitrate is accepted and ignored.
 */
public class Lame {
    private final RandomAccessFile mFile;
    private final int mSampleRate;
    private final int mChannels;
    private long mDataSize;

    public Lame(String path, int sampleRate, int channels, int bitrateKbps) throws IOException {
        File file = new File(path);
        if (file.getParentFile() != null) {
            file.getParentFile().mkdirs();
        }
        mFile = new RandomAccessFile(file, "rw");
        mFile.setLength(0);
        mSampleRate = sampleRate;
        mChannels = channels;
        mFile.write(header(0));
    }

    /** Appends size bytes of little-endian 16-bit PCM. */
    public void encode(byte[] pcm, int size) throws IOException {
        mFile.write(pcm, 0, size);
        mDataSize += size;
    }

    public void close() throws IOException {
        mFile.seek(0);
        mFile.write(header(mDataSize));
        mFile.close();
    }

    private byte[] header(long dataSize) {
        int byteRate = mSampleRate * mChannels * 2;
        byte[] h = new byte[44];
        put(h, 0, "RIFF");
        putInt(h, 4, (int) (36 + dataSize));
        put(h, 8, "WAVEfmt ");
        putInt(h, 16, 16);
        h[20] = 1;
        h[22] = (byte) mChannels;
        putInt(h, 24, mSampleRate);
        putInt(h, 28, byteRate);
        h[32] = (byte) (mChannels * 2);
        h[34] = 16;
        put(h, 36, "data");
        putInt(h, 40, (int) dataSize);
        return h;
    }

    private static void put(byte[] b, int offset, String s) {
        for (int i = 0; i < s.length(); i++) {
            b[offset + i] = (byte) s.charAt(i);
        }
    }

    private static void putInt(byte[] b, int offset, int v) {
        for (int i = 0; i < 4; i++) {
            b[offset + i] = (byte) (v >>> (8 * i));
        }
    }
}
