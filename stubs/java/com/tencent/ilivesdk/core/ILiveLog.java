/*
 * Stand-in for Tencent's old iLive SDK: ILiveLog (com.tencent.ilivesdk), which no registry serves. The live-audio service is not
 * rebuilt: the SDK's log switch.
 */
package com.tencent.ilivesdk.core;

public class ILiveLog {
    private ILiveLog() {
    }

    /**
     * This stub ignores the flag, unlike the SDK, where it switches log printing.
     */
    public static void setLogPrint(boolean print) {
    }
}
