/*
 * Opens a video file with MediaMetadataRetriever, reads its duration, width and height as strings,
 * and converts them to numbers. It returns null when the file has no duration or when any step
 * throws a runtime exception, and it releases the retriever on every path out.
 */
package com.cydetec.sdk.chatui.camera.util;

import android.media.MediaMetadataRetriever;

/** Reads a video file's length and size. */
public class MediaMatedataParser {

    /**
     * Holds the result; width and height stay 0 when the file gives no value for them.
     */
    public static class VideoMatedata {
        /** Seconds, rounded up. */
        public long duration;
        public int width;
        public int height;
    }

    /** Null when the file is not a readable video. */
    public static VideoMatedata getVideoMatedata(String path) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            String duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            // With no duration, null is returned rather than a partly filled object.
            if (duration == null) return null;
            VideoMatedata meta = new VideoMatedata();
            // Milliseconds are rounded up to whole seconds: 1001 gives 2, 1000 gives 1 and 0 gives
            // 0.
            meta.duration = (Long.parseLong(duration) + 999) / 1000;
            String width = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
            String height = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
            meta.width = width == null ? 0 : Integer.parseInt(width);
            meta.height = height == null ? 0 : Integer.parseInt(height);
            return meta;
        } catch (RuntimeException e) {
            return null;
        } finally {
            try {
                // Runs after every return, including the early null. Its own failure is swallowed
                // so that it cannot replace the result.
                retriever.release();
            } catch (Exception ignored) {
                // nothing held
            }
        }
    }
}
