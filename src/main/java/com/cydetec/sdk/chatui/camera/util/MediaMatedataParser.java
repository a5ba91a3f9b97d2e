package com.cydetec.sdk.chatui.camera.util;

import android.media.MediaMetadataRetriever;

/**
 * Reads a video file's metadata (duration and frame size) with the platform's MediaMetadataRetriever.
 */
public class MediaMatedataParser {

    /** A video's duration in whole seconds (rounded up) and its frame size in pixels. */
    public static class VideoMatedata {
        public long duration;
        public int width;
        public int height;
    }

    /** Null when the file can't be read as a video. */
    public static VideoMatedata getVideoMatedata(String path) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            String duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            if (duration == null) {
                return null;
            }
            VideoMatedata matedata = new VideoMatedata();
            matedata.duration = (Long.parseLong(duration) + 999) / 1000;
            String width = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
            String height = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
            matedata.width = width != null ? Integer.parseInt(width) : 0;
            matedata.height = height != null ? Integer.parseInt(height) : 0;
            return matedata;
        } catch (RuntimeException e) {
            return null;
        } finally {
            try {
                retriever.release();
            } catch (Exception ignored) {
                // nothing left to free
            }
        }
    }
}
