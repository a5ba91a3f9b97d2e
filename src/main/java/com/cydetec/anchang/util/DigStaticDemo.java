/*
 * A process-wide singleton that owns the analytics client and serves as that client's
 * configuration and result callback. init creates the client once. sendData forwards parameter
 * maps to it and drops them until init has run. success and error just log to Logcat.
 */
package com.cydetec.anchang.util;

import android.content.Context;
import android.util.Log;

import com.cydetec.common.dig.DigApiClient;
import com.cydetec.common.dig.DigCallBack;
import com.cydetec.common.dig.DigConfig;
import com.cydetec.common.dig.DigHomeSendApiClient;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

public class DigStaticDemo implements DigConfig, DigCallBack {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static final String LOG_TAG = DigStaticDemo.class.getSimpleName();

    private DigApiClient mDigApiClient;

    private AtomicBoolean mInitFlag = new AtomicBoolean(false);

    /**
     * Volatile so the double-checked locking in getInstance publishes a fully built instance to
     * other threads.
     */
    private static volatile DigStaticDemo sInstance = null;

    private DigStaticDemo() {

    }

    public static DigStaticDemo getInstance() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 5657, new Class[0], DigStaticDemo.class);
        if (proxy.isSupported) {
            return (DigStaticDemo) proxy.result;
        }
        if (sInstance == null) {
            synchronized (DigStaticDemo.class) {
                if (sInstance == null) {
                    sInstance = new DigStaticDemo();
                }
            }
        }
        return sInstance;
    }

    public void init(Context context) {
        if (PatchProxy.proxy(new Object[]{context}, this, changeQuickRedirect, false, 5658, new Class[]{Context.class}, Void.TYPE).isSupported) {
            return;
        }
        // compareAndSet lets only the first init create the client; later calls and their contexts
        // are ignored.
        if (mInitFlag.compareAndSet(false, true)) {
            // This object is passed as the client's DigConfig, so getServerType and isPrintLogCat
            // below configure it.
            mDigApiClient = new DigHomeSendApiClient(context, null, this);
        }
    }

    public void sendData(Map<String, String> params) {
        if (PatchProxy.proxy(new Object[]{params}, this, changeQuickRedirect, false, 5659, new Class[]{Map.class}, Void.TYPE).isSupported) {
            return;
        }
        // Before init the map is silently discarded.
        if (mInitFlag.get()) {
            mDigApiClient.postMethod(params, this);
        }
    }

    @Override
    public String getServerType() {
        return "https://dig.example/t.gif";
    }

    @Override
    public boolean isPrintLogCat() {
        // Keeps the client from printing to Logcat.
        return false;
    }

    @Override
    public void success() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 5660, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        Log.e(LOG_TAG, "success");
    }

    @Override
    public void error(Throwable throwable) {
        if (PatchProxy.proxy(new Object[]{throwable}, this, changeQuickRedirect, false, 5661, new Class[]{Throwable.class}, Void.TYPE).isSupported) {
            return;
        }
        Log.e(LOG_TAG, "dig post data error:", throwable);
    }
}
