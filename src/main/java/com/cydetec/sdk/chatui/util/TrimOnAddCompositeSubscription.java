package com.cydetec.sdk.chatui.util;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

/**
 * A CompositeSubscription that drops its finished subscriptions whenever a new one is added, so a long-lived
 * holder (a list item, a screen) does not keep every request it ever made.
 */
public class TrimOnAddCompositeSubscription {
    private final CompositeSubscription mSubscriptions = new CompositeSubscription();
    /**
     * A separate list of what was added, so the held subscriptions can be walked;
     * CompositeSubscription does not expose them.
     */
    private final java.util.List<Subscription> mAdded = new java.util.ArrayList<>();

    public synchronized void add(Subscription subscription) {
        if (subscription == null) return;
        // Each add first drops the finished ones, so the cost grows with how many are held.
        java.util.Iterator<Subscription> it = mAdded.iterator();
        while (it.hasNext()) {
            Subscription s = it.next();
            if (s.isUnsubscribed()) {
                it.remove();
                // Removing from the composite unsubscribes; here the subscription has already
                // finished.
                mSubscriptions.remove(s);
            }
        }
        mAdded.add(subscription);
        mSubscriptions.add(subscription);
    }

    public synchronized void remove(Subscription subscription) {
        // The composite's remove also unsubscribes the subscription.
        mAdded.remove(subscription);
        mSubscriptions.remove(subscription);
    }

    public synchronized boolean hasSubscriptions() {
        return mSubscriptions.hasSubscriptions();
    }

    public synchronized void unsubscribe() {
        mAdded.clear();
        // Afterwards the composite unsubscribes every later add at once. clear() leaves it usable.
        mSubscriptions.unsubscribe();
    }

    /**
     * Not synchronized; it only reads the composite's own state.
     */
    public boolean isUnsubscribed() {
        return mSubscriptions.isUnsubscribed();
    }

    public synchronized void clear() {
        mAdded.clear();
        mSubscriptions.clear();
    }
}
