/*
 * Acts as the tap target for notifications from the vivo push channel. It only logs and finishes,
 * and dispatches nothing.
 */
package com.cydetec.sdk.push.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.cydetec.sdk.push.util.LogUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * vivo通知栏点击
 */
public class VivoPushTargetActivity extends FragmentActivity {
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final String TAG = "VivoPushTargetActivity";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // If the patch hook handles the call, super.onCreate and finish are skipped as well.
        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 15471, new Class[]{Bundle.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onCreate(savedInstanceState);
        LogUtil.d(TAG, "onCreate");
        finish();
    }
}
