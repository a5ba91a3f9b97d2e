package com.cydetec.sdk.push.util;

import android.text.TextUtils;

import com.cydetec.sdk.push.bean.NewPushBean;
import com.cydetec.sdk.push.bean.PushBean;
import com.cydetec.sdk.push.bean.PushPayload;
import com.cydetec.sdk.push.event.NotificationClickedEvent;
import com.google.gson.JsonObject;

import org.greenrobot.eventbus.EventBus;

/**
 * Turns what the phone makers' channels deliver into the SDK's push beans.
 */
public class PushUtil {
    /** The registration param the push server stores for a channel: {key: value} as JSON. */
    public static String getRegisterParam(String key, String value) {
        // ("token", "abc") gives {"token":"abc"}.
        JsonObject param = new JsonObject();
        param.addProperty(key, value);
        return param.toString();
    }

    /**
     * A pass-through message arrives as the push itself (shown or handed on by PushEventListener);
     * any other delivery is the user's click on a notification the channel already showed.
     */
    public static void dispatchPush(PushPayload payload, boolean isPassThrough) {
        if (payload == null) {
            return;
        }
        Object bean;
        // openType alone picks the bean kind; an empty string counts as absent.
        if (!TextUtils.isEmpty(payload.openType)) {
            NewPushBean newPushBean = new NewPushBean(payload.icon, payload.title, payload.content, payload.actionUrl,
                    payload.openType, payload.rpcid, payload.statisKey, payload.soundName);
            // A click is posted wrapped, so subscribers of the bean type itself see only
            // pass-through arrivals.
            bean = isPassThrough ? newPushBean : new NotificationClickedEvent(newPushBean);
        } else {
            PushBean pushBean = new PushBean(payload.title, payload.content, payload.type, payload.data, payload.rpcid,
                    payload.soundName);
            bean = isPassThrough ? pushBean : new NotificationClickedEvent(pushBean);
        }
        // One post per delivery; an event type with no subscriber is dropped.
        EventBus.getDefault().post(bean);
    }
}
