/*
 * Stand-in for Tencent's old iLive SDK: ILiveRoomOption (com.tencent.ilivesdk), which no registry serves. The live-audio service is not
 * rebuilt: room settings; only the disconnect listener type is used.
 */
package com.tencent.ilivesdk.core;

public class ILiveRoomOption {
    public interface onRoomDisconnectListener {
        void onRoomDisconnect(int errCode, String errMsg);
    }
}
