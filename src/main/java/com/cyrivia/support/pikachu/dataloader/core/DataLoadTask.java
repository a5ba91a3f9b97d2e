/*
 * Runs a LoadTask each time run is called and posts the result into a LiveData, so listeners
 * receive it on the main thread through Observers. Because LiveData keeps its latest value, a
 * listener added after a load still receives that value. Owner-bound listeners follow the owner's
 * lifecycle, while owner-less ones observe forever and are kept in a map so they can be removed.
 */
package com.cyrivia.support.pikachu.dataloader.core;

import android.arch.lifecycle.LifecycleOwner;
import android.arch.lifecycle.MutableLiveData;
import android.arch.lifecycle.Observer;

import com.cyrivia.support.internal.Clog;
import com.cyrivia.support.pikachu.dataloader.interfaces.LoadListener;
import com.cyrivia.support.pikachu.dataloader.interfaces.LoadTask;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 数据加载task
 */
public class DataLoadTask<T> implements Runnable {

    final MutableLiveData<T> liveData = new MutableLiveData<>();
    final LoadTask<T> loadTask;
    /**
     * Holds only owner-less listeners, because observeForever observers must be removed by hand.
     */
    private Map<LoadListener<T>, Observer<T>> listenerObserverMap = new ConcurrentHashMap<>();

    DataLoadTask(LoadTask<T> loadTask) {
        this.loadTask = loadTask;
    }

    void addListener(final LifecycleOwner owner, final LoadListener<T> listener) {
        // This observer is not recorded in the map, so removeListener does not reach it; LiveData
        // drops it when the owner is destroyed.
        liveData.observe(owner, new Observer<T>() {
            @Override
            public void onChanged(T t) {
                listener.onDataArrived(t);
            }
        });
    }

    void addListener(final LoadListener<T> listener) {
        Observer<T> observer = new Observer<T>() {
            @Override
            public void onChanged(T t) {
                Clog.d("onChanged");
                listener.onDataArrived(t);
            }
        };
        // Adding the same listener twice overwrites its entry, so only the latest observer can
        // later be removed.
        listenerObserverMap.put(listener, observer);
        liveData.observeForever(observer);
    }

    void removeListener(final LoadListener<T> listener) {
        if (listenerObserverMap.containsKey(listener)) {
            Observer<T> observer = listenerObserverMap.remove(listener);
            liveData.removeObserver(observer);
        }
    }

    @Override
    public void run() {
        Clog.d("postValue");
        // loadData runs on the thread that calls run. postValue hands the value to the main
        // thread, and if several posts happen first, only the last one is delivered.
        T t = loadTask.loadData();
        liveData.postValue(t);
    }

}
