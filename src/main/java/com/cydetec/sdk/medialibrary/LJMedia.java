/*
 * Declares JNI entry points into the native ljmedia-lib library, which is loaded once when the
 * class is first initialized. Each Opus or Ogg encoder is created first, then fed PCM through the
 * returned long session handle, then destroyed with that same handle.
 */
package com.cydetec.sdk.medialibrary;

import com.meituan.robust.ChangeQuickRedirect;

public class LJMedia {
    public static ChangeQuickRedirect changeQuickRedirect;

    static {
        System.loadLibrary("ljmedia-lib");
    }

    /**
     * encode
     */
    public static native long _createOpusEncoder(
            int sampleRate, int channels, int bitRate, int complexity);

    public static native int _encodeOpus(long session, short[] pcm, int pcmLen, byte[] out);

    public static native void _destroyOpusEncoder(long session);

    public static native long _createOggEncoder(
            int sampleRate, int channels, int bitRate, int complexity, String out);

    public static native void _encodeOgg(long session, short[] pcm, int pcmLen);

    public static native void _destroyOggEncoder(long session);
}
