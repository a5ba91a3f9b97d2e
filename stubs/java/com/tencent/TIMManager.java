/*
 * Stand-in for Tencent's old iLive SDK: TIMManager (com.tencent), which no registry serves. The live-audio service is not
 * rebuilt: the IM SDK's manager; there is no reporting to turn off.
 */
package com.tencent;

public class TIMManager {
    private static final TIMManager INSTANCE = new TIMManager();

    public static TIMManager getInstance() {
        return INSTANCE;
    }

    public void disableBeaconReport() {
    }
}
