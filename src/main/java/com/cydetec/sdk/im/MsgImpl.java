package com.cydetec.sdk.im;

import android.text.TextUtils;

import com.cydetec.sdk.im.event.SendFirstMsgEvent;

import org.greenrobot.eventbus.EventBus;

import android.content.Context;

import com.cydetec.sdk.im.bean.ConvBean;
import com.cydetec.sdk.im.bean.IMPushInfo;
import com.cydetec.sdk.im.bean.MsgRecordSearchBean;
import com.cydetec.sdk.im.bean.UniversalCardBean;
import com.cydetec.sdk.im.callback.CallBackListener;
import com.cydetec.sdk.im.db.DBManager;
import com.cydetec.sdk.im.db.table.Conv;
import com.cydetec.sdk.im.db.table.Msg;
import com.cydetec.sdk.im.exception.MsgException;
import com.cydetec.sdk.im.itf.IMPushListener;
import com.cydetec.sdk.im.net.IMNetManager;
import com.cydetec.sdk.im.net.response.AudioUploadResult;
import com.cydetec.sdk.im.net.response.BaseResponse;
import com.cydetec.sdk.im.net.response.BaseResponseInfo;
import com.cydetec.sdk.im.net.response.MsgResultInfo;
import com.cydetec.sdk.im.net.response.MsgSendResponse;

import com.google.gson.Gson;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import rx.Observable;
import rx.Subscription;

/**
 * Messages: sending goes through the IM server and replaces the pending local copy with the
 * server's; history, unread counts and search read the local store, which the sync fills.
 */
public class MsgImpl extends BaseImpl {
    public static final int STATUS_SENDING = 1;
    public static final int STATUS_SENT = 2;
    public static final int STATUS_FAILED = 4;
    private static final int MSG_TYPE_IMAGE = -2;
    private static final long STORAGE_DAYS_MS = 90L * 24 * 60 * 60 * 1000;

    private static DBManager db() {
        return DBManager.getInstance();
    }

    /** The conversation's messages oldest first, as the chat shows them from top to bottom. */
    public Subscription fetchConvMsgList(long convId, CallBackListener<List<Msg>> listener) {
        return fetchConvMsgList(convId, 0, 0, listener);
    }

    /**
     * Up to limit messages sent before endTime (all the latest when it is 0), oldest first. The chat passes a send
     * time here (its first message's when pulling down), although the facade names the value beginMsgId.
     */
    public Subscription fetchConvMsgList(long convId, int limit, long endTime, CallBackListener<List<Msg>> listener) {
        return local(() -> {
            List<Msg> latestFirst = db().getMsgDaoHelper().getConvMsgList(convId, limit, endTime);
            Collections.reverse(latestFirst);
            return latestFirst;
        }, listener);
    }

    /**
     * Stores the message as pending, sends it, then stores the server's copy in its place (same
     * local id); a failure marks the local copy failed and hands it back in a MsgException.
     */
    public Subscription sendMsg(long convId, Msg msg, CallBackListener<Msg> listener) {
        msg.setConvId(convId);
        if (msg.getLocalMsgId() == 0) {
            msg.setLocalMsgId(System.currentTimeMillis());
        }
        msg.setMsgFrom(IMManager.getInstance().getUserId());
        msg.setSendTime(IMManager.getInstance().getLocalCalibrationTime());
        msg.setStatus(STATUS_SENDING);
        if (msg.getId() == null) {
            msg.setId(convId + "_local_" + msg.getLocalMsgId());
        }
        if (msg.getMsgType() == MSG_TYPE_IMAGE && new File(String.valueOf(msg.getMsgContent())).isFile()) {
            msg.setFilePath(msg.getMsgContent()); // the sender keeps its file; the uploaded image's bean is sent
        }
        Observable<Msg> send = Observable.fromCallable(() -> {
            db().getMsgDaoHelper().insertOrUpdateLocalMsg(msg);
            return msg;
        }).flatMap(pending -> TextUtils.equals(msg.getFilePath(), msg.getMsgContent())
                ? uploadImage(convId, msg) : Observable.just(msg))
                .flatMap(pending -> BaseImpl.<MsgResultInfo>data(true, "msg/send", params("conv_id", convId,
                "msg_type", msg.getMsgType(), "msg_payload", msg.getMsgContent(), "msg_local_id", msg.getLocalMsgId(),
                "msg_attr", msg.getMsgAttr(), "msg_summary", msg.getMsgSummary()), MsgResultInfo.class))
                .map(result -> {
                    Msg sent = result.buildMsg();
                    sent.setStatus(STATUS_SENT);
                    sent.setFilePath(msg.getFilePath());
                    Msg pending = db().getMsgDaoHelper().getLocalMsg(convId, msg.getLocalMsgId());
                    if (pending != null) {
                        db().getMsgDaoHelper().deleteLocalMsg(pending);
                    }
                    boolean firstOfMine = true;
                    for (Msg stored : db().getMsgDaoHelper().getConvMsgList(convId)) {
                        if (stored.getMsgId() > 0 && TextUtils.equals(stored.getMsgFrom(), sent.getMsgFrom())) {
                            firstOfMine = false;
                            break;
                        }
                    }
                    db().getMsgDaoHelper().insertOrUpdateLocalMsg(sent);
                    db().getConvDaoHelper().updateConvLatestMsg(sent);
                    if (firstOfMine) {
                        EventBus.getDefault().post(new SendFirstMsgEvent(convId));
                    }
                    IMManager.getInstance().getIMEventDispatcher().dispatchConvUpdated();
                    return sent;
                })
                .onErrorResumeNext(throwable -> {
                    msg.setStatus(STATUS_FAILED);
                    db().getMsgDaoHelper().updateLocalMsg(msg);
                    com.cydetec.sdk.im.exception.IMException e = toIMException(throwable);
                    return Observable.error(new MsgException(e.getErrorCode(), e.getMessage(), msg));
                });
        return deliver(send, listener);
    }

