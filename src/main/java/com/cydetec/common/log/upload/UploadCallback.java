package com.cydetec.common.log.upload;

/** Result of a log upload: e is null on success. */
public interface UploadCallback {
    /**
     * Receives the result of one uploadLog call; a non-null e reports the failure.
     */
    void onUploadFinished(Exception e);
}
