package com.cydetec.sdk.push.service;

import android.content.Context;

import com.cydetec.sdk.push.event.GeTuiRegisterEvent;
import com.cydetec.sdk.push.util.LogUtil;

import com.igexin.sdk.GTIntentService;

import org.greenrobot.eventbus.EventBus;

/**
 * Receives what the Getui SDK hands the app: the client id it registered under goes to the
 * GeTuiPushClient (as a GeTuiRegisterEvent).
 */
public class GeTuiPushIntentService extends GTIntentService {
    private static final String TAG = "GeTuiPushIntentService";

    /**
     * A plain, non-sticky post: a GeTuiPushClient not yet registered on the default EventBus never
     * receives this id.
     */
    public void onReceiveClientId(Context context, String clientId) {
        LogUtil.i(TAG, "onReceiveClientId,clientId=" + clientId);
        EventBus.getDefault().post(new GeTuiRegisterEvent(clientId));
    }
}
