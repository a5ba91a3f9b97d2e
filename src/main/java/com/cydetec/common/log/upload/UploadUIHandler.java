package com.cydetec.common.log.upload;

/** UI side of a log upload. */
public interface UploadUIHandler {
    void uploadFailed(boolean isCrash);

    void uploadSuccess(boolean isCrash);

    void uploadFinish(boolean isCrash);
}
