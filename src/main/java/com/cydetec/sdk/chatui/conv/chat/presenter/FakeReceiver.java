/*
 * Receiver with no behaviour: listener registration, message updates, fetches and loading more are
 * all empty, and getConvId always returns 0.
 */
package com.cydetec.sdk.chatui.conv.chat.presenter;

import android.support.annotation.NonNull;

import com.cydetec.sdk.im.bean.ConvBean;
import com.cydetec.sdk.im.db.table.Msg;

public class FakeReceiver implements IChatContract.IReceiver {

    private static final String TAG = "ChatMsgReceiver";

    @Override
    public void registerMsgListener() {
    }

    @Override
    public void unregisterMsgListener() {
    }

    @Override
    public long getConvId() {
        return 0;
    }

    @Override
    public void onMsgUpdated(final Msg msg) {
    }

    @Override
    public void fetchMessageList(@NonNull ConvBean convBean, int localType) {
    }

    @Override
    public void getMoreMessage(long nextKey) {
    }
}
