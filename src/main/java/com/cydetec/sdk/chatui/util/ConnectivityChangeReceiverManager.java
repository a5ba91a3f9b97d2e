/*
 * Tracks the most recent connectivity broadcast and passes it on to registered callbacks. init
 * registers one BroadcastReceiver for CONNECTIVITY_ACTION on the given context; each matching
 * broadcast updates isNoConnectivity and calls every callback in the set. Callbacks are stored
 * only while the receiver exists, and each one is called once with the current state as soon as it
 * is added. unInit unregisters the receiver, drops the context and clears the callbacks, after
 * which init can register again.
 */
package com.cydetec.sdk.chatui.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

import com.cydetec.common.log.Logg;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.HashSet;
import java.util.Set;

/**
 * 网络是否是为连接状态
 */
public class ConnectivityChangeReceiverManager {
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final String TAG = "ConnectivityChangeReceiverManager";

    private ConnectivityChangeReceiverManager() {

    }

    /**
     * A set, so adding the same callback twice keeps one entry, though each add still triggers an
     * immediate call; iteration order is not defined.
     */
    private Set<ConnectivityChangeCallback> mCallbacks = new HashSet<>();

    private static ConnectivityChangeReceiverManager instance;

    public static ConnectivityChangeReceiverManager getInstance() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 12906, new Class[0], ConnectivityChangeReceiverManager.class);
        if (result.isSupported) {
            return (ConnectivityChangeReceiverManager) result.result;
        }
        // Lazy creation without synchronisation, so the first call is expected from a single
        // thread.
        if (instance == null) {
            instance = new ConnectivityChangeReceiverManager();
        }
        return instance;
    }

    private Context mContext;
    /**
     * Stays false until a broadcast arrives, so callbacks added before any broadcast are told
     * there is connectivity.
     */
    private boolean isNoConnectivity = false;
    protected BroadcastReceiver mConnectivityChangeReceiver;

    public void init(Context context) {
        if (PatchProxy.proxy(new Object[]{context}, this, changeQuickRedirect, false, 12907, new Class[]{Context.class}, void.class).isSupported) {
            return;
        }
        // The receiver field doubles as the init flag: a second init, even with another context,
        // is ignored and the first context is kept.
        if (mConnectivityChangeReceiver != null) {
            Logg.i(TAG, "has inited");
            return;
        }
        mContext = context;
        mConnectivityChangeReceiver = new BroadcastReceiver() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onReceive(Context context, Intent intent) {
                if (PatchProxy.proxy(new Object[]{context, intent}, this, changeQuickRedirect, false, 12912, new Class[]{Context.class, Intent.class}, void.class).isSupported) {
                    return;
                }
                if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
                    // A broadcast without the no-connectivity extra is read as connected (false).
                    isNoConnectivity = intent.getBooleanExtra(ConnectivityManager.EXTRA_NO_CONNECTIVITY, false);
                    Logg.i(TAG, "connectivityChange, isNoConnectivity: " + isNoConnectivity);
                    onConnectivityChange(isNoConnectivity);
                }
            }
        };
        IntentFilter connectivityFilter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        mContext.registerReceiver(mConnectivityChangeReceiver, connectivityFilter);
    }

    private void onConnectivityChange(boolean isNoConnectivity) {
        if (PatchProxy.proxy(new Object[]{new Byte(isNoConnectivity ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 12908, new Class[]{boolean.class}, void.class).isSupported) {
            return;
        }
        // Callbacks are called one after another on the thread that delivers the broadcast.
        for (ConnectivityChangeCallback callback : mCallbacks) {
            callback.connectivityChanged(isNoConnectivity);
        }
    }

    public void unInit() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 12909, new Class[0], void.class).isSupported) {
            return;
        }
        // The null checks let unInit run before init, or twice, without calling
        // unregisterReceiver.
        if (mConnectivityChangeReceiver != null && mContext != null)
            mContext.unregisterReceiver(mConnectivityChangeReceiver);
        mConnectivityChangeReceiver = null;
        mContext = null;
        if (mCallbacks != null)
            mCallbacks.clear();
    }

    public void addConnectivityChangeCallback(ConnectivityChangeCallback callback) {
        if (PatchProxy.proxy(new Object[]{callback}, this, changeQuickRedirect, false, 12910, new Class[]{ConnectivityChangeCallback.class}, void.class).isSupported) {
            return;
        }
        // Before init or after unInit the callback is neither stored nor called.
        if (mConnectivityChangeReceiver != null) {
            mCallbacks.add(callback);
            //注册后，需要回调一次
            callback.connectivityChanged(isNoConnectivity);
        }
    }

    public void removeConnectivityChangeCallback(ConnectivityChangeCallback callback) {
        if (PatchProxy.proxy(new Object[]{callback}, this, changeQuickRedirect, false, 12911, new Class[]{ConnectivityChangeCallback.class}, void.class).isSupported) {
            return;
        }
        // Removing a callback that was never added has no effect.
        mCallbacks.remove(callback);
    }

    public interface ConnectivityChangeCallback {
        void connectivityChanged(boolean isNoConnectivity);
    }

}
