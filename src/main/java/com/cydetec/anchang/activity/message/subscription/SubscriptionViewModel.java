/*
 * Keeps the subscription message LiveData in a ViewModel, so an observing activity keeps the same
 * instance across configuration changes.
 */
package com.cydetec.anchang.activity.message.subscription;

import android.arch.lifecycle.MutableLiveData;
import android.arch.lifecycle.ViewModel;

import com.cydetec.anchang.entity.SubscriptionMsgEntity;

/**
 * 功能描述：认购消息viewmodel
 */

public class SubscriptionViewModel extends ViewModel {

    private MutableLiveData<SubscriptionMsgEntity> mMsgLiveData = new MutableLiveData<>();

    public MutableLiveData<SubscriptionMsgEntity> getMsgLiveData() {
        return mMsgLiveData;
    }

    public void getMsgList() {
    }
}
