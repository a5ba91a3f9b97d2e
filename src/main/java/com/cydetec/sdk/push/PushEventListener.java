/*
 * Turns push messages posted on the default EventBus into system notifications and handles clicks
 * on them. Each instance registers itself with EventBus when it is built. Every arriving bean is
 * checked against the rpcids already seen and passed to every PushListener held by PushManager. It
 * is then either shown through handleNotificationPush and showNotification, or, for a NewPushBean
 * whose openType is not default or alert, handed to the dependency as pass-through. A
 * NotificationClickedEvent cancels the notification by the same tag and fixed id used to post it,
 * and clear() forgets the seen rpcids.
 */
package com.cydetec.sdk.push;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;

import com.cydetec.sdk.push.activity.CydetecPushClickActivity;
import com.cydetec.sdk.push.bean.NewPushBean;
import com.cydetec.sdk.push.bean.PushBean;
import com.cydetec.sdk.push.event.NotificationClickedEvent;
import com.cydetec.sdk.push.itf.IPushSdkDependency;
import com.cydetec.sdk.push.itf.PushListener;
import com.cydetec.sdk.push.util.JsonTools;
import com.cydetec.sdk.push.util.LogUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PushEventListener {
    public static ChangeQuickRedirect changeQuickRedirect;

    private static final String TAG = PushEventListener.class.getSimpleName();
    /**
     * Every notification is posted with this id, so untagged pushes replace one another and tagged
     * pushes are kept apart per tag.
     */
    public static final int NOTIFICATION_ID = 1;
    public static final String NOTIFICATION_CHANNEL_ID = "Push";
    private static final String NOTIFICATION_CHANNEL_NAME = "PushService";
    private static final String NOTIFICATION_CHANNEL_DESC = "PushService";

    private final Context mContext;
    private final NotificationManager mNotificationManager;
    private final IPushSdkDependency mPushSdkDependency;
    /**
     * Holds the rpcids of pushes already handled, in arrival order. It grows until clear() is
     * called, and each duplicate check is a linear scan.
     */
    private final List<String> mPushRecords;

    /**
     * Registering here means EventBus keeps this instance referenced and delivers to it until it
     * is unregistered, which PushManager does when init runs again.
     */
    public PushEventListener(Context context, IPushSdkDependency pushSdkDependency) {
        mContext = context;
        mPushSdkDependency = pushSdkDependency;
        mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        mPushRecords = new ArrayList<>();
        EventBus.getDefault().register(this);
    }

    /**
     * MAIN mode makes EventBus call this on the Android main thread whatever thread posted the
     * bean.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPushArrived(PushBean pushBean) {
        // Robust hot-fix hook: when a patch is loaded for this method, PatchProxy runs it and this
        // method returns without doing its own work.
        if (PatchProxy.proxy(new Object[]{pushBean}, this, changeQuickRedirect, false, 15455,
                new Class[]{PushBean.class}, void.class).isSupported) {
            return;
        }
        LogUtil.i(TAG, "onPushArrived,pushBean=\n" + JsonTools.toPrettyJsonString(pushBean));
        // Duplicates are matched by rpcid with equals. A null rpcid is recorded too, so after the
        // first one every later push with a null rpcid is dropped.
        if (mPushRecords.contains(pushBean.rpcid)) {
            LogUtil.i(TAG, "onPushArrived repeat and abandon!");
            return;
        }
        // The rpcid is recorded before the listeners run, so a redelivery is still dropped even if
        // a listener throws.
        mPushRecords.add(pushBean.rpcid);
        for (PushListener listener : PushManager.getInstance().getPushListeners()) {
            listener.onPushArrived(pushBean);
        }
        // Old-format pushes always take the notification path, subject only to the dependency's
        // intercept check.
        handleNotificationPush(pushBean);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPushArrived(NewPushBean pushBean) {
        if (PatchProxy.proxy(new Object[]{pushBean}, this, changeQuickRedirect, false, 15456,
                new Class[]{NewPushBean.class}, void.class).isSupported) {
            return;
        }
        LogUtil.i(TAG, "onPushArrived,pushBean=\n" + JsonTools.toPrettyJsonString(pushBean));
        if (mPushRecords.contains(pushBean.rpcid)) {
            LogUtil.i(TAG, "onPushArrived repeat and abandon!");
            return;
        }
        mPushRecords.add(pushBean.rpcid);
        for (PushListener listener : PushManager.getInstance().getPushListeners()) {
            listener.onPushArrived(pushBean);
        }
        // Matching is case-sensitive on the exact strings. A null openType makes the String switch
        // throw NullPointerException.
        switch (pushBean.openType) {
            case "default":
            case "alert":
                handleNotificationPush(pushBean);
                break;
            // 其他类型作为透传处理
            default:
                mPushSdkDependency.onReceivePassThroughPush(pushBean);
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNotificationClicked(NotificationClickedEvent event) {
        if (PatchProxy.proxy(new Object[]{event}, this, changeQuickRedirect, false, 15457,
                new Class[]{NotificationClickedEvent.class}, void.class).isSupported) {
            return;
        }
        // If both beans are set, both click callbacks run and the tag from newPushBean is the one
        // used.
        String notificationTag = null;
        if (event.pushBean != null) {
            notificationTag = mPushSdkDependency.getNotificationTag(event.pushBean);
            mPushSdkDependency.onPushNotificationClicked(event.pushBean);
        }
        if (event.newPushBean != null) {
            notificationTag = mPushSdkDependency.getNotificationTag(event.newPushBean);
            mPushSdkDependency.onPushNotificationClicked(event.newPushBean);
        }
        // This must choose the same cancel form that showNotification used to notify, or the
        // posted notification stays. An empty tag means id only, otherwise tag and id.
        if (TextUtils.isEmpty(notificationTag)) {
            mNotificationManager.cancel(NOTIFICATION_ID);
        } else {
            mNotificationManager.cancel(notificationTag, NOTIFICATION_ID);
        }
    }

    private void handleNotificationPush(PushBean pushBean) {
        if (PatchProxy.proxy(new Object[]{pushBean}, this, changeQuickRedirect, false, 15458,
                new Class[]{PushBean.class}, void.class).isSupported) {
            return;
        }
        // A true return means the dependency has taken the push, so no notification is built.
        if (mPushSdkDependency.onInterceptNotification(pushBean)) {
            return;
        }
        Intent intent = new Intent(mContext, CydetecPushClickActivity.class);
        // The bean travels under a key that depends on its type; the NewPushBean path uses
        // extra_new_push_data instead.
        intent.putExtra("extra_push_data", pushBean);
        // NEW_TASK is needed because the activity is started from a non-Activity context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // PendingIntents with equal intents and the same request code are shared, and
        // FLAG_UPDATE_CURRENT would overwrite the older one's extras with the newest bean. A
        // random request code makes that clash unlikely but not impossible.
        PendingIntent pendingIntent = PendingIntent.getActivity(mContext, new Random().nextInt(), intent, PendingIntent.FLAG_UPDATE_CURRENT);

        // Null is passed for this bean type, so the switches here come only from whatever the
        // dependency returns without a bean.
        boolean soundSwitch = mPushSdkDependency.getSoundSwitch(null);
        boolean vibrationSwitch = mPushSdkDependency.getVibrationSwitch(null);
        showNotification(mContext, pushBean.title, pushBean.desc, pushBean.soundName, pendingIntent,
                mPushSdkDependency.getNotificationTag(pushBean), soundSwitch, vibrationSwitch);
    }

    private void handleNotificationPush(NewPushBean pushBean) {
        if (PatchProxy.proxy(new Object[]{pushBean}, this, changeQuickRedirect, false, 15459,
                new Class[]{NewPushBean.class}, void.class).isSupported) {
            return;
        }
        if (mPushSdkDependency.onInterceptNotification(pushBean)) {
            return;
        }
        Intent intent = new Intent(mContext, CydetecPushClickActivity.class);
        intent.putExtra("extra_new_push_data", pushBean);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        PendingIntent pendingIntent = PendingIntent.getActivity(mContext, new Random().nextInt(), intent, PendingIntent.FLAG_UPDATE_CURRENT);

        boolean soundSwitch = mPushSdkDependency.getSoundSwitch(pushBean);
        boolean vibrationSwitch = mPushSdkDependency.getVibrationSwitch(pushBean);
        showNotification(mContext, pushBean.title, pushBean.desc, pushBean.soundName, pendingIntent,
                mPushSdkDependency.getNotificationTag(pushBean), soundSwitch, vibrationSwitch);
    }

    private void showNotification(Context context, String title, String desc, String soundName,
                                  PendingIntent pendingIntent, String tag, boolean soundSwitch,
                                  boolean vibrationSwitch) {
        if (PatchProxy.proxy(new Object[]{context, title, desc, soundName, pendingIntent, tag,
                        new Byte(soundSwitch ? (byte) 1 : (byte) 0), new Byte(vibrationSwitch ? (byte) 1 : (byte) 0)},
                this, changeQuickRedirect, false, 15460,
                new Class[]{Context.class, String.class, String.class, String.class, PendingIntent.class,
                        String.class, boolean.class, boolean.class}, void.class).isSupported) {
            return;
        }
        // The app's launcher icon serves as both the small icon and the decoded large icon.
        int smallIcon = context.getApplicationInfo().icon;
        Uri soundUri = null;
        if (!TextUtils.isEmpty(soundName)) {
            int soundRes = context.getResources().getIdentifier(soundName, "raw", context.getPackageName());
            if (soundRes > 0) {
                soundUri = Uri.parse("android.resource://" + context.getPackageName() + "/" + soundRes);
            }
        }
        NotificationCompat.Builder builder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // 创建自定义通知渠道
            NotificationChannel channel = new NotificationChannel(NOTIFICATION_CHANNEL_ID, NOTIFICATION_CHANNEL_NAME, NotificationManager.IMPORTANCE_HIGH);
            // Once a channel with this id exists, Android keeps its first sound and vibration
            // settings. Later changes to the switches therefore do not reach it on O and above,
            // even though the channel is re-created on every notification.
            channel.enableVibration(vibrationSwitch);
            channel.enableLights(true);
            // There are three cases: sound on with a custom file sets that file; sound on without
            // one keeps the channel's default sound; sound off silences the channel.
            if (soundSwitch && soundUri != null) {
                channel.setSound(soundUri, null);
            } else if (!soundSwitch) {
                channel.setSound(null, null);
            }
            channel.setDescription(NOTIFICATION_CHANNEL_DESC);
            channel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
            mNotificationManager.createNotificationChannel(channel);
            builder = new NotificationCompat.Builder(context, NOTIFICATION_CHANNEL_ID);
        } else {
            builder = new NotificationCompat.Builder(context);
            // Before O the settings go on the notification itself, and lights are always on. For
            // example, sound on with no custom file and vibration on gives DEFAULT_LIGHTS |
            // DEFAULT_SOUND | DEFAULT_VIBRATE.
            int defaults = Notification.DEFAULT_LIGHTS;
            if (soundSwitch) {
                if (soundUri != null) {
                    builder.setSound(soundUri);
                } else {
                    defaults |= Notification.DEFAULT_SOUND;
                }
            }
            if (vibrationSwitch) {
                defaults |= Notification.DEFAULT_VIBRATE;
            }
            builder.setDefaults(defaults);
        }
        // The ticker joins title and desc with a full-width colon. A null title makes the
        // StringBuilder constructor throw NullPointerException.
        builder.setWhen(System.currentTimeMillis())
                .setSmallIcon(smallIcon)
                .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), smallIcon))
                .setTicker(new StringBuilder(title).append("：").append(desc).toString())
                .setContentTitle(title)
                .setContentText(desc)
                .setContentIntent(pendingIntent)
                .setAutoCancel(true);
        Notification notification = builder.build();
        // An empty or null tag posts under the id alone, and any other tag posts under tag plus
        // id.
        if (TextUtils.isEmpty(tag)) {
            mNotificationManager.notify(NOTIFICATION_ID, notification);
        } else {
            mNotificationManager.notify(tag, NOTIFICATION_ID, notification);
        }
    }

    /**
     * Robust hot-fix hook, as above.
     */
    public void clear() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 15461,
                new Class[0], void.class).isSupported) {
            return;
        }
        // This cancels every notification this app has posted, not only push ones. Forgetting the
        // rpcids lets a repeated rpcid show again afterwards.
        mNotificationManager.cancelAll();
        mPushRecords.clear();
    }
}
