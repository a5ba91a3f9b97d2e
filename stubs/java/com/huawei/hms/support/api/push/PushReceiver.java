/*
 * Stand-in for Huawei HMS 2 push's PushReceiver (com.huawei.hms), which no registry serves. The push service is not rebuilt:
 * the receiver the service would send tokens and messages to; nothing
 * sends them here, so the callbacks are only the ones a subclass overrides.
 */
package com.huawei.hms.support.api.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

public class PushReceiver extends BroadcastReceiver {
    public enum Event {
        NOTIFICATION_OPENED, NOTIFICATION_CLICK_BTN
    }

    /**
     * Every intent is dropped here. The HMS receiver passes tokens on to onToken.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
    }

    public void onToken(Context context, String token, Bundle extras) {
    }

    public boolean onPushMsg(Context context, byte[] msg, Bundle extras) {
        return false;
    }

    public void onPushState(Context context, boolean pushState) {
    }

    public void onEvent(Context context, Event event, Bundle extras) {
    }
}
