/*
 * Process-wide singleton that serves as the push entry point. init stores the dependencies and
 * builds the client delegate and the EventBus listener. subscribePush and unSubscribePush forward
 * to the delegate, and PushEventListener reads the registered PushListeners on each arrival. init
 * must run before subscribePush or unSubscribePush, which otherwise throw RuntimeException.
 */
package com.cydetec.sdk.push;

import android.content.Context;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import com.cydetec.sdk.push.bean.BaseResponseInfo;
import com.cydetec.sdk.push.client.PushClientDelegate;
import com.cydetec.sdk.push.itf.CallBackListener;
import com.cydetec.sdk.push.itf.ILogDependency;
import com.cydetec.sdk.push.itf.IPush;
import com.cydetec.sdk.push.itf.IPushSdkDependency;
import com.cydetec.sdk.push.itf.PushListener;
import com.cydetec.sdk.push.param.PushParam;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import org.greenrobot.eventbus.EventBus;

public class PushManager implements IPush {
    public static ChangeQuickRedirect changeQuickRedirect;

    private PushClientDelegate mPushClientDelegate;
    private PushEventListener mPushEventListener;
    private IPushSdkDependency mPushSdkDependency;
    private ILogDependency mLogDependency;
    /**
     * Copy-on-write lets listeners be added from any thread while the main thread iterates over
     * them, and each iteration sees a snapshot taken when it starts.
     */
    private final List<PushListener> mPushListeners = new CopyOnWriteArrayList<>();
    /**
     * volatile makes the double-checked locking in getInstance publish a fully constructed
     * instance to other threads.
     */
    private volatile static PushManager sInstance;

    /**
     * When a patch supplies a result it is returned as is. Otherwise the instance is built lazily,
     * with a second null check inside the lock so that two racing threads create only one.
     */
    public static PushManager getInstance() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 15462,
                new Class[0], PushManager.class);
        if (result.isSupported) {
            return (PushManager) result.result;
        }
        if (sInstance == null) {
            synchronized (PushManager.class) {
                if (sInstance == null) {
                    sInstance = new PushManager();
                }
            }
        }
        return sInstance;
    }

    private PushManager() {
    }

    @Override
    public void init(Context context, IPushSdkDependency dependency) {
        if (PatchProxy.proxy(new Object[]{context, dependency}, this, changeQuickRedirect, false, 15463,
                new Class[]{Context.class, IPushSdkDependency.class}, void.class).isSupported) {
            return;
        }
        // Delegates to the three-argument form with no log dependency, which getLogDependency then
        // returns as null.
        init(context, dependency, null);
    }

    @Override
    public void init(Context context, IPushSdkDependency dependency, ILogDependency logDependency) {
        if (PatchProxy.proxy(new Object[]{context, dependency, logDependency}, this, changeQuickRedirect, false,
                15464, new Class[]{Context.class, IPushSdkDependency.class, ILogDependency.class},
                void.class).isSupported) {
            return;
        }
        // Only the dependency is checked. A null context fails later with NullPointerException at
        // getApplicationContext.
        if (dependency == null) {
            throw new RuntimeException("dependency is null！");
        }
        mPushSdkDependency = dependency;
        mLogDependency = logDependency;
        // Application context is passed so the long-lived delegate and listener hold no Activity.
        // Each call to init builds new ones and replaces the earlier references. The earlier
        // listener is unregistered first (EventBus only logs one it does not hold), so a push is
        // handled once.
        mPushClientDelegate = new PushClientDelegate(context.getApplicationContext());
        if (mPushEventListener != null) {
            EventBus.getDefault().unregister(mPushEventListener);
        }
        mPushEventListener = new PushEventListener(context.getApplicationContext(), dependency);
    }

    /**
     * Returns null until init has run.
     */
    public IPushSdkDependency getPushSdkDependency() {
        return mPushSdkDependency;
    }

    public ILogDependency getLogDependency() {
        return mLogDependency;
    }

    @Override
    public void subscribePush(PushParam pushParam) {
        if (PatchProxy.proxy(new Object[]{pushParam}, this, changeQuickRedirect, false, 15465,
                new Class[]{PushParam.class}, void.class).isSupported) {
            return;
        }
        subscribePush(pushParam, null);
    }

    @Override
    public void subscribePush(PushParam pushParam, CallBackListener<BaseResponseInfo> listener) {
        if (PatchProxy.proxy(new Object[]{pushParam, listener}, this, changeQuickRedirect, false, 15466,
                new Class[]{PushParam.class, CallBackListener.class}, void.class).isSupported) {
            return;
        }
        // Only the delegate is checked here, since subscribing does not touch the event listener.
        if (mPushClientDelegate == null) {
            throw new RuntimeException("please use init() first！");
        }
        mPushClientDelegate.registerPush(pushParam, listener);
    }

    @Override
    public void unSubscribePush() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 15467,
                new Class[0], void.class).isSupported) {
            return;
        }
        unSubscribePush(null);
    }

    @Override
    public void unSubscribePush(CallBackListener<BaseResponseInfo> listener) {
        if (PatchProxy.proxy(new Object[]{listener}, this, changeQuickRedirect, false, 15468,
                new Class[]{CallBackListener.class}, void.class).isSupported) {
            return;
        }
        // Both are required because unsubscribing also cancels all of the app's notifications and
        // forgets the seen rpcids through clear().
        if (mPushClientDelegate == null || mPushEventListener == null) {
            throw new RuntimeException("please use init() first！");
        }
        mPushClientDelegate.unregisterPush(listener);
        mPushEventListener.clear();
    }

    /** Subscribes this device to pushes under pushParam; init() must have run. */
    public void initPush(Context context, PushParam pushParam) {
        // Takes the same path as subscribePush(pushParam), with no callback.
        subscribePush(pushParam);
    }

    /**
     * Null and already-registered listeners, matched by equals, are ignored, so each listener is
     * called once per push.
     */
    public void registerPushListener(PushListener listener) {
        if (listener != null && !mPushListeners.contains(listener)) {
            mPushListeners.add(listener);
        }
    }

    /**
     * Package-private, and returns the live list rather than a copy, for PushEventListener to
     * iterate over.
     */
    List<PushListener> getPushListeners() {
        return mPushListeners;
    }
}
