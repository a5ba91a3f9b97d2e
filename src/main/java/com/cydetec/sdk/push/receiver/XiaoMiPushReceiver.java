/*
 * Receives Xiaomi push callbacks and routes them into the SDK. Registration results are posted as
 * the raw MiPushCommandMessage on the default EventBus. Pass-through messages and notification
 * clicks both go through dispatchPush, which decodes the URL-encoded JSON content into a
 * PushPayload and dispatches it with a flag telling the two apart. Arrivals and command results
 * are only logged. Permission requests are forwarded to the IPushSdkDependency held by PushManager
 * when one is available, and each callback first offers itself to the Robust PatchProxy.
 */
package com.cydetec.sdk.push.receiver;

import android.content.Context;
import android.text.TextUtils;

import com.cydetec.sdk.push.PushManager;
import com.cydetec.sdk.push.bean.PushPayload;
import com.cydetec.sdk.push.itf.IPushSdkDependency;
import com.cydetec.sdk.push.util.JsonTools;
import com.cydetec.sdk.push.util.LogUtil;
import com.cydetec.sdk.push.util.PushUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.xiaomi.mipush.sdk.MiPushCommandMessage;
import com.xiaomi.mipush.sdk.MiPushMessage;
import com.xiaomi.mipush.sdk.PushMessageReceiver;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

import org.greenrobot.eventbus.EventBus;

public class XiaoMiPushReceiver extends PushMessageReceiver {
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final String TAG = XiaoMiPushReceiver.class.getSimpleName();

    @Override
    public void onReceiveRegisterResult(Context context, MiPushCommandMessage message) {
        if (PatchProxy.proxy(new Object[]{context, message}, this, changeQuickRedirect, false, 15533, new Class[]{Context.class, MiPushCommandMessage.class}, Void.TYPE).isSupported) {
            return;
        }
        LogUtil.i(TAG, "onReceiveRegisterResult,miPushCommandMessage=\n" + JsonTools.toPrettyJsonString(message));
        // The message itself is the event, so subscribers must register for MiPushCommandMessage
        // to get the result.
        EventBus.getDefault().post(message);
    }

    @Override
    public void onReceivePassThroughMessage(Context context, MiPushMessage message) {
        if (PatchProxy.proxy(new Object[]{context, message}, this, changeQuickRedirect, false, 15534, new Class[]{Context.class, MiPushMessage.class}, Void.TYPE).isSupported) {
            return;
        }
        LogUtil.i(TAG, "onReceivePassThroughMessage,miPushMessage=\n" + JsonTools.toPrettyJsonString(message));
        // true marks a pass-through delivery; the click handler passes false.
        dispatchPush(message, true);
    }

    @Override
    public void onNotificationMessageClicked(Context context, MiPushMessage message) {
        if (PatchProxy.proxy(new Object[]{context, message}, this, changeQuickRedirect, false, 15535, new Class[]{Context.class, MiPushMessage.class}, Void.TYPE).isSupported) {
            return;
        }
        LogUtil.i(TAG, "onNotificationMessageClicked,miPushMessage=\n" + JsonTools.toPrettyJsonString(message));
        dispatchPush(message, false);
    }

    @Override
    public void onNotificationMessageArrived(Context context, MiPushMessage message) {
        if (PatchProxy.proxy(new Object[]{context, message}, this, changeQuickRedirect, false, 15536, new Class[]{Context.class, MiPushMessage.class}, Void.TYPE).isSupported) {
            return;
        }
        // Nothing is dispatched on arrival; only a click on the notification reaches dispatchPush.
        LogUtil.i(TAG, "onNotificationMessageArrived,miPushMessage=\n" + JsonTools.toPrettyJsonString(message));
    }

    @Override
    public void onCommandResult(Context context, MiPushCommandMessage message) {
        if (PatchProxy.proxy(new Object[]{context, message}, this, changeQuickRedirect, false, 15537, new Class[]{Context.class, MiPushCommandMessage.class}, Void.TYPE).isSupported) {
            return;
        }
        LogUtil.i(TAG, "onCommandResult,miPushCommandMessage=\n" + JsonTools.toPrettyJsonString(message));
    }

    @Override
    public void onRequirePermissions(Context context, String[] permissions) {
        if (PatchProxy.proxy(new Object[]{context, permissions}, this, changeQuickRedirect, false, 15538, new Class[]{Context.class, String[].class}, Void.TYPE).isSupported) {
            return;
        }
        IPushSdkDependency pushSdkDependency = PushManager.getInstance().getPushSdkDependency();
        // With no dependency available from PushManager, the permission request is dropped.
        if (pushSdkDependency == null) {
            return;
        }
        pushSdkDependency.onRequirePermissions(context, permissions);
    }

    /**
     * Shared by the pass-through and click paths; it returns without dispatching on a null
     * message, null content or an unparsed payload.
     */
    private void dispatchPush(MiPushMessage miPushMessage, boolean isTransmissionMessage) {
        if (PatchProxy.proxy(new Object[]{miPushMessage, new Byte(isTransmissionMessage ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 15539, new Class[]{MiPushMessage.class, Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        if (miPushMessage == null) {
            return;
        }
        try {
            String messageTitle = miPushMessage.getTitle();
            String messageDescription = miPushMessage.getDescription();
            // The content, not the title or description, carries the payload JSON in URL-encoded
            // form.
            String url = miPushMessage.getContent();
            if (url == null) {
                return;
            }
            // A malformed % escape raises IllegalArgumentException and the message is dropped;
            // "+" decodes to a space.
            String messageContent = URLDecoder.decode(url, "UTF-8");
            LogUtil.i(TAG, messageContent);
            // For example, content "%7B%7D" decodes to "{}", which is then parsed into a
            // PushPayload.
            PushPayload pushPayload = JsonTools.fromJson(messageContent, PushPayload.class);
            if (pushPayload == null) {
                return;
            }
            // The message title and description replace the payload's title and content only when
            // non-empty, so values from the JSON survive an empty notification text.
            if (!TextUtils.isEmpty(messageTitle)) {
                pushPayload.title = messageTitle;
            }
            if (!TextUtils.isEmpty(messageDescription)) {
                pushPayload.content = messageDescription;
            }
            PushUtil.dispatchPush(pushPayload, isTransmissionMessage);
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            e.printStackTrace();
        }
    }

}
