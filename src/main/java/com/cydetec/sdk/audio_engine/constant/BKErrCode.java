/*
 * Error numbers and messages that the engine passes to onError when audio permission is missing or
 * a recording is already running.
 */
package com.cydetec.sdk.audio_engine.constant;

public interface BKErrCode {
    int ERRNO_PERMISSION = -16056320;
    String ERROR_PERMISSION_AUDO = "has no audio permission";
    int ERRNO_PERMISSION_AUDO = -16056319;

    int ERRNO_STATE = -16056320;
    String ERROR_STATE_HAS_START = "has been recording";
    int ERRNO_STATE_HAS_START = -16056319;

    int ERRNO_BASE = -16056320;
}
