/*
 * Works as an event bus kept in a ViewModel, built on one MutableLiveData. register observes it
 * with the host activity as lifecycle owner, so setHost must come first. Each post overload pushes
 * an Event, and every observer passes on only the events whose token matches its own.
 */
package com.cyrivia.support.message.internal;

import android.arch.lifecycle.MutableLiveData;
import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModel;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.Log;

import com.cyrivia.support.internal.Preconditions;
import com.cyrivia.support.message.Messenger;
import com.cyrivia.support.message.internal.interfaces.IEventBus;

public class EventViewModel extends ViewModel implements IEventBus {

    private FragmentActivity host;
    private MutableLiveData<Event> mEvent = new MutableLiveData<>();

    public void register(String token, final Messenger.Callback callback) {

        Preconditions.checkNotNull(host);

        // Each call adds one more observer tied to the host's lifecycle, so registering a token
        // twice means both callbacks fire for it.
        mEvent.observe(host, new Observer<Event>() {
            @Override
            public void onChanged(@Nullable Event event) {

                if (event == null) {
                    return;
                }

                // TextUtils.equals treats two null tokens as equal, so a null-token registration
                // receives null-token events.
                if (TextUtils.equals(token, event.token)) {
                    if (callback != null) {
                        callback.onAction(event);
                    }
                }
            }
        });
    }

    public void setHost(FragmentActivity host) {
        this.host = host;
    }

    /**
     * 发送一条消息
     *
     * @param event 待发送的消息
     */
    @Override
    public void post(Event event) {
        if (ThreadUtils.isMainThread()) {
            mEvent.setValue(event);
        } else {
            // postValue hands the value to the main thread later, and several posts before then
            // collapse to the last one.
            mEvent.postValue(event);
        }
    }

    /**
     * 通过token发送一条消息
     *
     * @param token token
     */
    @Override
    public void post(String token) {
        if (ThreadUtils.isMainThread()) {
            mEvent.setValue(new Event(token));
        } else {
            mEvent.postValue(new Event(token));
        }
    }

    /**
     * 通过token和数据发送一条消息
     *
     * @param token token
     * @param data  数据
     */
    @Override
    public void post(String token, Object data) {
        if (ThreadUtils.isMainThread()) {
            mEvent.setValue(new Event(token, data));
        } else {
            mEvent.postValue(new Event(token, data));
        }
    }

    @Override
    public void onCleared() {
        super.onCleared();
        Log.d("EventViewModel", "onCleared");
        // Drops the activity reference, so register needs a fresh setHost afterwards.
        host = null;
    }
}
