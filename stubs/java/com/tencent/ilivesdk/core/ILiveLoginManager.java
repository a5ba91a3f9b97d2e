/*
 * Stand-in for Tencent's old iLive SDK: ILiveLoginManager (com.tencent.ilivesdk), which no registry serves. The live-audio service is not
 * rebuilt: no login can reach the service, so nobody is ever logged in and
 * a login is answered with an error.
 */
package com.tencent.ilivesdk.core;

import com.tencent.ilivesdk.ILiveCallBack;
import com.tencent.ilivesdk.ServiceMissing;

public class ILiveLoginManager {
    public interface TILVBStatusListener {
        void onForceOffline(int errCode, String errMsg);
    }

    private static final ILiveLoginManager INSTANCE = new ILiveLoginManager();

    public static ILiveLoginManager getInstance() {
        return INSTANCE;
    }

    public void setUserStatusListener(TILVBStatusListener listener) {
    }

    public boolean isLogin() {
        return false;
    }

    public String getMyUserId() {
        return null;
    }

    public void iLiveLogin(String identifier, String userSig, ILiveCallBack callBack) {
        ServiceMissing.answer(callBack);
    }

    public void iLiveLogout(ILiveCallBack callBack) {
        ServiceMissing.answer(callBack);
    }
}
