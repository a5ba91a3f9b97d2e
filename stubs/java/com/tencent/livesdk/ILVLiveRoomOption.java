/*
 * Stand-in for Tencent's old iLive SDK: ILVLiveRoomOption (com.tencent.livesdk), which no registry serves. The live-audio service is not
 * rebuilt: the settings of a room, kept as given.
 */
package com.tencent.livesdk;

import com.tencent.ilivesdk.ILiveMemStatusLisenter;
import com.tencent.ilivesdk.core.ILiveRoomOption;

/**
 * In this stub the room settings are only stored, and no method reads them back, whereas the iLive
 * SDK applies them when a room is created or joined.
 */
public class ILVLiveRoomOption {
    private final String hostId;
    private ILiveRoomOption.onRoomDisconnectListener disconnectListener;
    private ILiveMemStatusLisenter memberStatusListener;
    private boolean highAudioQuality;
    private boolean imSupport;
    private int videoMode;
    private boolean autoMic;
    private boolean autoCamera;

    public ILVLiveRoomOption(String hostId) {
        this.hostId = hostId;
    }

    public ILVLiveRoomOption roomDisconnectListener(ILiveRoomOption.onRoomDisconnectListener listener) {
        disconnectListener = listener;
        return this;
    }

    public ILVLiveRoomOption setRoomMemberStatusLisenter(ILiveMemStatusLisenter listener) {
        memberStatusListener = listener;
        return this;
    }

    public ILVLiveRoomOption highAudioQuality(boolean high) {
        highAudioQuality = high;
        return this;
    }

    public ILVLiveRoomOption imsupport(boolean support) {
        imSupport = support;
        return this;
    }

    public ILVLiveRoomOption videoMode(int mode) {
        videoMode = mode;
        return this;
    }

    public ILVLiveRoomOption autoMic(boolean auto) {
        autoMic = auto;
        return this;
    }

    public ILVLiveRoomOption autoCamera(boolean auto) {
        autoCamera = auto;
        return this;
    }
}
