/*
 * Hands out ViewPoolStore pools of reusable views and offers lifecycle checks for deferred work. A
 * pool comes either from a lazily built process-wide instance on the themed application context,
 * or from ViewModelProviders keyed to a Fragment or FragmentActivity. For those owners the factory
 * builds the store by reflection with the owner's context, so the store is cleared along with the
 * owner. The Context overload picks between the two, and post defers a Runnable until the current
 * thread's queue is idle, then runs it only if checkLifeAlive accepts the context.
 */
package com.cyrivia.support.component;

import android.app.Application;
import android.arch.lifecycle.ViewModel;
import android.arch.lifecycle.ViewModelProvider;
import android.arch.lifecycle.ViewModelProviders;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Looper;
import android.os.MessageQueue;
import android.support.annotation.Keep;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.ContextThemeWrapper;

import com.cyrivia.support.PiKaChu;
import com.cyrivia.support.component.internal.ViewPoolStore;
import com.cyrivia.support.internal.Clog;
import com.cyrivia.support.internal.ReflectUtils;

/**
 * @功能: 保存可复用的View对象
 */
@Keep
public class UiCache {
    private static final String TAG = "UiCache";
    private static ViewPoolStore sInstance;

    @NonNull
    public static ViewPoolStore get() {
        // Built on the first call and kept for the life of the process; views in this pool use the
        // application context wrapped in the PiKaChu theme.
        if (sInstance == null) {
            sInstance = new ViewPoolStore(new ContextThemeWrapper(PiKaChu.getApplication(), PiKaChu.getTheme()));
        }
        return sInstance;
    }

    @NonNull
    public static ViewPoolStore of(@NonNull Fragment fragment) {
        // The factory runs only when the fragment's ViewModelStore has no ViewPoolStore yet; later
        // calls for the same fragment return the stored one.
        return ViewModelProviders.of(fragment, new ViewModelProvider.Factory() {
            @NonNull
            @Override
            public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
                // Views in this pool are built with the fragment's context, so call this once the
                // fragment is attached.
                return (T) ReflectUtils.reflect(modelClass).newInstance(fragment.getContext()).get();
            }
        }).get(ViewPoolStore.class);
    }

    @NonNull
    public static ViewPoolStore of(@NonNull final FragmentActivity activity) {
        return ViewModelProviders.of(activity, new ViewModelProvider.Factory() {
            @NonNull
            @Override
            public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
                return (T) ReflectUtils.reflect(modelClass).newInstance(activity).get();
            }
        }).get(ViewPoolStore.class);
    }

    /**
     * FragmentActivity 使用其自身的存储池，其它 Context 使用全局共享的存储池
     */
    @NonNull
    public static ViewPoolStore of(Context context) {
        if (context instanceof FragmentActivity) {
            return of((FragmentActivity) context);
        } else {
            if (PiKaChu.isDebug()) {
                Clog.e("UiCache context is not instanceof FragmentActivity!");
            }
            return get();
        }
    }

    @NonNull
    public static ViewPoolStore of() {
        return get();
    }

    /**
     * 当前线程队列中堆积的所有 Runnable 一起执行完后，才执行此 Runnable
     */
    public static void post(final Context context, final Runnable action) {
        // The calling thread must have a Looper. Returning false from queueIdle removes the
        // handler, so the action runs at most once, the first time the queue goes idle.
        Looper.myQueue().addIdleHandler(new MessageQueue.IdleHandler() {
            @Override
            public boolean queueIdle() {
                if (checkLifeAlive(context)) {
                    if (action != null) {
                        action.run();
                    }
                }
                return false;
            }
        });
    }

    public static boolean checkLifeAlive(Fragment fragment) {
        if (fragment == null) return false;
        return checkLifeAlive(fragment.getActivity());
    }

    public static boolean checkLifeAlive(FragmentActivity activity) {
        if (activity == null) return false;
        return !activity.isFinishing();
    }

    /**
     * 逐层包装，逐层拆包，找出Activity
     */
    public static FragmentActivity getActivity(Context context) {
        if (null == context) {
            return null;
        }
        Context c = context;
        // For a ContextThemeWrapper around an activity, one step reaches the activity; an
        // Application unwraps to a base that is not a ContextWrapper, so the result is null.
        while ((c instanceof ContextWrapper) && !(c instanceof FragmentActivity)) { // 逐层包装，逐层拆包，找出Activity
            c = ((ContextWrapper) c).getBaseContext();
        }
        if (c instanceof FragmentActivity) {
            return (FragmentActivity) c;
        } else {
            return null;
        }
    }

    /**
     * Null gives false, and a wrapper whose activity is finishing gives false; a context with no
     * activity behind it, such as the Application, gives true after a debug log, so posted actions
     * still run.
     */
    public static boolean checkLifeAlive(Context context) {
        if (null == context) {
            return false;
        }

        FragmentActivity activity = context instanceof FragmentActivity ? (FragmentActivity) context : null;
        if (null == activity) {
            activity = getActivity(context);
            if (null != activity) {
                return activity.isFinishing() ? false : true;
            } else {
                if (PiKaChu.isDebug()) {
                    if (context instanceof Application) {
                        Clog.e("context is  instanceof Application");
                    } else {
                        Clog.e("context is not instanceof LifecycleOwner");
                    }
                }
            }
        }
        return true;
    }
}
