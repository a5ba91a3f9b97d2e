/*
 * Stand-in for Tencent's old iLive SDK: CommonConstants (com.tencent.ilivesdk), which no registry serves. The live-audio service is not
 * rebuilt: the channel modes.
 */
package com.tencent.ilivesdk.adapter;

public class CommonConstants {
    public enum E_ChannelMode {
        E_ChannelIMSDK
    }
}
