package com.cydetec.anchang.IMnew;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.cydetec.anchang.AppContext;
import com.cydetec.anchang.R;
import com.cydetec.anchang.activity.exhibition.ExhibitionListActivity;
import com.cydetec.anchang.activity.message.MessageActivity;
import com.cydetec.anchang.activity.message.MyChatActivity;
import com.cydetec.anchang.util.LogUtils;
import com.cydetec.common.log.Logg;
import com.cydetec.common.utils.base.StringUtil;
import com.cydetec.common.utils.json.JsonTools;
import com.cydetec.sdk.chatui.init.ChatUiSdk;
import com.cydetec.sdk.im.bean.IMPushInfo;
import com.cydetec.sdk.im.util.IMSchemaUtil;
import com.cydetec.sdk.push.bean.NewPushBean;
import com.cydetec.sdk.push.bean.PushBean;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * Process-wide singleton that turns IM pushes into system notifications.
 */
public class PushController {
    private static volatile PushController sInstance = null;
    private Context mContext;

    private PushController() {
        mContext = AppContext.getInstance();
    }

    public static PushController getInstance() {
        // Double-checked locking; the volatile field makes sure other threads never see a
        // half-built instance.
        if (sInstance == null) {
            synchronized (PushController.class) {
                if (sInstance == null) {
                    sInstance = new PushController();
                }
            }
        }
        return sInstance;
    }

