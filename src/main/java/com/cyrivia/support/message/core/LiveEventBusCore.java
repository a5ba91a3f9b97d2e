/*
 * Process-wide event bus: a single LiveData holds the latest Event, and each registration adds an
 * observer that forwards to a Messenger.Callback only the events whose token equals its own. Posts
 * and registrations coming from other threads are re-posted to the main looper, where LiveData
 * requires them to run, in the order they were queued. Non-sticky registration marks its wrapper
 * to drop the first delivery whenever the bus already holds a value; sticky registration leaves
 * that mark off. The single instance lives in a lazy holder class.
 */
package com.cyrivia.support.message.core;

import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleOwner;
import android.arch.lifecycle.Observer;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.cyrivia.support.message.Messenger;
import com.cyrivia.support.message.internal.Event;
import com.cyrivia.support.message.internal.ThreadUtils;
import com.cyrivia.support.message.internal.interfaces.IEventBus;

/**
 * @Description：一个基于LiveDataBus的Event管理器
 */
public final class LiveEventBusCore implements IEventBus {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * The one stream every token shares; filtering by token happens in each observer, so every
     * post reaches every active registration's observer.
     */
    private LiveDataProxy<Event> bus;

    public static LiveEventBusCore get() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 15979, new Class[0], LiveEventBusCore.class);
        if(proxyResult.isSupported){
            return (LiveEventBusCore)proxyResult.result;
        }
        // The holder class is initialised once, on first use, so every caller gets the same
        // instance without locking.
        return SingletonHolder.DEFAULT_BUS;
    }

    private LiveEventBusCore() {
        bus = new LiveDataProxy<>();
    }

    /**
     * 注册订阅，特定的Fragment/Activity才能收到事件（强相关）
     * @param owner 订阅者，针对Fragment/Activity
     * @param token 通信标识
     * @param callback 回调
     */
    public void register(LifecycleOwner owner,
                         String token,
                         Messenger.Callback callback) {
        if(PatchProxy.proxy(new Object[]{owner, token, callback}, this, changeQuickRedirect, false, 15980, new Class[]{LifecycleOwner.class, String.class, Messenger.Callback.class}, Void.TYPE).isSupported){
            return;
        }
        // A fresh observer per call, so registering the same callback twice makes it run twice per
        // matching event.
        Observer<Event> observer=new Observer<Event>() {
            @Override
            public void onChanged(Event myEvent) {
                if(PatchProxy.proxy(new Object[]{myEvent}, this, changeQuickRedirect, false, 15985, new Class[]{Event.class}, Void.TYPE).isSupported){
                    return;
                }
                // post(Event) can put null on the bus; such values are dropped here.
                if (myEvent == null)
                    return;
                // TextUtils.equals counts two nulls as equal, so a registration with a null token
                // receives events whose token is null.
                if (TextUtils.equals(token, myEvent.token)) {
                    if (callback != null)
                        callback.onAction(myEvent);
                }
            }
        };
        //默认不粘性
        bus.observe(owner, observer);
    }

    /**
     * 注册粘性订阅，特定的Fragment/Activity才能收到事件（强相关），可收到注册前最后一次发送的事件
     * @param owner 订阅者，针对Fragment/Activity
     * @param token 通信标识
     * @param callback 回调
     */
    public void registerSticky(LifecycleOwner owner,
                               String token,
                               Messenger.Callback callback) {
        if(PatchProxy.proxy(new Object[]{owner, token, callback}, this, changeQuickRedirect, false, 15981, new Class[]{LifecycleOwner.class, String.class, Messenger.Callback.class}, Void.TYPE).isSupported){
            return;
        }
        Observer<Event> observer = new Observer<Event>() {
            @Override
            public void onChanged(Event myEvent) {
                if(PatchProxy.proxy(new Object[]{myEvent}, this, changeQuickRedirect, false, 15986, new Class[]{Event.class}, Void.TYPE).isSupported){
                    return;
                }
                if (myEvent == null)
                    return;
                if (TextUtils.equals(token, myEvent.token)) {
                    if (callback != null)
                        callback.onAction(myEvent);
                }
            }
        };
        // Unlike register, this goes through observeSticky, which does not mark the wrapper to
        // skip a delivery.
        bus.observeSticky(owner, observer);
    }

    @Override
    public void post(Event event) {
        if(PatchProxy.proxy(new Object[]{event}, this, changeQuickRedirect, false, 15982, new Class[]{Event.class}, Void.TYPE).isSupported){
            return;
        }
        // Replaces the bus value; with a null event, observers get null and drop it.
        bus.post(event);
    }

    @Override
    public void post(String token) {
        if(PatchProxy.proxy(new Object[]{token}, this, changeQuickRedirect, false, 15983, new Class[]{String.class}, Void.TYPE).isSupported){
            return;
        }
        bus.post(new Event(token));
    }

    @Override
    public void post(String token, Object data) {
        if(PatchProxy.proxy(new Object[]{token, data}, this, changeQuickRedirect, false, 15984, new Class[]{String.class, Object.class}, Void.TYPE).isSupported){
            return;
        }
        bus.post(new Event(token, data));
    }

    //生命周期感知的LiveData，LifecycleOwner处于CREATED及以上状态即视为激活。
    private static class LifecycleLiveData<T> extends android.arch.lifecycle.ExternalLiveData<T> {
        /**
         * Static patch slot for this nested class, separate from the outer class's one.
         */
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public Lifecycle.State observerActiveLevel() {
            return Lifecycle.State.CREATED;
        }

        @Override
        public void removeObserver(Observer<T> observer) {
            if(PatchProxy.proxy(new Object[]{observer}, this, changeQuickRedirect, false, 15987, new Class[]{Observer.class}, Void.TYPE).isSupported){
                return;
            }
            super.removeObserver(observer);
        }
    }

    private class LiveDataProxy<T> implements IObservable<T> {
        private final Handler mainHandler;
        /**
         * Owned by this proxy; all writes to it and registrations on it go through the main
         * thread.
         */
        private final LifecycleLiveData<T> liveData;

        LiveDataProxy() {
            // Main-looper handler used to move posts and registrations there, since LiveData's
            // setValue and observe must run on the main thread.
            mainHandler = new Handler(Looper.getMainLooper());
            liveData = new LifecycleLiveData<>();
        }

        @Override
        public void post(T value) {
            if(PatchProxy.proxy(new Object[]{value}, this, changeQuickRedirect, false, 15988, new Class[]{Object.class}, Void.TYPE).isSupported){
                return;
            }

            // On the main thread the value is set at once, so observers run before post returns.
            if (ThreadUtils.isMainThread()) {
                postInternal(value);
            } else {
                // Each background post becomes its own task, so posts are not merged the way
                // LiveData.postValue merges values that arrive before the main thread runs.
                mainHandler.post(new PostValueTask(value));
            }
        }

        @Override
        public void observe(LifecycleOwner owner, Observer<T> observer) {
            if(PatchProxy.proxy(new Object[]{owner, observer}, this, changeQuickRedirect, false, 15989, new Class[]{LifecycleOwner.class, Observer.class}, Void.TYPE).isSupported){
                return;
            }
            // a new subscribed  observer will not receive the last value
            if (ThreadUtils.isMainThread()) {
                observeInternal(owner, observer);
            } else {
                // Deferred registration: posts queued on the handler before this task runs are
                // delivered before the observer is added, so it misses them.
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if(PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 15994, new Class[0], Void.TYPE).isSupported){
                            return;
                        }
                        observeInternal(owner, observer);
                    }
                });
            }

        }

        @Override
        public void observeSticky(LifecycleOwner owner, Observer<T> observer) {
            if(PatchProxy.proxy(new Object[]{owner, observer}, this, changeQuickRedirect, false, 15990, new Class[]{LifecycleOwner.class, Observer.class}, Void.TYPE).isSupported){
                return;
            }
            // a new subscribed  observer will be able to receive the last value
            if (ThreadUtils.isMainThread()) {
                observeStickyInternal(owner, observer);
            } else {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if(PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 15995, new Class[0], Void.TYPE).isSupported){
                            return;
                        }
                        observeStickyInternal(owner, observer);
                    }
                });
            }

        }

        private void postInternal(T value) {
            if(PatchProxy.proxy(new Object[]{value}, this, changeQuickRedirect, false, 15991, new Class[]{Object.class}, Void.TYPE).isSupported){
                return;
            }
            // setValue bumps LiveData's version and delivers to active observers right away.
            liveData.setValue(value);
        }

        private void observeInternal(LifecycleOwner owner, Observer<T> observer) {
            if(PatchProxy.proxy(new Object[]{owner, observer}, this, changeQuickRedirect, false, 15992, new Class[]{LifecycleOwner.class, Observer.class}, Void.TYPE).isSupported){
                return;
            }
            ObserverWrapper<T> observerWrapper=new ObserverWrapper<>(observer);
            // getVersion stays -1 until the first setValue, so the skip is armed only when a value
            // exists: after two posts the version is 1 and the flag is true, while on an untouched
            // bus it is false. The flag must be set before observe, because an already active
            // owner can receive the current value inside that call.
            observerWrapper.preventNextEvent=(liveData.getVersion()>-1);
            liveData.observe(owner, observerWrapper);
        }

        private void observeStickyInternal(LifecycleOwner owner, Observer<T> observer) {
            if(PatchProxy.proxy(new Object[]{owner, observer}, this, changeQuickRedirect, false, 15993, new Class[]{LifecycleOwner.class, Observer.class}, Void.TYPE).isSupported){
                return;
            }
            ObserverWrapper<T> observerWrapper=new ObserverWrapper<>(observer);
            // No skip flag here, so the wrapper passes on whatever LiveData delivers first.
            liveData.observe(owner, observerWrapper);
        }

        private class PostValueTask implements Runnable {
            /**
             * Kept as Object and cast back to T when the task runs on the main thread.
             */
            private Object newValue;

            public PostValueTask(Object newValue) {
                this.newValue = newValue;
            }

            @SuppressWarnings("unchecked")
            @Override
            public void run() {
                if(PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 15996, new Class[0], Void.TYPE).isSupported){
                    return;
                }
                postInternal((T) newValue);
            }
        }
    }

    private static class SingletonHolder {
        public static ChangeQuickRedirect changeQuickRedirect;
        /**
         * Created when SingletonHolder is first touched, i.e. on the first get call.
         */
        private static final LiveEventBusCore DEFAULT_BUS = new LiveEventBusCore();
    }
}
