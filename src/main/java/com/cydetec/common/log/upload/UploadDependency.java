package com.cydetec.common.log.upload;

import java.io.File;

/** Sends the zipped log file; supplied by the SDK that owns a server connection. */
public interface UploadDependency {
    /**
     * Implementations report the result through callback, with a null exception only on success.
     */
    void uploadLog(File file, UploadCallback callback);
}
