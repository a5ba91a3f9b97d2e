/*
 * Stand-in for Tencent's old iLive SDK: ILiveRoomManager (com.tencent.ilivesdk), which no registry serves. The live-audio service is not
 * rebuilt: there is no room, so stream requests are answered with an
 * error and the rest does nothing.
 */
package com.tencent.ilivesdk.core;

import com.tencent.ilivesdk.ILiveCallBack;
import com.tencent.ilivesdk.ServiceMissing;
import com.tencent.ilivesdk.data.ILivePushRes;

public class ILiveRoomManager {
    private static final ILiveRoomManager INSTANCE = new ILiveRoomManager();

    public static ILiveRoomManager getInstance() {
        return INSTANCE;
    }

    public int enableMic(boolean enable) {
        return ServiceMissing.ERR_SERVICE_MISSING;
    }

    public void onPause() {
    }

    public void onResume() {
    }

    public void onDestory() {
    }

    public void startPushStream(ILivePushOption option, ILiveCallBack<ILivePushRes> callBack) {
        ServiceMissing.answer(callBack);
    }

    public void stopPushStream(long channelId, ILiveCallBack callBack) {
        ServiceMissing.answer(callBack);
    }

    public void quitRoom(ILiveCallBack callBack) {
        ServiceMissing.answer(callBack);
    }
}
