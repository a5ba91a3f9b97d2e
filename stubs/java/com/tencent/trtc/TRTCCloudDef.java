/*
 * Stand-in for Tencent TRTC's TRTCCloudDef (com.tencent.trtc), which no registry serves: the audio routes and the
 * plain data types the app fills or receives.
 */
package com.tencent.trtc;

import java.util.ArrayList;

public class TRTCCloudDef {
    public static final int TRTC_AUDIO_ROUTE_SPEAKER = 0;
    public static final int TRTC_AUDIO_ROUTE_EARPIECE = 1;

    public static class TRTCParams {
        public int sdkAppId;
        public String userId;
        public String userSig;
        public int roomId;
        public String businessInfo;
    }

    public static class TRTCMixUser {
        public String userId;
        public int zOrder;
        public boolean pureAudio;
    }

    public static class TRTCTranscodingConfig {
        public int appId;
        public int bizId;
        public int videoWidth;
        public int videoHeight;
        public int videoGOP;
        public int videoFramerate;
        public int videoBitrate;
        public int audioSampleRate;
        public int audioBitrate;
        public int audioChannels;
        public ArrayList<TRTCMixUser> mixUsers;
    }

    public static class TRTCVolumeInfo {
        public String userId;
        public int volume;
    }

    public static class TRTCQuality {
        public String userId;
        public int quality;
    }

    /**
     * This has no fields in this stub, unlike TRTC's, which reports the tested server and its
     * quality.
     */
    public static class TRTCSpeedTestResult {
    }
}
