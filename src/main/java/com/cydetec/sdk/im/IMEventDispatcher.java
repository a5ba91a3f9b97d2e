package com.cydetec.sdk.im;

import android.os.Handler;
import android.os.Looper;

import com.cydetec.sdk.im.bean.ConvBean;
import com.cydetec.sdk.im.bean.LoginInvalidInfo;
import com.cydetec.sdk.im.db.DBManager;
import com.cydetec.sdk.im.db.table.Conv;
import com.cydetec.sdk.im.db.table.Msg;
import com.cydetec.sdk.im.itf.ConvListener;
import com.cydetec.sdk.im.itf.ConvMsgUnreadListener;
import com.cydetec.sdk.im.itf.IMPushListener;
import com.cydetec.sdk.im.itf.LoginSignatureListener;
import com.cydetec.sdk.im.itf.MsgListener;
import com.cydetec.sdk.im.itf.MsgUnreadListener;
import com.cydetec.sdk.im.itf.NoticeListener;
import com.cydetec.sdk.im.itf.TransferToPlatformNoticeListener;
import com.cydetec.sdk.im.itf.UpdateConvUserInfoListener;
import com.cydetec.sdk.im.service.MsgSyncService;
import com.cydetec.sdk.mars.MarsPushData;
import com.cydetec.sdk.mars.MarsPushDataListener;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Hands the IM's events to the listeners the app registered: pushes from the long connection (a new
 * message starts a sync), conversation and message changes, unread counts and login invalidation.
 * Listeners are called on the main thread.
 */
public class IMEventDispatcher {
    /** The long connection's command of a new message. */
    public static final int CMD_NEW_MSG = 256;

    private final List<ConvListener> mConvListeners = new CopyOnWriteArrayList<>();
    private final List<MsgListener> mMsgListeners = new CopyOnWriteArrayList<>();
    private final List<MsgUnreadListener> mMsgUnreadListeners = new CopyOnWriteArrayList<>();
    private final List<ConvMsgUnreadListener> mConvMsgUnreadListeners = new CopyOnWriteArrayList<>();
    private final List<TransferToPlatformNoticeListener> mTransferListeners = new CopyOnWriteArrayList<>();
    private final List<LoginSignatureListener> mLoginSignatureListeners = new CopyOnWriteArrayList<>();
    private final List<UpdateConvUserInfoListener> mUpdateConvUserInfoListeners = new CopyOnWriteArrayList<>();
    private final List<IMPushListener> mIMPushListeners = new CopyOnWriteArrayList<>();
    private final List<NoticeListener> mNoticeListeners = new CopyOnWriteArrayList<>();
    private final List<MarsPushDataListener> mMarsPushDataListeners = new CopyOnWriteArrayList<>();

    public void register() {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    public void unregister() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMarsPushData(MarsPushData marsPushData) {
        if (marsPushData.cmdId == CMD_NEW_MSG) {
            MsgSyncService.startMsgSyncService("push");
        }
        for (MarsPushDataListener listener : mMarsPushDataListeners) {
            listener.onMarsPushDataArrived(marsPushData);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginInvalid(LoginInvalidInfo info) {
        for (LoginSignatureListener listener : mLoginSignatureListeners) {
            listener.loginInvalid(info);
        }
    }

    /** A message of a conversation arrived or changed. */
    public void dispatchMsgUpdated(Msg msg) {
        for (MsgListener listener : mMsgListeners) {
            if (listener.getConvId() == msg.getConvId()) {
                listener.onMsgUpdated(msg);
            }
        }
    }

    public void dispatchConvUpdated() {
        for (ConvListener listener : mConvListeners) {
            listener.onConvUpdated();
        }
    }

    /** The stored conversations' unread counts, told on the main thread (after a sync and after a read mark). */
    public void dispatchUnreadCount() {
        DBManager db = DBManager.getInstance();
        if (db == null) { // the IM closed meanwhile
            return;
        }
        List<ConvBean> convBeans = new ArrayList<>();
        for (Conv conv : db.getConvDaoHelper().getVisibleConvList()) {
            convBeans.add(new ConvBean(conv));
        }
        new Handler(Looper.getMainLooper()).post(() -> dispatchUnreadCount(convBeans));
    }

    public void dispatchUnreadCount(List<ConvBean> convBeans) {
        int total = IMManager.getInstance().getRealUnreadMsgCount(convBeans);
        for (MsgUnreadListener listener : mMsgUnreadListeners) {
            listener.updateMsgUnreadCount(total);
        }
        for (ConvBean convBean : convBeans) {
            for (ConvMsgUnreadListener listener : mConvMsgUnreadListeners) {
                listener.onConvMsgUnreadCountUpdated(convBean.convId, convBean.unReadCount);
            }
        }
    }

    public void addConvListener(ConvListener l) { mConvListeners.add(l); }

    public void removeConvListener(ConvListener l) { mConvListeners.remove(l); }

    public void addMsgListener(MsgListener l) { mMsgListeners.add(l); }

    public void removeMsgListener(MsgListener l) { mMsgListeners.remove(l); }

    public void addMsgUnreadListener(MsgUnreadListener l) { mMsgUnreadListeners.add(l); }

    public void removeMsgUnreadListener(MsgUnreadListener l) { mMsgUnreadListeners.remove(l); }

    public void addConvMsgUnreadListener(ConvMsgUnreadListener l) { mConvMsgUnreadListeners.add(l); }

    public void removeConvMsgUnreadListener(ConvMsgUnreadListener l) { mConvMsgUnreadListeners.remove(l); }

    public void addTransferToPlatformNoticeListener(TransferToPlatformNoticeListener l) { mTransferListeners.add(l); }

    public void removeTransferToPlatformNoticeListener(TransferToPlatformNoticeListener l) { mTransferListeners.remove(l); }

    public void addLoginSignatureListener(LoginSignatureListener l) { mLoginSignatureListeners.add(l); }

    public void clearLoginSigntureListener() { mLoginSignatureListeners.clear(); }

    public void addUpdateConvUserInfoListener(UpdateConvUserInfoListener l) { mUpdateConvUserInfoListeners.add(l); }

    public void removeUpdateConvUserInfoListener(UpdateConvUserInfoListener l) { mUpdateConvUserInfoListeners.remove(l); }

    public void addIMPushListener(IMPushListener l) { mIMPushListeners.add(l); }

    public void removeIMPushListener(IMPushListener l) { mIMPushListeners.remove(l); }

    public List<IMPushListener> getIMPushListeners() { return mIMPushListeners; }

    public void addNoticeListener(NoticeListener l) { mNoticeListeners.add(l); }

    public void removeNoticeListener(NoticeListener l) { mNoticeListeners.remove(l); }

    public void addMarsPushDataListener(MarsPushDataListener l) { mMarsPushDataListeners.add(l); }

    public void removeMarsPushDataListener(MarsPushDataListener l) { mMarsPushDataListeners.remove(l); }
}
