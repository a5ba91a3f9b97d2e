/*
 * Registers with the GeTui SDK and waits for the client ID to arrive as a GeTuiRegisterEvent on
 * the default EventBus. The constructor subscribes this instance, and registerPushClient starts
 * the SDK services. onGeTuiPushRegistered turns a non-empty ID into a PushRegisterBean tagged
 * "getui" and reports it, or reports an error when the ID is empty. isSupportPush keeps the base
 * default of true.
 */
package com.cydetec.sdk.push.client;

import android.content.Context;
import android.text.TextUtils;

import com.igexin.sdk.PushManager;
import com.cydetec.sdk.push.bean.PushRegisterBean;
import com.cydetec.sdk.push.event.GeTuiRegisterEvent;
import com.cydetec.sdk.push.itf.CallBackListener;
import com.cydetec.sdk.push.service.GeTuiPushIntentService;
import com.cydetec.sdk.push.service.GeTuiPushService;
import com.cydetec.sdk.push.util.PushUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class GeTuiPushClient extends BasePushClient {
    public static ChangeQuickRedirect changeQuickRedirect;

    public GeTuiPushClient(Context context, CallBackListener<PushRegisterBean> callBack) {
        super(context, callBack);
        // Subscribing here, before registerPushClient can run, ensures the registration event
        // already has a receiver when it is posted.
        EventBus.getDefault().register(this);
    }

    @Override
    public void registerPushClient() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 15476, new Class[0], Void.TYPE).isSupported) {
            return;
        }

        // 注册 SDK 服务的入口
        PushManager.getInstance().initialize(this.mContext, GeTuiPushService.class);

        // 注册接收推送数据的 IntentService
        PushManager.getInstance().registerPushIntentService(this.mContext, GeTuiPushIntentService.class);
    }

    @Override
    public void unregisterPushClient() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 15477, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        PushManager.getInstance().stopService(this.mContext);
    }

    /**
     * Delivered on the main thread, so the callback runs there whatever thread posted the event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGeTuiPushRegistered(GeTuiRegisterEvent event) {
        if (PatchProxy.proxy(new Object[]{event}, this, changeQuickRedirect, false, 15478, new Class[]{GeTuiRegisterEvent.class}, Void.TYPE).isSupported) {
            return;
        }
        // A null or empty clientId goes to onError and leaves mPushRegisterBean unchanged.
        if (TextUtils.isEmpty(event.clientId)) {
            this.mCallBack.onError(new Exception("GeTui push clientId is null!"));
            return;
        }
        this.mPushRegisterBean = new PushRegisterBean(PushUtil.getRegisterParam(PARAM_PUSH_KEY, event.clientId), "getui");
        this.mCallBack.onResponse(this.mPushRegisterBean);
    }
}
