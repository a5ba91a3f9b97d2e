/*
 * Stand-in for Tencent's old iLive SDK: ILVLiveManager (com.tencent.livesdk), which no registry serves. The live-audio service is not
 * rebuilt: rooms cannot be created or joined; each request is answered
 * with an error on the main thread (the call itself returns 0, accepted).
 */
package com.tencent.livesdk;

import com.tencent.ilivesdk.ILiveCallBack;
import com.tencent.ilivesdk.ServiceMissing;

public class ILVLiveManager {
    private static final ILVLiveManager INSTANCE = new ILVLiveManager();

    public static ILVLiveManager getInstance() {
        return INSTANCE;
    }

    public void init(ILVLiveConfig config) {
    }

    public int createRoom(int roomId, ILVLiveRoomOption option, ILiveCallBack callBack) {
        ServiceMissing.answer(callBack);
        return 0;
    }

    public int joinRoom(int roomId, ILVLiveRoomOption option, ILiveCallBack callBack) {
        ServiceMissing.answer(callBack);
        return 0;
    }

    public void quitRoom(ILiveCallBack callBack) {
        ServiceMissing.answer(callBack);
    }
}
