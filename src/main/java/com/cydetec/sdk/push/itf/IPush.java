/*
 * Contract for a push client: initialize it with a context and dependencies, optionally with a log
 * sink, then subscribe or unsubscribe, each with an optional BaseResponseInfo callback.
 */
package com.cydetec.sdk.push.itf;

import android.content.Context;

import com.cydetec.sdk.push.bean.BaseResponseInfo;
import com.cydetec.sdk.push.param.PushParam;

public interface IPush {

    void init(Context context, IPushSdkDependency dependency);

    void init(Context context, IPushSdkDependency pushSdkDependency, ILogDependency logDependency);

    void subscribePush(PushParam param);

    void subscribePush(PushParam param, CallBackListener<BaseResponseInfo> listener);

    void unSubscribePush();

    void unSubscribePush(CallBackListener<BaseResponseInfo> listener);
}
