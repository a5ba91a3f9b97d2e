/*
 * Holds at most one channel client and the param it was registered with. registerPush stores the
 * param and initialises PushNetManager, then drops any earlier client. It picks the first client
 * in the order Huawei, OPPO, Getui whose isSupportPush passes; Getui is the fallback and is used
 * without a check. Once the channel answers, the shared callback runs bindPush, which posts the
 * registration to the push server. unregisterPush stops the client and unbinds every method. Both
 * server calls go through send, which runs the request on an IO thread and reports on the main
 * thread.
 */
package com.cydetec.sdk.push.client;

import android.content.Context;
import android.os.Build;

import com.cydetec.sdk.push.bean.BaseResponseInfo;
import com.cydetec.sdk.push.bean.PushRegisterBean;
import com.cydetec.sdk.push.itf.CallBackListener;
import com.cydetec.sdk.push.net.PushNetManager;
import com.cydetec.sdk.push.net.api.PushApi;
import com.cydetec.sdk.push.param.PushMethodType;
import com.cydetec.sdk.push.param.PushParam;
import com.cydetec.sdk.push.util.LogUtil;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Subscribes this phone to offline pushes: registers with the phone maker's channel (Huawei or OPPO
 * where the system is theirs, Getui elsewhere), then binds the registration to the user on the push
 * server; unsubscribing unbinds every channel and stops the client.
 */
public class PushClientDelegate {
    private static final String TAG = "PushClientDelegate";
    /**
     * 7 * 24 * 60 * 60 = 604800, the number of seconds in seven days; both bind and unbind send
     * it.
     */
    private static final long PUSH_TIMEOUT = 7 * 24 * 60 * 60L;

    private final Context mContext;
    private IPushClient mPushClient;
    /**
     * Kept so that unregisterPush can unbind with the same identity; null means nothing is
     * subscribed.
     */
    private PushParam mPushParam;

    public PushClientDelegate(Context context) {
        mContext = context;
    }

    public void registerPush(final PushParam pushParam, final CallBackListener<BaseResponseInfo> listener) {
        mPushParam = pushParam;
        // Must come before any channel can answer, because bindPush takes its API from this
        // manager.
        PushNetManager.getInstance().init(pushParam);
        if (mPushClient != null) {
            // Registering again first unregisters the earlier channel, so that only one channel
            // stays active.
            mPushClient.unregisterPushClient();
        }
        // Shared by whichever channel is picked: a registration leads straight to the server bind,
        // and a failure goes to the caller without a bind.
        CallBackListener<PushRegisterBean> onRegistered = new CallBackListener<PushRegisterBean>() {
            @Override
            public void onResponse(PushRegisterBean bean) {
                bindPush(pushParam, bean, listener);
            }

            @Override
            public void onError(Exception e) {
                LogUtil.e(TAG, "push client register error", e);
                if (listener != null) {
                    listener.onError(e);
                }
            }
        };
        // Order decides the channel: a phone that supports Huawei never reaches OPPO or Getui.
        mPushClient = new HuaweiPushClient(mContext, onRegistered);
        if (!mPushClient.isSupportPush()) {
            mPushClient = new OppoPushClient(mContext, onRegistered);
        }
        if (!mPushClient.isSupportPush()) {
            mPushClient = new GeTuiPushClient(mContext, onRegistered);
        }
        mPushClient.registerPushClient();
    }

    private void bindPush(PushParam param, PushRegisterBean bean, CallBackListener<BaseResponseInfo> listener) {
        PushApi api = PushNetManager.getInstance().getPushApi();
        // The channel's method and param tell the server which channel to reach this phone
        // through; the phone's brand is sent along.
        send(api.bindPush(param.appId, param.appKey, param.ucid, param.token, param.deviceId, bean.method, bean.param,
                PushApi.PUSH_RPCID, PUSH_TIMEOUT, false, Build.BRAND), listener);
    }

    public void unregisterPush(CallBackListener<BaseResponseInfo> listener) {
        // Copied before the field is cleared below, so the unbind can still use the subscribed
        // identity.
        PushParam param = mPushParam;
        if (mPushClient != null) {
            mPushClient.unregisterPushClient();
            mPushClient.clear();
            mPushClient = null;
        }
        mPushParam = null;
        // Nothing was registered, or it was already unregistered: the caller gets an error and no
        // request is sent.
        if (param == null) {
            if (listener != null) {
                listener.onError(new IllegalStateException("push is not subscribed"));
            }
            return;
        }
        PushApi api = PushNetManager.getInstance().getPushApi();
        // Unbinds all methods and params, not only the channel that is active now.
        send(api.unBindPush(param.appId, param.appKey, param.ucid, param.token, param.deviceId, PushMethodType.ALL,
                PushApi.PUSH_PARAM_ALL, PushApi.PUSH_RPCID, PUSH_TIMEOUT, false), listener);
    }

    /** errno 0 goes to onResponse; any other errno or a failed request to onError. */
    private static void send(Observable<BaseResponseInfo> call, final CallBackListener<BaseResponseInfo> listener) {
        call.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    if (listener == null) {
                        return;
                    }
                    if (response != null && response.errno == 0) {
                        listener.onResponse(response);
                    } else {
                        // With a non-zero errno the server's error text becomes the message; a
                        // null response is reported as "empty response".
                        listener.onError(new Exception(response == null ? "empty response" : response.error));
                    }
                }, throwable -> {
                    LogUtil.e(TAG, "push bind error", throwable);
                    if (listener != null) {
                        // The listener takes an Exception, so any other Throwable is wrapped in
                        // one.
                        listener.onError(throwable instanceof Exception ? (Exception) throwable : new Exception(throwable));
                    }
                });
    }
}
