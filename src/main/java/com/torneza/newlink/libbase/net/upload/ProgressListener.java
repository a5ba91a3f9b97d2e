package com.torneza.newlink.libbase.net.upload;

/**
 * The upload progress listener of com.torneza.newlink.httpservice under the name the progress
 * bodies here use.
 */
public interface ProgressListener extends com.torneza.newlink.httpservice.upload.interfaces.ProgressListener {
}
