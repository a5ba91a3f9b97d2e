package com.cydetec.sdk.im.service;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.cydetec.sdk.im.IMManager;
import com.cydetec.sdk.im.db.DBManager;
import com.cydetec.sdk.im.db.table.Conv;
import com.cydetec.sdk.im.db.table.Msg;
import com.cydetec.sdk.im.net.IMNetManager;
import com.cydetec.sdk.im.net.api.ImApi;
import com.cydetec.sdk.im.net.response.BaseResponse;
import com.cydetec.sdk.im.net.response.MsgResultInfo;
import com.cydetec.sdk.im.util.IMExecutor;
import com.cydetec.sdk.im.util.UserConfigSP;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Pulls the messages that arrived since the last pull (msg/sync after the highest message id
 * stored), stores them, moves each conversation's latest message and unread count, and tells the
 * listeners. Started at login, on the long connection's identify and on each new-message push.
 */
public class MsgSyncService {
    /**
     * Built once: Gson needs the full generic type, and a plain class literal would lose MsgList.
     */
    private static final Type SYNC_TYPE = new TypeToken<BaseResponse<MsgList>>() {}.getType();

    static class MsgList {
        List<MsgResultInfo> list;
    }

    private final Context mContext;
    private final String mUcid;
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    /**
     * volatile, because quit() may run on another thread than the IM thread that reads it.
     */
    private volatile boolean mQuit;

    public MsgSyncService(Context context, String ucid) {
        mContext = context;
        mUcid = ucid;
    }

    /**
     * Does nothing while IMManager holds no sync service.
     */
    public static void startMsgSyncService(String reason) {
        MsgSyncService service = IMManager.getInstance().getMsgSyncService();
        if (service != null) {
            service.sync();
        }
    }

    /**
     * Queued on the single IM thread, so pulls never overlap and run in the order they were asked
     * for.
     */
    public void sync() {
        IMExecutor.getIMExecutor().execute(this::syncNow);
    }

    public void quit() {
        mQuit = true;
    }

    /** One pull, run on the IM thread; returns the number of new messages stored. */
    int syncNow() {
        // Pulls still queued when quit() is called return without a request.
        if (mQuit) {
            return 0;
        }
        UserConfigSP sp = UserConfigSP.getInstance(mContext);
        Map<String, String> query = new HashMap<>();
        query.put("msg_id", String.valueOf(sp.getLastSyncMsgId()));
        BaseResponse<MsgList> response;
        try {
            // This blocks the calling thread, which sync() makes the IM thread.
            String body = IMNetManager.getInstance().createApi(ImApi.class).get("msg/sync", query)
                    .toBlocking().single().string();
            response = new Gson().fromJson(body, SYNC_TYPE);
        } catch (Exception e) {
            return 0;
        }
        // An error or a missing list likewise leaves the stored state untouched.
        if (response == null || response.errno != 0 || response.data == null || response.data.list == null) {
            return 0;
        }
        List<Msg> stored = new ArrayList<>();
        // Starts from the saved id, so an empty or older batch never moves it back.
        long lastId = sp.getLastSyncMsgId();
        for (MsgResultInfo info : response.data.list) {
            Msg msg = info.buildMsg();
            if (msg.getLocalMsgId() == 0) { // no local copy to replace (sent by the server or a peer without one)
                DBManager.getInstance().getMsgDaoHelper().insertMsgsList(Collections.singletonList(msg));
            } else {
                // Messages carrying a local id go through insertOrUpdateLocalMsg instead of a
                // plain insert.
                DBManager.getInstance().getMsgDaoHelper().insertOrUpdateLocalMsg(msg);
            }
            Conv conv = DBManager.getInstance().getConvDaoHelper().getConvById(msg.getConvId());
            if (conv == null) { // a new conversation is stored first, so that its first messages count too
                conv = fetchNewConv(msg.getConvId());
            }
            // If the conversation can't be had, only the counts are skipped. The message is still
            // stored and still advances lastId.
            if (conv != null) {
                DBManager.getInstance().getConvDaoHelper().updateConvLatestMsg(msg);
                // Only other users' visible messages raise the unread count. My own and hidden
                // ones don't.
                if (!mUcid.equals(msg.getMsgFrom()) && msg.getHidden() == 0) {
                    // Re-read after updateConvLatestMsg, so the count is added to the stored row,
                    // not to the copy fetched above.
                    conv = DBManager.getInstance().getConvDaoHelper().getConvById(msg.getConvId());
                    conv.setUnreadMsgCount(conv.getUnreadMsgCount() + 1);
                    DBManager.getInstance().getConvDaoHelper().insertOrUpdateConv(conv);
                }
            }
            stored.add(msg);
            // Ids may arrive out of order, so the maximum is kept.
            lastId = Math.max(lastId, msg.getMsgId());
        }
        // Saved even when the list was empty, which rewrites the same id.
        sp.setLastSyncMsgId(lastId);
        // This dispatch runs on the IM thread, unlike the message updates below.
        IMManager.getInstance().getIMEventDispatcher().dispatchUnreadCount();
        if (!stored.isEmpty()) {
            // Listeners get every message on the main thread, only after all are stored, followed
            // by one conversation update.
            mMainHandler.post(() -> {
                for (Msg msg : stored) {
                    IMManager.getInstance().getIMEventDispatcher().dispatchMsgUpdated(msg);
                }
                IMManager.getInstance().getIMEventDispatcher().dispatchConvUpdated();
            });
        }
        return stored.size();
    }

    /** The conversation's detail from the server, stored; null when it can't be had. */
    private static Conv fetchNewConv(long convId) {
        try {
            // Only the call's side effect is used. The conversation is read back from the store
            // below.
            IMManager.getInstance().getConvImpl().convDetailObservable(convId).toBlocking().single();
        } catch (Exception e) {
            return null;
        }
        return DBManager.getInstance().getConvDaoHelper().getConvById(convId);
    }
}