    public Subscription sendCommandMsg(long convId, long convType, int msgType, String title, String content,
                                       CallBackListener<MsgSendResponse> listener) {
        return deliver(BaseImpl.<MsgSendResponse>data(true, "msg/send", params("conv_id", convId, "msg_type", msgType,
                "msg_payload", content, "msg_summary", title), MsgSendResponse.class), listener);
    }

    /** Uploads an image message's file; the message then carries the uploaded image's original and thumbnail URLs. */
    private static Observable<Msg> uploadImage(long convId, Msg msg) {
        File file = new File(msg.getFilePath());
        MultipartBody.Part part = MultipartBody.Part.createFormData("image", file.getName(),
                RequestBody.create(MediaType.parse("image/*"), file));
        return checked(IMNetManager.getInstance().getMediaApi().uploadImage(convId, part)).map(response -> {
            msg.setMsgContent(new Gson().toJson(response.data));
            return msg;
        });
    }

    public Subscription resendMsg(long convId, Msg msg, CallBackListener<Msg> listener) {
        return sendMsg(convId, msg, listener);
    }

    public Subscription forwardMsg(long convId, Msg msg, CallBackListener<Msg> listener) {
        Msg copy = new Msg(null, 0, 0, convId, 0, msg.getMsgContent(), null, msg.getMsgType(), 0, msg.getFilePath(),
                0, STATUS_SENDING, 0, msg.getMsgAttr(), msg.getMsgSummary(), null);
        return sendMsg(convId, copy, listener);
    }

    /** Tells the server the conversation is read up to its latest message, then clears the local unread count. */
    public Subscription markRead(long convId, CallBackListener<BaseResponseInfo> listener) {
        return deliver(markReadObservable(convId), listener);
    }

    private Observable<BaseResponseInfo> markReadObservable(long convId) {
        return Observable.fromCallable(() -> {
            Conv conv = db().getConvDaoHelper().getConvById(convId);
            return conv == null ? 0L : conv.getLatestMsgId();
        }).flatMap(latest -> BaseImpl.<Object>remote(true, "msg/read", params("conv_id", convId, "msg_id", latest),
                Object.class).map(response -> {
            db().getConvDaoHelper().updateConvReadMsgId(convId, latest);
            IMManager.getInstance().getIMEventDispatcher().dispatchConvUpdated();
            IMManager.getInstance().getIMEventDispatcher().dispatchUnreadCount();
            return (BaseResponseInfo) response;
        }));
    }

    public Subscription batchMarkRead(List<ConvBean> convBeans, CallBackListener<BaseResponseInfo> listener) {
        return deliver(Observable.from(convBeans).concatMap(bean -> markReadObservable(bean.convId)).last(), listener);
    }

    private static List<ConvBean> unreadConvs(List<Integer> convTypes) {
        List<Conv> convs = convTypes == null ? db().getConvDaoHelper().getVisibleConvList()
                : db().getConvDaoHelper().getVisibleSpecificConvList(convTypes);
        List<ConvBean> unread = new ArrayList<>();
        for (Conv conv : convs) {
            if (conv.getUnreadMsgCount() > 0) {
                unread.add(new ConvBean(conv));
            }
        }
        return unread;
    }

    public Subscription syncMsgUnreadCount(CallBackListener<Integer> listener) {
        return local(() -> IMManager.getInstance().getRealUnreadMsgCount(unreadConvs(null)), listener);
    }

