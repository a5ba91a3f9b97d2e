/*
 * Handles taps on notifications from the OPPO push channel. Every extra in the launching intent is
 * copied into a map, and the map is serialized to JSON and parsed back as a PushPayload. That
 * payload is passed to PushUtil.dispatchPush with false. Empty or unparsable extras close the
 * activity without dispatching.
 */
package com.cydetec.sdk.push.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.cydetec.sdk.push.bean.PushPayload;
import com.cydetec.sdk.push.util.JsonTools;
import com.cydetec.sdk.push.util.LogUtil;
import com.cydetec.sdk.push.util.PushUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;
import java.util.Map;

/**
 * oppo通知栏点击，将extras转换为PushPayload后分发
 */
public class OppoPushTargetActivity extends FragmentActivity {
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final String TAG = "OppoPushTargetActivity";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 15470, new Class[]{Bundle.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onCreate(savedInstanceState);
        LogUtil.d(TAG, "onCreate");
        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        if (bundle != null) {
            Map<String, Object> map = new HashMap<>();
            for (String key : bundle.keySet()) {
                Object value = bundle.get(key);
                map.put(key, value);
                LogUtil.d(TAG, "key=" + key + ",value=" + value);
            }
            if (map.isEmpty()) {
                finish();
                return;
            }
            // Routing the map through JSON lets Bundle extras bind to PushPayload fields by key
            // name. A null result is treated as a parse failure just below.
            PushPayload pushPayload = JsonTools.fromJson(JsonTools.toJson(map), PushPayload.class);
            if (pushPayload == null) {
                finish();
                return;
            }
            PushUtil.dispatchPush(pushPayload, false);
        }
        // Also reached when the intent has no extras, so the activity closes on every path that
        // gets past the patch hook.
        finish();
    }
}
