package com.cydetec.sdk.audio_engine.util;

/**
 * Conversions of PCM buffers.
 */
public class ArrayUtil {
    /** size bytes of little-endian 16-bit PCM as size / 2 samples. */
    public static short[] bytes2shorts(byte[] bytes, int size) {
        short[] shorts = new short[size / 2];
        for (int i = 0; i < shorts.length; i++) {
            // The low byte is masked to stay unsigned and the high byte keeps its sign, so the
            // bytes 0x34, 0x12 give 0x1234. An odd last byte is dropped.
            shorts[i] = (short) ((bytes[2 * i] & 0xff) | (bytes[2 * i + 1] << 8));
        }
        return shorts;
    }
}
