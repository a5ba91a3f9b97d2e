/*
 * Receives Huawei push callbacks and feeds them into the SDK. A registration token is posted on
 * the default EventBus as a HuaweiRegisterEvent. A pass-through message is decoded from UTF-8 JSON
 * into a PushPayload and dispatched as a transmission. A notification open or button click clears
 * that notification and dispatches the first payload of its JSON list as a non-transmission.
 * Connection state changes are only logged, and each callback first offers itself to the Robust
 * PatchProxy.
 */
package com.cydetec.sdk.push.receiver;

import android.app.NotificationManager;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.huawei.hms.support.api.push.PushReceiver;
import com.cydetec.sdk.push.bean.PushPayload;
import com.cydetec.sdk.push.event.HuaweiRegisterEvent;
import com.cydetec.sdk.push.util.CollectionUtil;
import com.cydetec.sdk.push.util.JsonTools;
import com.cydetec.sdk.push.util.LogUtil;
import com.cydetec.sdk.push.util.PushUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 接收华为push的token、透传消息和通知栏点击事件
 */
public class HuaweiPushRevicer extends PushReceiver {
    public static final String TAG = "HuaweiPushRevicer";
    public static ChangeQuickRedirect changeQuickRedirect;

    //注册成功后，会收到Token，这个Token就是我们需要的华为push地址
    @Override
    public void onToken(Context context, String token, Bundle extras) {
        if (PatchProxy.proxy(new Object[]{context, token, extras}, this, changeQuickRedirect, false, 15527, new Class[]{Context.class, String.class, Bundle.class}, Void.TYPE).isSupported) {
            return;
        }
        // extras is read without a null check, so it must be non-null here; belongId is only
        // logged.
        String belongId = extras.getString("belongId");
        LogUtil.i(TAG, "belongId为:" + belongId);
        LogUtil.i(TAG, "Token为:" + token);
        // Subscribers of HuaweiRegisterEvent on the default bus receive the token; nothing else is
        // done with it here.
        EventBus.getDefault().post(new HuaweiRegisterEvent(token));
    }

    //通知消息：未安装华为HMS情况下，无法收到该消息
    //透传消息：服务器通过透传方式下发时才有;收到透传消息后，如果有弹框提醒用户等需求，需要在该回调中处理
    @Override
    public boolean onPushMsg(Context context, byte[] pushMsg, Bundle extras) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{context, pushMsg, extras}, this, changeQuickRedirect, false, 15528, new Class[]{Context.class, byte[].class, Bundle.class}, Boolean.TYPE);
        if (proxyResult.isSupported) {
            return (Boolean) proxyResult.result;
        }
        // Any exception thrown while decoding, parsing or dispatching is caught and printed, and
        // the result is false either way.
        try {
            String content = new String(pushMsg, "UTF-8");
            LogUtil.i(TAG, "收到PUSH透传消息,消息内容为:" + content);
            PushPayload pushPayload = JsonTools.fromJson(content, PushPayload.class);
            // true marks this as a pass-through message, unlike the notification-click path below,
            // which passes false.
            if (pushPayload != null)
                PushUtil.dispatchPush(pushPayload, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    // 连接状态改变回调
    @Override
    public void onPushState(Context context, boolean pushState) {
        if (PatchProxy.proxy(new Object[]{context, new Byte(pushState ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 15530, new Class[]{Context.class, Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        LogUtil.i("TAG", "Push连接状态为:" + pushState);
    }

    @Override
    public void onEvent(Context context, Event event, Bundle extras) {
        if (PatchProxy.proxy(new Object[]{context, event, extras}, this, changeQuickRedirect, false, 15529, new Class[]{Context.class, Event.class, Bundle.class}, Void.TYPE).isSupported) {
            return;
        }
        // The constant is on the left, so a null event skips handling instead of throwing.
        if (Event.NOTIFICATION_OPENED.equals(event) || Event.NOTIFICATION_CLICK_BTN.equals(event)) {
            int notifyId = extras.getInt("pushNotifyId", 0);
            LogUtil.i(TAG, "收到通知栏消息点击事件,notifyId:" + notifyId);
            // 0 is the default when the extra is missing, so no cancel is attempted then.
            if (0 != notifyId) {
                NotificationManager manager = (NotificationManager) context.getSystemService(
                        Context.NOTIFICATION_SERVICE);
                manager.cancel(notifyId);
            }
            String message = extras.getString("pushMsg");
            LogUtil.i(TAG, "收到通知栏消息点击事件,message:" + message);
            // A missing or empty pushMsg skips dispatch. Otherwise the anonymous TypeToken
            // subclass keeps the List<PushPayload> generic type for Gson, and only element 0 is
            // dispatched while the rest are ignored.
            if (!TextUtils.isEmpty(message)) {
                //解析message，分发第一条消息
                List<PushPayload> pushPayloadList = (List<PushPayload>) JsonTools.fromJson(message, new TypeToken<List<PushPayload>>() {
                }.getType());
                if (CollectionUtil.isNotEmpty(pushPayloadList)) {
                    PushUtil.dispatchPush(pushPayloadList.get(0), false);
                }
            }
        }
        // Runs for every event, handled or not, after this class's own work.
        super.onEvent(context, event, extras);
    }
}
