/*
 * Contract for a value stream bound to lifecycle owners: post a value, observe from later posts,
 * or observe sticky.
 */
package com.cyrivia.support.message.core;

import android.arch.lifecycle.LifecycleOwner;
import android.arch.lifecycle.Observer;

public interface IObservable<T> {
    void post(T value);
    void observe(LifecycleOwner owner, Observer<T> observer);
    void observeSticky(LifecycleOwner owner, Observer<T> observer);
}