    /**
     * 处理IM推送
     */
    public void handleIMPush(@NonNull final PushBean pushBean) {
        // Function-account pushes carry a bizType in data. Any other type is parsed as an
        // IMPushInfo chat push.
        if (pushBean.type.equals("lianjialinkac")) {
            Logg.e("imInit", "功能号推送");
            if (!TextUtils.isEmpty(pushBean.data)) {
                Intent messageIntent = new Intent(mContext, MessageActivity.class);
                String title = "未知";
                // Stays -1 with title "未知" when parsing fails or bizType is none of 400/600/410.
                int type = -1;
                int count = 0;
                try {
                    JSONObject object = JSON.parseObject(pushBean.data);
                    // getInteger returns an Integer, so a missing bizType throws on unboxing and
                    // lands in the catch.
                    if (object.getInteger("bizType") == 400) {//报备消息
                        type = 0;
                        title = "报备消息";
                        // The counters only grow, so the title shows the total number of pushes of
                        // this kind since the process started.
                        count = ++baobei_count;
                        messageIntent = new Intent(mContext, MessageActivity.class);
                        messageIntent.putExtra("type", type);
                    } else if (object.getInteger("bizType") == 600) {//业绩消息
                        type = 1;
                        title = "业绩消息";
                        count = ++yeji_count;
                        messageIntent = new Intent(mContext, MessageActivity.class);
                        messageIntent.putExtra("type", type);
                    } else if (object.getInteger("bizType") == 410) {//带看消息
                        type = 2;
                        title = "带看消息";
                        count = ++daikan_count;
                        messageIntent = new Intent(mContext, MessageActivity.class);
                        messageIntent.putExtra("type", type);

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                String mtitle = title;
                if (count > 1) {
                    mtitle += "(" + count + "条新消息)";
                }
                // Tag is the type and id is type+5 (5, 6, 7, or 4 for unknown), so each kind
                // replaces its own earlier notification.
                showNotification(messageIntent, mtitle, pushBean.desc, type + "", type + 5, 1);
            }
        } else {
            Logg.e("imInit", "推送");
            // A null or empty data string gives null, and the push is dropped.
            IMPushInfo imPushInfo = new Gson().fromJson(pushBean.data, IMPushInfo.class);
            if (imPushInfo != null) {
                ChatUiSdk.setIMPushInfo(imPushInfo);
                // equals is called on from_ucid, so a push without from_ucid throws here.
                if (imPushInfo.from_ucid.equals("ZHANTING_XIAOXI")) {
                    Intent exhibitionIntent = new Intent(mContext, ExhibitionListActivity.class);
                    exhibitionIntent.putExtra("convId", imPushInfo.conv_id);
                    int count = ++zhanting_count;
                    String mtitle = pushBean.title;
                    if (count > 1) {
                        mtitle += "(" + count + "条新消息)";
                    }
                    // Exhibition pushes share tag "3" and id 8, so each one replaces the previous
                    // one.
                    showNotification(exhibitionIntent, mtitle, pushBean.desc, "3", 8, 1);
                } else {
                    Intent intent = new Intent(mContext, MyChatActivity.class).putExtras(MyChatActivity.intent(mContext).convId(imPushInfo.conv_id).<android.os.Bundle>get());
                    if (intent != null) {
                        // Chat notifications use the conversation id as tag, so each conversation
                        // keeps its own notification.
                        showNotification(intent, pushBean.title, pushBean.desc, String.valueOf(imPushInfo.conv_id), 9, 1);
                    }
                }
            }
        }
    }

    /**
     * Takes a push with an action URL. IM schema URLs are rebuilt as an "im" PushBean and handed
     * to handleIMPush.
     */
    public void handleNewPush(@NonNull final NewPushBean pushBean) {
        if (StringUtil.isBlanks(pushBean.actionUrl)) {
            return;
        }
        if (IMSchemaUtil.isIMSchemaUri(pushBean.actionUrl)) {
            IMPushInfo imPushInfo = IMSchemaUtil.parserChatSchemaUri(Uri.parse(pushBean.actionUrl));
            if (imPushInfo != null) {
                PushController.getInstance().handleIMPush(new PushBean(pushBean.title,
                        pushBean.desc, "im", JsonTools.toJson(imPushInfo), pushBean.rpcid));
            }
        } else {
            // A non-IM URL gets an empty Intent, so tapping the notification opens nothing.
            showNotification(new Intent(), pushBean.title, pushBean.desc, pushBean.title, 9, 1);
        }
    }

    public int baobei_count = 0;
    public int daikan_count = 0;
    public int yeji_count = 0;
    public int zhanting_count = 0;
    String sendTime;
    String sendTime2;
    long sendTime3;

    private void showNotification(@NonNull Intent intent, @NonNull String title, @NonNull String content, String tag, int notificationId, int soundType) {
        Logg.e("imInit", "showNotification");
        // The request code is the notification id, and FLAG_UPDATE_CURRENT makes pushes of the
        // same kind refresh the extras of one PendingIntent.
        PendingIntent pendingIntent = PendingIntent.getActivity(mContext, notificationId, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        Notification notification = new NotificationCompat.Builder(mContext)
                .setWhen(System.currentTimeMillis())
                .setSmallIcon(R.drawable.icon)
                .setLargeIcon(BitmapFactory.decodeResource(mContext.getResources(), R.drawable.icon))
                .setContentTitle(title)//标题
                .setContentText(content)//内容
                .setTicker(title + ":" + content)//状态栏的滚动文字
                .setContentIntent(pendingIntent)//意图
                .setPriority(NotificationCompat.PRIORITY_HIGH)
                .setAutoCancel(true)
                .build();
        NotificationManager manager = (NotificationManager) mContext.getSystemService(mContext.NOTIFICATION_SERVICE);
        // 1 plays the bundled sound, 2 the default sound, and any other value gives no sound.
        // Vibration and lights are always added.
        if(soundType==1) {
            notification.sound = Uri.parse("android.resource://" + mContext.getPackageName() + "/" + R.raw.lai_xinxi);
        }else if(soundType==2){
            notification.defaults |= Notification.DEFAULT_SOUND;
        }
        notification.defaults |= Notification.DEFAULT_VIBRATE;
        notification.defaults |= Notification.DEFAULT_LIGHTS;
        //小米角标
        if (Build.MANUFACTURER.equalsIgnoreCase("Xiaomi")) {
            try {
                Field field = notification.getClass().getDeclaredField("extraNotification");
                Object extraNotification = field.get(notification);
                Method method = extraNotification.getClass().getDeclaredMethod("setMessageCount", new Class[]{int.class});
                LogUtils.e(AppContext.getInstance().msgUnreadCount + "");
                // Badge shows the stored unread count plus this new message.
                int msgUnreadCount = AppContext.getInstance().msgUnreadCount + 1;
                LogUtils.e(msgUnreadCount + "");
                method.invoke(extraNotification, msgUnreadCount);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Tag plus id decide which earlier notification is replaced.
        manager.notify(tag, notificationId, notification);
        Logg.e("imInit", "showNotification2");
    }

}
