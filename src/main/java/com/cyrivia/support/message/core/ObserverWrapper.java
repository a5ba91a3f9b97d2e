/*
 * Wraps an observer so that one delivery can be skipped on request, and so that exceptions thrown
 * by the wrapped observer are logged instead of escaping into LiveData's dispatch.
 */
package com.cyrivia.support.message.core;

import android.arch.lifecycle.Observer;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.cyrivia.support.internal.Clog;

public class ObserverWrapper<T> implements Observer<T> {
    public static ChangeQuickRedirect changeQuickRedirect;
    private final Observer<T> observer;
    boolean preventNextEvent = false;

    ObserverWrapper(Observer<T> observer) {
        this.observer = observer;
    }

    @Override
    public void onChanged(T t) {
        if(PatchProxy.proxy(new Object[]{t}, this, changeQuickRedirect, false, 15997, new Class[]{Object.class}, Void.TYPE).isSupported){
            return;
        }
        if (preventNextEvent) {
            // Cleared before returning, so only the next delivery is dropped and later ones pass.
            preventNextEvent = false;
            return;
        }
        try {
            observer.onChanged(t);
        } catch (Exception e) {
            Clog.e("ObserverWrapper: " + e.toString());
        }
    }
}
