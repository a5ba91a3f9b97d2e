/*
 * Tracks activity lifecycle across the application and passes each event to registered page
 * listeners as a state string. openMonitor lazily builds one callback object and registers it with
 * the Application; closeMonitor unregisters that same object. A list holds the class names of
 * activities that were created but not yet destroyed, and isPageEmpty checks it. appPreExit
 * forwards an exit notice to the same listeners. Both lists are copy-on-write, so they can be
 * iterated while listeners are added or removed.
 */
package com.ke.httpserver.event;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import com.ke.httpserver.LJQTools;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 页面监听的管理类，单例，全局只需要一个实例
 */
public class LJQPageEventManager {
    /**
     * volatile so the double-checked locking in getInstance publishes a fully built instance.
     */
    private static volatile LJQPageEventManager mSelf;
    /**
     * Comes from the first getInstance call; context arguments passed in later calls are ignored.
     */
    private Context mContext;
    private Application.ActivityLifecycleCallbacks mActivityLifecycleCallbacks = null;
    private List<LJQPageEventListener> mPageEventListeners;//用于监听页面状态以及应用退出的
    /**
     * Holds class names, not instances. Two live instances of one class add two entries, and each
     * destroy removes one, so the count stays balanced.
     */
    private List<String> mCacheActivityList = new CopyOnWriteArrayList<>();//缓存存在的Activity
    /**
     * Stays null if the application context is not an Application, and then openMonitor and
     * closeMonitor do nothing.
     */
    private Application mApplication = null;


    private LJQPageEventManager(Context context) {
        mContext = context;
        if (mContext.getApplicationContext() instanceof Application) {
            mApplication = (Application) mContext.getApplicationContext();
        }
        mPageEventListeners = new CopyOnWriteArrayList<>();
    }

    public static LJQPageEventManager getInstance(Context context) {
        if (mSelf == null) {
            synchronized (LJQPageEventManager.class) {
                if (mSelf == null) {
                    mSelf = new LJQPageEventManager(context);
                }
            }
        }
        return mSelf;
    }

    /**
     * 开启页面的监听
     */
    public void openMonitor() {
        if (mApplication != null) {
            try {
                // The callback is built once and reused, so closeMonitor can unregister the same
                // object that was registered.
                if (mActivityLifecycleCallbacks == null) {
                    mActivityLifecycleCallbacks = new Application.ActivityLifecycleCallbacks() {
                        @Override
                        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                            if (activity != null) {
                                String activityName = activity.getClass().getName();
                                // The name is recorded before listeners are notified, so
                                // isPageEmpty already returns false inside their OnCreated
                                // handling.
                                mCacheActivityList.add(activityName);
                                pageStateChanged(activity, "OnCreated");
                            }
                        }

                        @Override
                        public void onActivityStarted(Activity activity) {
                            pageStateChanged(activity, "OnStarted");
                        }

                        @Override
                        public void onActivityResumed(Activity activity) {
                            pageStateChanged(activity, "OnResumed");
                        }

                        @Override
                        public void onActivityPaused(Activity activity) {
                            pageStateChanged(activity, "OnPaused");
                        }

                        @Override
                        public void onActivityStopped(Activity activity) {
                            pageStateChanged(activity, "OnStopped");
                        }

                        // Saving instance state is not forwarded to listeners.
                        @Override
                        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
                        }

                        @Override
                        public void onActivityDestroyed(Activity activity) {
                            if (activity != null) {
                                String activityName = activity.getClass().getName();
                                // The name is removed before listeners see OnDestroyed, so for the
                                // last activity isPageEmpty already returns true inside their
                                // handling.
                                mCacheActivityList.remove(activityName);
                                pageStateChanged(activity, "OnDestroyed");
                            }
                        }
                    };
                }
                mApplication.registerActivityLifecycleCallbacks(mActivityLifecycleCallbacks);
            } catch (Throwable e) {
                LJQTools.w("registerActivityLifecycleCallbacks exception " + e.toString());
            }
        }
    }

    public void registerPageEventListener(LJQPageEventListener listener) {
        if (listener != null) {
            // indexOf compares with equals, so a listener equal to one already registered is not
            // added again.
            int index = mPageEventListeners.indexOf(listener);
            //没有才去添加
            if (index == -1) {
                mPageEventListeners.add(listener);
            }
        }
    }

    public void unregisterPageEventListener(LJQPageEventListener listener) {
        if (listener != null) {
            mPageEventListeners.remove(listener);
        }
    }


    public void closeMonitor(Context context) {
        // The context is only checked for null; the callbacks are unregistered from the
        // Application captured at construction. The callback object is kept so a later openMonitor
        // reuses it.
        if (context != null && mApplication != null) {
            try {
                if (mActivityLifecycleCallbacks != null) {
                    mApplication.unregisterActivityLifecycleCallbacks(mActivityLifecycleCallbacks);
                }
            } catch (Throwable e) {
                LJQTools.w("unregisterActivityLifecycleCallbacks exception " + e.toString());
            }
        }
    }

    /**
     * 判断当前是否有Activity
     *
     * @return 当前是否有Activity
     */
    public boolean isPageEmpty() {
        // Returns true before any activity is created, including before openMonitor has been
        // called.
        return mCacheActivityList.isEmpty();
    }

    /**
     * @param activity Activity实例
     * @param state    该实例当前的状态
     */
    private void pageStateChanged(Activity activity, String state) {
        if (activity == null) {
            return;
        }
        String className = activity.getClass().getName();
        // Logging is skipped unless logging is switched on.
        if (LJQTools.isOpenLog()) {
            LJQTools.i(">>> %s %s <<<", className, state);
        }

        if (!mPageEventListeners.isEmpty()) {
            // Listeners are called in registration order with the same activity and state string.
            for (LJQPageEventListener listener : mPageEventListeners) {
                listener.onPageStateChanged(activity, state);
            }
        }
    }

    /**
     * 通知所有监听者应用即将退出
     */
    public void appPreExit(final boolean isExitApp) {
        // One catch surrounds the whole loop, so if a listener throws, the remaining listeners are
        // not notified and the error is only logged.
        try {
            if (!mPageEventListeners.isEmpty()) {
                for (LJQPageEventListener listener : mPageEventListeners) {
                    listener.onAppExit(isExitApp);
                }
            }
        } catch (Throwable e) {
            LJQTools.w("appExit e:" + e.toString());
        }
    }

}
