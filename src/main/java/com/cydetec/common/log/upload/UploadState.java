package com.cydetec.common.log.upload;

/**
 * Marks an uploader whose state codes (msg.what) are -1 failed, 0 started, 1 all files sent,
 * 2 one file sent.
 */
public interface UploadState {
}
