/*
 * Stand-in for Tencent's old iLive SDK: ILiveCallBack (com.tencent.ilivesdk), which no registry serves. The live-audio service is not
 * rebuilt: told how a request went.
 */
package com.tencent.ilivesdk;

public interface ILiveCallBack<T> {
    void onSuccess(T data);

    void onError(String module, int errCode, String errMsg);
}
