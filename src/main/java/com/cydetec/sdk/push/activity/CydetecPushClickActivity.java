/*
 * Serves as the tap target for push notifications. It reads up to two Parcelable payloads from the
 * launching intent, posts a NotificationClickedEvent on the default EventBus for each one present,
 * and closes itself. Every path through onCreate ends in finish(), so no screen stays open.
 */
package com.cydetec.sdk.push.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.cydetec.sdk.push.bean.NewPushBean;
import com.cydetec.sdk.push.bean.PushBean;
import com.cydetec.sdk.push.event.NotificationClickedEvent;
import com.cydetec.sdk.push.util.LogUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import org.greenrobot.eventbus.EventBus;

/**
 * push通知点击入口，将点击事件通过EventBus分发
 */
public class CydetecPushClickActivity extends FragmentActivity {
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final String TAG = "CydetecPushClickActivity";
    /**
     * These are the intent extra keys. Senders must put a NewPushBean under EXTRA_NEW_PUSH_DATA
     * and a PushBean under EXTRA_PUSH_DATA, because getParcelableExtra returns whatever Parcelable
     * is stored there and the assignment expects those types.
     */
    public static final String EXTRA_NEW_PUSH_DATA = "extra_new_push_data";
    public static final String EXTRA_PUSH_DATA = "extra_push_data";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // When the patch hook reports the call as handled, the whole body is skipped, including
        // super.onCreate.
        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 15469, new Class[]{Bundle.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onCreate(savedInstanceState);
        LogUtil.d(TAG, "onCreate");
        Intent intent = getIntent();
        if (intent == null) {
            finish();
            return;
        }
        NewPushBean newPushBean = intent.getParcelableExtra(EXTRA_NEW_PUSH_DATA);
        PushBean pushBean = intent.getParcelableExtra(EXTRA_PUSH_DATA);
        // With neither payload present, nothing is posted and the activity simply closes.
        if (newPushBean == null && pushBean == null) {
            finish();
            return;
        }

        // 两种数据都可能存在，各自分发一次点击事件
        if (newPushBean != null) {
            EventBus.getDefault().post(new NotificationClickedEvent(newPushBean));
        }

        if (pushBean != null) {
            EventBus.getDefault().post(new NotificationClickedEvent(pushBean));
        }
        LogUtil.d(TAG, "notification onClicked");
        finish();
    }
}
