/*
 * Handles vivo push callbacks. A notification click becomes a PushPayload dispatched as a
 * non-transmission, and a received registration id is posted on the default EventBus as a
 * VivoRegisterEvent. Each callback first offers itself to the Robust PatchProxy.
 */
package com.cydetec.sdk.push.receiver;

import android.content.Context;
import android.text.TextUtils;

import com.cydetec.sdk.push.bean.PushPayload;
import com.cydetec.sdk.push.event.VivoRegisterEvent;
import com.cydetec.sdk.push.util.JsonTools;
import com.cydetec.sdk.push.util.LogUtil;
import com.cydetec.sdk.push.util.PushUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.vivo.push.model.UPSNotificationMessage;
import com.vivo.push.sdk.OpenClientPushMessageReceiver;

import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class VivoPushReceiver extends OpenClientPushMessageReceiver {
    private static final String TAG = "VivoPushReceiver";
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * 接收通知点击回调
     * 参数UPSNotificationMessage,这是一个抽象的消息体，
     * 不同接入方式下消息体内容不同，
     * 此消息体各个字段为通用字段，可通过Map的key来做个性化定制
     **/
    @Override
    public void onNotificationMessageClicked(Context context, UPSNotificationMessage msg) {
        if (PatchProxy.proxy(new Object[]{context, msg}, this, changeQuickRedirect, false, 15531, new Class[]{Context.class, UPSNotificationMessage.class}, Void.TYPE).isSupported) {
            return;
        }
        if (msg == null) {
            return;
        }
        LogUtil.i(TAG, "onNotificationMessageClicked,message=" + JsonTools.toJson(msg));
        Map<String, String> params = msg.getParams();
        if (params == null) {
            return;
        }
        // The params map is turned into JSON and back, so each map key fills the PushPayload field
        // Gson maps to that name.
        PushPayload payload = JsonTools.fromJson(JsonTools.toJson(params), PushPayload.class);
        if (payload == null) {
            return;
        }
        //整理message的title和content信息
        String title = msg.getTitle();
        // The notification's own title and content override payload values only when non-empty.
        // For example, a payload title "A" from params and a message title "B" end as "B", while
        // an empty message title keeps "A".
        if (!TextUtils.isEmpty(title)) {
            payload.title = title;
        }
        String content = msg.getContent();
        if (!TextUtils.isEmpty(content)) {
            payload.content = content;
        }
        PushUtil.dispatchPush(payload, false);
    }

    /**
     * 接收vivo返回的regid
     *
     * @param context
     * @param regId   注册成功会返回regid；注册失败会返回null；
     */
    @Override
    public void onReceiveRegId(Context context, String regId) {
        if (PatchProxy.proxy(new Object[]{context, regId}, this, changeQuickRedirect, false, 15532, new Class[]{Context.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        // Posted even when regId is null, so subscribers see a failed registration as a null
        // registerId.
        EventBus.getDefault().post(new VivoRegisterEvent(regId));
    }
}
