/*
 * Stand-in for Huawei HMS 2 push's ConnectionResult (com.huawei.hms), which no registry serves. The push service is not rebuilt:
 * why a connection to the service failed.
 */
package com.huawei.hms.api;

public class ConnectionResult {
    /** The service is not on this device. */
    public static final int SERVICE_MISSING = 1;

    private final int errorCode;

    public ConnectionResult(int errorCode) {
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
