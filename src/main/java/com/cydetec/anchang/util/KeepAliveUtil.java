/*
 * Watches screen on, off and unlock broadcasts, and activity start and stop callbacks, and
 * forwards them to two optional listeners. The constructor registers both watchers at once: the
 * screen receiver on the given context, and the lifecycle callbacks on its Application.
 * unregisterMonitor removes them through those same stored objects. Listeners are read at event
 * time, so they may be set after construction, and events that arrive while a listener is null are
 * dropped. Foreground is reported on every activity start, but background only when an activity
 * stops and AppUtil.isForeground says the app is no longer in front.
 */
package com.cydetec.anchang.util;

import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

import com.cydetec.common.log.Logg;
import com.cydetec.common.utils.system.AppUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * App保活的相关工具类,用于监听屏幕状态和前后台切换事件
 */
public class KeepAliveUtil {

    private static final String TAG = "KeepAlive";
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * The context the screen receiver is registered on and unregistered from. It must be the same
     * object both times for unregisterReceiver to match.
     */
    private final Context mContext;
    /**
     * The Application taken from mContext. It carries the lifecycle callbacks, so they cover every
     * activity of the app.
     */
    private final Application mApplication;

    private SreenStateListener mSreenStateListener;
    private ForegroundChangedListener mForegroundChangedListener;

    private SreenBroadcastReceiver mScreenReceiver;
    private ForegroundChangedReceiver mForegroundChangedReceiver;

    /**
     * Registration happens here, so the instance is live as soon as it is built. Pair it with one
     * unregisterMonitor call.
     */
    public KeepAliveUtil(Context context) {
        this.mContext = context;
        mApplication = (Application) this.mContext.getApplicationContext();
        registerMonitor();
    }

    /**
     * Each call builds new receivers and overwrites the stored ones, so unregisterMonitor removes
     * only the last pair registered.
     */
    public void registerMonitor() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 5761, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        registerForegroundChangedReceiver(mApplication);
        registerSreenBroadcastReceiver(mContext);
    }

    /**
     * Unregisters in reverse order of registerMonitor. Each step is skipped if its receiver was
     * never created.
     */
    public void unregisterMonitor() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 5762, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        unregisterSreenBroadcastReceiver(mContext);
        unregisterForegroundChangedReceiver(mApplication);
    }

    private void registerSreenBroadcastReceiver(Context context) {
        if (PatchProxy.proxy(new Object[]{context}, this, changeQuickRedirect, false, 5763, new Class[]{Context.class}, Void.TYPE).isSupported) {
            return;
        }
        mScreenReceiver = new SreenBroadcastReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_SCREEN_ON);        // this broadcast can not be received by receiver which is registered in AndroidManifest.xml
        filter.addAction(Intent.ACTION_SCREEN_OFF);        // this broadcast can not be received by receiver which is registered in AndroidManifest.xml
        // ACTION_USER_PRESENT fires once the keyguard is dismissed, after the screen is already
        // on.
        filter.addAction(Intent.ACTION_USER_PRESENT);
        context.registerReceiver(mScreenReceiver, filter);
    }

    private void unregisterSreenBroadcastReceiver(Context context) {
        if (PatchProxy.proxy(new Object[]{context}, this, changeQuickRedirect, false, 5764, new Class[]{Context.class}, Void.TYPE).isSupported) {
            return;
        }
        if (mScreenReceiver != null) {
            context.unregisterReceiver(mScreenReceiver);
        }
    }

    private void registerForegroundChangedReceiver(Application application) {
        if (PatchProxy.proxy(new Object[]{application}, this, changeQuickRedirect, false, 5765, new Class[]{Application.class}, Void.TYPE).isSupported) {
            return;
        }
        mForegroundChangedReceiver = new ForegroundChangedReceiver();
        application.registerActivityLifecycleCallbacks(mForegroundChangedReceiver);
    }

    private void unregisterForegroundChangedReceiver(Application application) {
        if (PatchProxy.proxy(new Object[]{application}, this, changeQuickRedirect, false, 5766, new Class[]{Application.class}, Void.TYPE).isSupported) {
            return;
        }
        if (mForegroundChangedReceiver != null) {
            application.unregisterActivityLifecycleCallbacks(mForegroundChangedReceiver);
        }
    }

    public void setScreenStateListener(SreenStateListener sreenStateListener) {
        mSreenStateListener = sreenStateListener;
    }

    public void setForegroundChangedListener(ForegroundChangedListener foregroundChangedListener) {
        mForegroundChangedListener = foregroundChangedListener;
    }

    /**
     * 屏幕开关广播接收器
     */
    public class SreenBroadcastReceiver extends BroadcastReceiver {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void onReceive(Context context, Intent intent) {
            if (PatchProxy.proxy(new Object[]{context, intent}, this, changeQuickRedirect, false, 5769, new Class[]{Context.class, Intent.class}, Void.TYPE).isSupported) {
                return;
            }
            String action = intent.getAction();
            Logg.i(TAG, "onReceive SreenBroadcastReceiver-->" + action);
            // Screen events that arrive before setScreenStateListener are logged but otherwise
            // dropped.
            if (mSreenStateListener == null) {
                return;
            }

            if (Intent.ACTION_SCREEN_ON.equals(action)) { // 开屏
                mSreenStateListener.onSreenOn();
            } else if (Intent.ACTION_SCREEN_OFF.equals(action)) { // 锁屏
                mSreenStateListener.onSreenOff();
            } else if (Intent.ACTION_USER_PRESENT.equals(action)) { // 解锁
                mSreenStateListener.onUserPresent();
            }
        }
    }

    /**
     * 程序前台/后台切换监听
     */
    public class ForegroundChangedReceiver implements Application.ActivityLifecycleCallbacks {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        }

        @Override
        public void onActivityStarted(Activity activity) {
            // Fires on every activity start, including moves between activities inside the app.
            // The listener may therefore receive true repeatedly while the app is already in
            // front.
            if (PatchProxy.proxy(new Object[]{activity}, this, changeQuickRedirect, false, 5767, new Class[]{Activity.class}, Void.TYPE).isSupported) {
                return;
            }
            Logg.i(TAG, "switch to foreground");
            if (mForegroundChangedListener == null) {
                return;
            }
            mForegroundChangedListener.onForegroundChanged(true);
        }

        @Override
        public void onActivityResumed(Activity activity) {
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity activity) {
            if (PatchProxy.proxy(new Object[]{activity}, this, changeQuickRedirect, false, 5768, new Class[]{Activity.class}, Void.TYPE).isSupported) {
                return;
            }
            // When one activity stops during a switch inside the app, the app stays in front.
            // Background is reported only when AppUtil.isForeground returns false.
            if (AppUtil.isForeground(mContext)) return;
            Logg.i(TAG, "switch to background");
            if (mForegroundChangedListener == null) {
                return;
            }
            mForegroundChangedListener.onForegroundChanged(false);
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
        }
    }

    public interface SreenStateListener {

        void onSreenOn();

        void onSreenOff();

        void onUserPresent();
    }

    /**
     * bForeground is true from onActivityStarted, and false from onActivityStopped once the app
     * has left the front.
     */
    public interface ForegroundChangedListener {

        void onForegroundChanged(boolean bForeground);
    }
}
