package com.cydetec.sdk.audio_engine.util;

/**
 * A fixed-size ring of bytes between the recording thread (write) and the reader (read). When the
 * writer gets a full ring ahead, the oldest bytes are overwritten.
 */
public class CircleBuffer {
    private final byte[] mBuffer;
    private int mReadPos;
    private int mSize;

    public CircleBuffer(int capacity) {
        // At least one byte, so the modulo in write and read never divides by zero.
        mBuffer = new byte[Math.max(1, capacity)];
    }

    public synchronized void write(byte[] data, int length) {
        for (int i = 0; i < length; i++) {
            // The slot just past the last buffered byte.
            mBuffer[(mReadPos + mSize) % mBuffer.length] = data[i];
            if (mSize < mBuffer.length) {
                mSize++;
            } else {
                // The ring is full, so this byte took the oldest byte's slot. Reading now starts
                // one later, and mSize stays at capacity.
                mReadPos = (mReadPos + 1) % mBuffer.length;
            }
        }
        // Wakes a reader waiting in avaliableSize.
        notifyAll();
    }

    /** Copies up to size buffered bytes into buffer and returns how many it copied. */
    public synchronized int read(byte[] buffer, int size) {
        int count = Math.min(Math.min(size, buffer.length), mSize);
        for (int i = 0; i < count; i++) {
            buffer[i] = mBuffer[mReadPos];
            mReadPos = (mReadPos + 1) % mBuffer.length;
        }
        mSize -= count;
        return count;
    }

    /** The number of buffered bytes, waiting up to timeout ms for some to arrive when there are none. */
    public synchronized int avaliableSize(long timeout) {
        // wait can also return on timeout or spuriously, so the returned size may still be 0.
        if (mSize == 0 && timeout > 0) {
            try {
                wait(timeout);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        return mSize;
    }

    public synchronized void clear() {
        mReadPos = 0;
        mSize = 0;
    }

    /** Wakes a reader waiting in avaliableSize. */
    public synchronized void signalAll() {
        notifyAll();
    }
}