    public Subscription syncMsgUnreadCountByConvTypes(List<Integer> convTypes, CallBackListener<Integer> listener) {
        return local(() -> IMManager.getInstance().getRealUnreadMsgCount(unreadConvs(convTypes)), listener);
    }

    public Subscription syncMsgUnreadConvBeanList(CallBackListener<List<ConvBean>> listener) {
        return local(() -> unreadConvs(null), listener);
    }

    public Subscription syncConvMsgUnreadCount(long convId, CallBackListener<Integer> listener) {
        return local(() -> {
            Conv conv = db().getConvDaoHelper().getConvById(convId);
            return conv == null ? 0 : conv.getUnreadMsgCount();
        }, listener);
    }

    public Subscription querySecondHandHouseCardMsg(long convId, String houseReferrerId, long startTime, long endTime,
                                                    CallBackListener<List<Msg>> listener) {
        return local(() -> db().getMsgDaoHelper().querySecondHandHouseCardMsg(convId, houseReferrerId, startTime, endTime), listener);
    }

    public Subscription queryLocalConvMsgs(long convId, int beginTime, CallBackListener<List<Msg>> listener) {
        return local(() -> {
            List<Msg> msgs = new ArrayList<>();
            for (Msg msg : db().getMsgDaoHelper().getConvMsgList(convId)) {
                if (msg.getSendTime() >= beginTime) {
                    msgs.add(msg);
                }
            }
            return msgs;
        }, listener);
    }

    public Subscription withdrawMsg(long convId, long msgId, CallBackListener<BaseResponseInfo> listener) {
        return info(true, "msg/withdraw", params("conv_id", convId, "msg_id", msgId), listener);
    }

    public Observable<List<MsgRecordSearchBean>> searchMsgRecord(String keyword) {
        return Observable.fromCallable(() -> {
            List<MsgRecordSearchBean> records = new ArrayList<>();
            for (Conv conv : db().getConvDaoHelper().getVisibleConvList()) {
                List<Msg> msgs = db().getMsgDaoHelper().searchMsgs(conv.getConvId(), keyword);
                if (msgs != null && !msgs.isEmpty()) {
                    records.add(new MsgRecordSearchBean(new ConvBean(conv), msgs));
                }
            }
            return records;
        });
    }

    public Subscription searchMsgRecord(String keyword, CallBackListener<List<MsgRecordSearchBean>> listener) {
        return deliver(searchMsgRecord(keyword), listener);
    }

    public Subscription searchConvMsgRecord(long convId, String keyword, CallBackListener<MsgRecordSearchBean> listener) {
        return local(() -> {
            Conv conv = db().getConvDaoHelper().getConvById(convId);
            return new MsgRecordSearchBean(conv == null ? null : new ConvBean(conv), db().getMsgDaoHelper().searchMsgs(convId, keyword));
        }, listener);
    }

    public Subscription fetchUniversalCard(long convId, long remoteMsgId, String cardType, CallBackListener<UniversalCardBean> listener) {
        return deliver(BaseImpl.<UniversalCardBean>data(false, "card/fetch", params("conv_id", convId, "msg_id", remoteMsgId,
                "card_type", cardType), UniversalCardBean.class), listener);
    }

    public Subscription uploadAudio(long convId, File audioFile, CallBackListener<BaseResponse<AudioUploadResult>> listener) {
        MultipartBody.Part part = MultipartBody.Part.createFormData("audio", audioFile.getName(),
                RequestBody.create(MediaType.parse("audio/*"), audioFile));
        return deliver(checked(IMNetManager.getInstance().getMediaApi().uploadAudio(convId, part)), listener);
    }

    public Subscription updateLocalMsg(Msg msg, CallBackListener<Msg> listener) {
        return local(() -> {
            db().getMsgDaoHelper().updateLocalMsg(msg);
            return msg;
        }, listener);
    }

    /** Drops the stored messages older than the storage period. */
    public void clearLocalExpiredMsgs() {
        long expiry = IMManager.getInstance().getLocalCalibrationTime() - STORAGE_DAYS_MS;
        com.cydetec.sdk.im.util.IMExecutor.getIMExecutor().execute(() -> {
            List<Msg> expired = db().getMsgDaoHelper().queryStorageExpiredMsgs(expiry, expiry);
            if (expired != null && !expired.isEmpty()) {
                db().getMsgDaoHelper().deleteMsgs(expired);
            }
        });
    }

    /** Hands an IM message that came as a push to the app's push listeners. */
    public void filterIMPushInfo(Context context, IMPushInfo imPushInfo) {
        if (imPushInfo == null) {
            return;
        }
        for (IMPushListener listener : IMManager.getInstance().getIMEventDispatcher().getIMPushListeners()) {
            listener.onIMPush(imPushInfo);
        }
    }
}
