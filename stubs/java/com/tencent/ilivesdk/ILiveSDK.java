/*
 * Stand-in for Tencent's old iLive SDK: ILiveSDK (com.tencent.ilivesdk), which no registry serves. The live-audio service is not
 * rebuilt: the SDK's entry; its audio engine is kept locally.
 */
package com.tencent.ilivesdk;

import android.content.Context;

import com.tencent.ilivesdk.adapter.AudioEngine;
import com.tencent.ilivesdk.adapter.CommonConstants;

public class ILiveSDK {
    private static final ILiveSDK INSTANCE = new ILiveSDK();
    private final AudioEngine audioEngine = new AudioEngine();

    public static ILiveSDK getInstance() {
        return INSTANCE;
    }

    /**
     * Unlike the real SDK, which initializes itself here, this stub ignores every argument.
     */
    public void initSdk(Context context, int appId, int accountType) {
    }

    public void setChannelMode(CommonConstants.E_ChannelMode mode) {
    }

    public AudioEngine getAudioEngine() {
        return audioEngine;
    }
}
