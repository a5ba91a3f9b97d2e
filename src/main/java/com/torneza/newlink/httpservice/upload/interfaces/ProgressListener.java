package com.torneza.newlink.httpservice.upload.interfaces;

/**
 * Progress of a request body being written: bytes so far, total bytes (-1 if unknown), and
 * whether it is done.
 */
public interface ProgressListener {
    /**
     * done is true only when currentBytes equals a known contentLength.
     */
    void onProgress(long currentBytes, long contentLength, boolean done);
}
