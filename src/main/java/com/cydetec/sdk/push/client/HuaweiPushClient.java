/*
 * Obtains an HMS push token. On EMUI, the constructor builds a HuaweiApiClient with the push API,
 * registerPushClient connects it, and onConnected requests a token. The result callback only logs;
 * the token itself arrives at onHuaweiPushRegistered as a HuaweiRegisterEvent. That handler wraps
 * the token in a PushRegisterBean tagged "huawei" and passes it to the callback. On other ROMs
 * mHuaweiApiClient stays null, so registerPushClient and unregisterPushClient do nothing.
 */
package com.cydetec.sdk.push.client;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.hms.api.ConnectionResult;
import com.huawei.hms.api.HuaweiApiClient;
import com.huawei.hms.support.api.client.PendingResult;
import com.huawei.hms.support.api.client.ResultCallback;
import com.huawei.hms.support.api.entity.push.TokenResp;
import com.huawei.hms.support.api.push.HuaweiPush;
import com.huawei.hms.support.api.push.TokenResult;
import com.cydetec.sdk.push.bean.PushRegisterBean;
import com.cydetec.sdk.push.event.HuaweiRegisterEvent;
import com.cydetec.sdk.push.itf.CallBackListener;
import com.cydetec.sdk.push.util.LogUtil;
import com.cydetec.sdk.push.util.PushUtil;
import com.cydetec.sdk.push.util.RomUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 华为push客户端
 * 连接成功后请求token，token通过HuaweiRegisterEvent回传
 */
public class HuaweiPushClient extends BasePushClient implements HuaweiApiClient.ConnectionCallbacks,
        HuaweiApiClient.OnConnectionFailedListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final String TAG = "HuaweiPushClient";
    /**
     * Null when the ROM is not EMUI, which is why register and unregister check it first.
     */
    private HuaweiApiClient mHuaweiApiClient;

    public HuaweiPushClient(Context context, CallBackListener<PushRegisterBean> callBack) {
        super(context, callBack);
        // Registered before the ROM check, so non-EMUI instances also receive HuaweiRegisterEvent.
        EventBus.getDefault().register(this);
        isSupportPush = RomUtil.isEmui();
        if (!isSupportPush) {
            return;
        }
        mHuaweiApiClient = new HuaweiApiClient.Builder(context)
                .addApi(HuaweiPush.PUSH_API)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .build();
    }

    @Override
    public void registerPushClient() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 15479, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // The isConnecting check keeps repeated calls from starting a second connection attempt
        // while one is in progress.
        if (mHuaweiApiClient != null && !mHuaweiApiClient.isConnecting()) {
            mHuaweiApiClient.connect();
        }
    }

    @Override
    public void unregisterPushClient() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 15480, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Only a connected client is disconnected; a client that is still connecting is left
        // alone.
        if (mHuaweiApiClient != null && mHuaweiApiClient.isConnected()) {
            mHuaweiApiClient.disconnect();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onHuaweiPushRegistered(HuaweiRegisterEvent event) {
        if (PatchProxy.proxy(new Object[]{event}, this, changeQuickRedirect, false, 15481, new Class[]{HuaweiRegisterEvent.class}, Void.TYPE).isSupported) {
            return;
        }
        // A null or empty token goes to onError and leaves mPushRegisterBean at its previous
        // value.
        if (TextUtils.isEmpty(event.token)) {
            this.mCallBack.onError(new Exception("Huawei push token is null!"));
            return;
        }
        this.mPushRegisterBean = new PushRegisterBean(PushUtil.getRegisterParam(PARAM_PUSH_KEY, event.token), "huawei");
        this.mCallBack.onResponse(this.mPushRegisterBean);
    }

    @Override
    public void onConnected() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 15482, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        LogUtil.i(TAG, "HuaweiApiClient 连接成功");
        LogUtil.i(TAG, "appId=" + mHuaweiApiClient.getAppID());
        LogUtil.i(TAG, "sessionId=" + mHuaweiApiClient.getSessionId());
        // A null pending result means there is nothing to wait for, so the method returns.
        PendingResult<TokenResult> tokenResultPendingResult = HuaweiPush.HuaweiPushApi.getToken(mHuaweiApiClient);
        if (tokenResultPendingResult == null) {
            return;
        }
        tokenResultPendingResult
                .setResultCallback(new ResultCallback<TokenResult>() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onResult(TokenResult result) {
                        if (PatchProxy.proxy(new Object[]{result}, this, changeQuickRedirect, false, 15485, new Class[]{TokenResult.class}, Void.TYPE).isSupported) {
                            return;
                        }
                        if (result == null) {
                            return;
                        }
                        TokenResp tokenRes = result.getTokenRes();
                        if (tokenRes == null) {
                            return;
                        }
                        int retCode = tokenRes.getRetCode();
                        // A retCode of 0 is only logged, because the token arrives through the
                        // event. Any other code is ignored here.
                        if (retCode == 0) {
                            LogUtil.i(TAG, "获取push token 成功，等待广播");
                        }
                    }
                });
    }

    @Override
    public void onConnectionSuspended(int cause) {
        if (PatchProxy.proxy(new Object[]{new Integer(cause)}, this, changeQuickRedirect, false, 15483, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        LogUtil.i(TAG, "HuaweiApiClient 连接断开");
        // Reconnects at once after a suspension. A successful reconnect runs onConnected again and
        // issues a fresh token request.
        mHuaweiApiClient.connect();
    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
        if (PatchProxy.proxy(new Object[]{connectionResult}, this, changeQuickRedirect, false, 15484, new Class[]{ConnectionResult.class}, Void.TYPE).isSupported) {
            return;
        }
        // The failure is only logged: the callback receives no error, and no retry is started
        // here.
        LogUtil.i(TAG, "HuaweiApiClient连接失败，错误码：" + connectionResult.getErrorCode());
    }
}
