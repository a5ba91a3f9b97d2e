/*
 * Holds the state shared by vendor push clients: the context and result callback given at
 * construction, a support flag that subclasses may lower, and the last registration result.
 * Subclasses set that result when a token arrives, and clear() drops it.
 */
package com.cydetec.sdk.push.client;

import android.content.Context;

import com.cydetec.sdk.push.bean.PushRegisterBean;
import com.cydetec.sdk.push.itf.CallBackListener;
import com.meituan.robust.ChangeQuickRedirect;

public abstract class BasePushClient implements IPushClient {
    public static ChangeQuickRedirect changeQuickRedirect;
    protected final Context mContext;
    protected final CallBackListener<PushRegisterBean> mCallBack;
    /**
     * Starts true. The Huawei and OPPO clients overwrite it in their constructors after ROM
     * checks.
     */
    protected boolean isSupportPush = true;
    /**
     * Each shown client passes this key together with its token to PushUtil.getRegisterParam.
     */
    public static final String PARAM_PUSH_KEY = "cookie";
    /**
     * Null until a subclass records a successful registration, and null again after clear().
     */
    protected PushRegisterBean mPushRegisterBean;

    public BasePushClient(Context context, CallBackListener<PushRegisterBean> callBack) {
        this.mContext = context;
        this.mCallBack = callBack;
    }

    @Override
    public boolean isSupportPush() {
        return this.isSupportPush;
    }

    @Override
    public PushRegisterBean getPushRegisterBean() {
        return this.mPushRegisterBean;
    }

    @Override
    public void clear() {
        this.mPushRegisterBean = null;
    }
}
