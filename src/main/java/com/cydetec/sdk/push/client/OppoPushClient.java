/*
 * Registers with the ColorOS push SDK on OPPO devices. The constructor sets isSupportPush from a
 * ROM check and then from PushManager.isSupportPush. registerPushClient reads the app key and
 * secret from the application's manifest meta-data and registers this instance as the
 * PushCallback. Only onRegister acts: a response code of zero with a non-empty ID becomes a
 * PushRegisterBean tagged "oppo" and goes to the callback. The other callbacks have empty bodies.
 */
package com.cydetec.sdk.push.client;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;

import com.coloros.mcssdk.PushManager;
import com.coloros.mcssdk.callback.PushCallback;
import com.coloros.mcssdk.mode.SubscribeResult;
import com.cydetec.sdk.push.bean.PushRegisterBean;
import com.cydetec.sdk.push.itf.CallBackListener;
import com.cydetec.sdk.push.util.LogUtil;
import com.cydetec.sdk.push.util.PushUtil;
import com.cydetec.sdk.push.util.RomUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.List;

/**
 * oppo push 客户端
 * 需要在AndroidManifest中添加如下key
 * com.oppo.push.client.appkey,com.oppo.push.client.appsecret
 */
public class OppoPushClient extends BasePushClient implements PushCallback {
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final String TAG = "OppoPushClient";
    private static final String META_OPPO_PUSH_APP_KEY = "com.oppo.push.client.appkey";
    private static final String META_OPPO_PUSH_APP_SECRET = "com.oppo.push.client.appsecret";

    public OppoPushClient(Context context, CallBackListener<PushRegisterBean> callBack) {
        super(context, callBack);
        // On a non-OPPO ROM the flag is false here and the SDK support query is never made.
        isSupportPush = RomUtil.isOppo();
        if (!isSupportPush) {
            return;
        }

        // oppo支持版本
        isSupportPush = PushManager.isSupportPush(context);
    }

    @Override
    public void registerPushClient() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 15486, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Unsupported devices get no registration attempt and no callback at all.
        if (!isSupportPush) {
            return;
        }

        try {
            // GET_META_DATA is needed here; without it metaData is null and registration stops
            // below.
            ApplicationInfo applicationInfo = mContext.getPackageManager()
                    .getApplicationInfo(mContext.getPackageName(), PackageManager.GET_META_DATA);
            if (applicationInfo == null) {
                LogUtil.i(TAG, "getApplicationInfo is null");
                return;
            }
            Bundle metaData = applicationInfo.metaData;
            if (metaData == null) {
                LogUtil.i(TAG, "metaData is null");
                return;
            }
            Object keyValue = metaData.get(META_OPPO_PUSH_APP_KEY);
            Object secretValue = metaData.get(META_OPPO_PUSH_APP_SECRET);
            // String.valueOf keeps non-string meta-data usable. For example, a purely numeric key
            // stored by the manifest parser as Integer 12345 becomes "12345".
            String pushKey = keyValue == null ? null : String.valueOf(keyValue);
            String pushSecret = secretValue == null ? null : String.valueOf(secretValue);
            // Logs the key but only whether a secret is present, so the secret value never reaches
            // the log.
            LogUtil.i(TAG, "appKey = " + pushKey + ";appSecret set = " + !TextUtils.isEmpty(pushSecret));
            // A missing key or secret skips registration without notifying the callback.
            if (TextUtils.isEmpty(pushKey) || TextUtils.isEmpty(pushSecret)) {
                return;
            }
            PushManager.getInstance().register(mContext, pushKey, pushSecret, this);
        } catch (Exception e) {
            LogUtil.e(TAG, "registerPushClient error", e);
        }
    }

    @Override
    public void unregisterPushClient() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 15487, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (!isSupportPush) {
            return;
        }
        PushManager.getInstance().unRegister();
    }

    @Override
    public void onRegister(int responseCode, String registerID) {
        if (PatchProxy.proxy(new Object[]{new Integer(responseCode), registerID}, this, changeQuickRedirect, false, 15488, new Class[]{Integer.TYPE, String.class}, Void.TYPE).isSupported) {
            return;
        }

        LogUtil.d(TAG, "onRegister,responseCode=" + responseCode + ",registerID=" + registerID);
        // A nonzero code or an empty ID is dropped without calling onError, so the callback hears
        // nothing in that case.
        if (responseCode == 0 && !TextUtils.isEmpty(registerID)) {
            mPushRegisterBean = new PushRegisterBean(PushUtil.getRegisterParam(PARAM_PUSH_KEY, registerID),
                    "oppo");
            mCallBack.onResponse(this.mPushRegisterBean);
        }
    }

    /**
     * This and the remaining PushCallback methods do nothing. Results of unregister, status, push
     * time, alias, account and tag calls are discarded.
     */
    @Override
    public void onUnRegister(int responseCode) {

    }

    @Override
    public void onGetPushStatus(int responseCode, int status) {

    }

    @Override
    public void onSetPushTime(int responseCode, String pushTime) {

    }

    @Override
    public void onGetNotificationStatus(int responseCode, int status) {

    }

    @Override
    public void onGetAliases(int responseCode, List<SubscribeResult> list) {

    }

    @Override
    public void onSetAliases(int responseCode, List<SubscribeResult> list) {

    }

    @Override
    public void onUnsetAliases(int responseCode, List<SubscribeResult> list) {

    }

    @Override
    public void onSetUserAccounts(int responseCode, List<SubscribeResult> list) {

    }

    @Override
    public void onGetUserAccounts(int responseCode, List<SubscribeResult> list) {

    }

    @Override
    public void onUnsetUserAccounts(int responseCode, List<SubscribeResult> list) {

    }

    @Override
    public void onGetTags(int responseCode, List<SubscribeResult> list) {

    }

    @Override
    public void onSetTags(int responseCode, List<SubscribeResult> list) {

    }

    @Override
    public void onUnsetTags(int responseCode, List<SubscribeResult> list) {

    }
}
