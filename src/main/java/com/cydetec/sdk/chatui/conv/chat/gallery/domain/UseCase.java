/*
 * Base for gallery use cases. Subclasses supply interactor(), and subscribe defers calling it
 * until subscription, so each subscribe builds a fresh observable. The stream buffers on
 * backpressure and drops any item that arrives after the stored subscription is unsubscribed.
 * subscribe keeps the resulting Subscription so that unsubscribe() can end it.
 */
package com.cydetec.sdk.chatui.conv.chat.gallery.domain;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import rx.Observable;
import rx.Observer;
import rx.Subscription;
import rx.functions.Func0;
import rx.functions.Func1;
import rx.subscriptions.Subscriptions;

public abstract class UseCase<E> {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Starting with an empty subscription gives unsubscribe() a non-null target when it is called
     * before any subscribe().
     */
    private Subscription mSubscription = Subscriptions.empty();
    public abstract Observable<E> interactor();
    public void subscribe(Observer<E> observer){
        if (PatchProxy.proxy(new Object[]{observer}, this, changeQuickRedirect, false, 10954, new Class[]{Observer.class}, Void.TYPE).isSupported) {
            return;
        }
        // Resetting first means that, if items are emitted synchronously before the assignment
        // below completes, the filter checks a fresh subscription rather than an earlier one that
        // was already unsubscribed.
        mSubscription = Subscriptions.empty();
        mSubscription = Observable.defer(new Func0<Observable<E>>() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public Observable<E> call() {
                PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 10957, new Class[0], Observable.class);
                if (proxyResult.isSupported) {
                    return (Observable) proxyResult.result;
                }
                return interactor();
            }
        }).onBackpressureBuffer().filter(new Func1<E, Boolean>() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public Boolean call(E e) {
                PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{e}, this, changeQuickRedirect, false, 10956, new Class[]{Object.class}, Boolean.class);
                if (proxyResult.isSupported) {
                    return (Boolean) proxyResult.result;
                }
                // Once unsubscribe() has run, any item still in flight is dropped instead of
                // reaching the observer.
                return !mSubscription.isUnsubscribed();
            }
        }).subscribe(observer);
    }
    public void unsubscribe() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 10955, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // The check skips a second unsubscribe on a subscription that has already ended.
        if (!mSubscription.isUnsubscribed()) {
            mSubscription.unsubscribe();
        }
    }
}
