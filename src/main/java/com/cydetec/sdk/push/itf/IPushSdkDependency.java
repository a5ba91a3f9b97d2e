package com.cydetec.sdk.push.itf;

import android.content.Context;

import com.cydetec.sdk.push.bean.NewPushBean;
import com.cydetec.sdk.push.bean.PushBean;

/**
 * What the host app decides about pushes: whether and how a notification is shown, and what a
 * click or a pass-through message does.
 */
public interface IPushSdkDependency {
    boolean getSoundSwitch(NewPushBean bean);

    boolean getVibrationSwitch(NewPushBean bean);

    /** true: the app handles the push itself and no notification is shown. */
    boolean onInterceptNotification(NewPushBean bean);

    /**
     * The classic-push counterpart; true likewise means no notification is shown.
     */
    boolean onInterceptNotification(PushBean bean);

    void onPushNotificationClicked(NewPushBean bean);

    void onPushNotificationClicked(PushBean bean);

    /**
     * Only the new-style kind has a pass-through callback here.
     */
    void onReceivePassThroughPush(NewPushBean bean);

    void onRequirePermissions(Context context, String[] permissions);

    String getNotificationTag(NewPushBean bean);

    String getNotificationTag(PushBean bean);
}
