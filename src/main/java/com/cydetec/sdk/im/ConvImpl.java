package com.cydetec.sdk.im;

import com.cydetec.sdk.im.event.DisturbSettingEvent;
import com.cydetec.sdk.im.event.GroupConvChangeTitleEvent;
import com.cydetec.sdk.im.event.GroupConvTransferEvent;

import org.greenrobot.eventbus.EventBus;
import com.cydetec.sdk.im.bean.ConvBean;
import com.cydetec.sdk.im.bean.ConvCreateBean;
import com.cydetec.sdk.im.bean.DraftBean;
import com.cydetec.sdk.im.callback.CallBackListener;
import com.cydetec.sdk.im.db.DBManager;
import com.cydetec.sdk.im.db.table.Conv;
import com.cydetec.sdk.im.db.table.ConvMember;
import com.cydetec.sdk.im.db.table.Draft;
import com.cydetec.sdk.im.db.table.User;
import com.cydetec.sdk.im.net.response.BaseResponse;
import com.cydetec.sdk.im.net.response.BaseResponseInfo;
import com.cydetec.sdk.im.net.response.ConvConfigInfo;
import com.cydetec.sdk.im.net.response.ConvConfigList;
import com.cydetec.sdk.im.net.response.ConvInfoResult;
import com.cydetec.sdk.im.net.response.ConvResult;
import com.cydetec.sdk.im.net.response.ConvShareResult;
import com.cydetec.sdk.im.net.response.ShortUserInfo;
import com.cydetec.sdk.im.util.MsgUtils;
import com.cydetec.sdk.im.util.UserConfigSP;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscription;

/**
 * Conversations: the list and details come from the IM server and are kept in the local store,
 * which the list screens read.
 */
public class ConvImpl extends BaseImpl {
    private static DBManager db() {
        return DBManager.getInstance();
    }

    /** Local rows as beans, each with its draft and members. */
    static List<ConvBean> toBeans(List<Conv> convs) {
        List<ConvBean> beans = new ArrayList<>();
        if (convs == null) {
            return beans;
        }
        for (Conv conv : convs) {
            beans.add(toBean(conv));
        }
        return beans;
    }

    static ConvBean toBean(Conv conv) {
        ConvBean bean = new ConvBean(conv);
        Draft draft = db().getDraftDaoHelper().getDraftByConvId(conv.getConvId());
        if (draft != null) {
            bean.draftBean = new DraftBean(draft);
        }
        bean.initConvMembers();
        return bean;
    }

    /** Stores a server conversation, keeping the local read position, unread count and draft. */
    static Conv store(ConvResult result) {
        Conv conv = result.buildConv();
        Conv local = db().getConvDaoHelper().getConvById(conv.getConvId());
        if (local != null) {
            conv.setUnreadMsgCount(local.getUnreadMsgCount());
            conv.setDisturbStatus(local.getDisturbStatus());
            conv.setStickyTopStatus(local.getStickyTopStatus());
            if (local.getLatestMsgId() >= conv.getLatestMsgId() && local.getLatestMsg() != null) {
                conv.setLatestMsg(local.getLatestMsg());
            }
        }
        db().getConvDaoHelper().insertOrUpdateConv(conv);
        if (result.peer != null) {
            db().getUserDaoHelper().insertOrUpdateUser(result.peer.buildUser());
            String me = IMManager.getInstance().getUserId();
            storeMembers(conv.getConvId(), me == null ? listOf(result.peer) : listOf(result.peer, me));
        }
        return conv;
    }

    private static List<ShortUserInfo> listOf(ShortUserInfo peer, String... others) {
        List<ShortUserInfo> users = new ArrayList<>();
        users.add(peer);
        for (String ucid : others) {
            ShortUserInfo info = new ShortUserInfo();
            info.ucid = ucid;
            users.add(info);
        }
        return users;
    }

    static void storeMembers(long convId, List<ShortUserInfo> users) {
        List<ConvMember> members = new ArrayList<>();
        for (ShortUserInfo user : users) {
            if (user.name != null) {
                db().getUserDaoHelper().insertOrUpdateUser(user.buildUser());
            }
            members.add(new ConvMember(MsgUtils.buildConvMemberUniqueId(convId, user.ucid), convId, user.ucid));
        }
        db().getConvMemberDaoHelper().insertConvMemberList(convId, members);
    }

    private static void notifyConvChanged() {
        IMManager.getInstance().getIMEventDispatcher().dispatchConvUpdated();
    }

    public Subscription createConv(List<String> members, int type, CallBackListener<ConvCreateBean> listener) {
        return deliver(BaseImpl.<ConvResult>data(true, "conv/create", params("members", join(members), "conv_type", type),
                ConvResult.class).map(result -> new ConvCreateBean(toBean(store(result)))), listener);
    }

    public Subscription fetchConvList(CallBackListener<List<ConvBean>> listener) {
        return local(() -> toBeans(db().getConvDaoHelper().getVisibleConvList()), listener);
    }

    public Subscription fetchSpecificConvList(List<Integer> convTypes, CallBackListener<List<ConvBean>> listener) {
        return local(() -> toBeans(db().getConvDaoHelper().getVisibleSpecificConvList(convTypes)), listener);
    }

    /** The user's conversations from the server, stored; the list screens are told. */
    Observable<List<ConvBean>> syncConvObservable() {
        return BaseImpl.<ConvResult>list("conv/list", params(), ConvResult.class).map(results -> {
            List<Conv> convs = new ArrayList<>();
            for (ConvResult result : results) {
                convs.add(store(result));
            }
            UserConfigSP.getInstance(IMManager.getInstance().getContext()).setConvUpdateTime(System.currentTimeMillis());
            return toBeans(convs);
        }).doOnNext(beans -> notifyConvChanged());
    }

    public Subscription fetchConvListFromServer(CallBackListener<List<ConvBean>> listener) {
        return deliver(syncConvObservable(), listener);
    }

    public Subscription syncConv(CallBackListener<List<ConvBean>> listener) {
        return fetchConvListFromServer(listener);
    }

    public Subscription fetchConvDetail(long convId, CallBackListener<ConvBean> listener) {
        return deliver(convDetailObservable(convId), listener);
    }

    /** The conversation and its members from the server, stored (the message sync waits on it for a new one). */
    public Observable<ConvBean> convDetailObservable(long convId) {
        return BaseImpl.<ConvResult>data(false, "conv/detail", params("conv_id", convId), ConvResult.class)
                .map(ConvImpl::store)
                .flatMap(conv -> memberObservable(convId).map(users -> toBean(conv)));
    }

    private Observable<List<ShortUserInfo>> memberObservable(long convId) {
        return BaseImpl.<ShortUserInfo>list("conv/members", params("conv_id", convId), ShortUserInfo.class)
                .doOnNext(users -> storeMembers(convId, users));
    }

    public Subscription fetchConvMemberList(long convId, CallBackListener<List<ShortUserInfo>> listener) {
        return deliver(memberObservable(convId), listener);
    }

    public Subscription deleteConv(long convId, CallBackListener<Boolean> listener) {
        return local(() -> {
            db().getMsgDaoHelper().deleteConvMsgs(convId);
            db().getDraftDaoHelper().deleteDraftByConvId(convId);
            boolean deleted = db().getConvDaoHelper().deleteConv(convId);
            notifyConvChanged();
            return deleted;
        }, listener);
    }

    public Subscription queryConvByUserId(String userId, CallBackListener<ConvBean> listener) {
        return local(() -> {
            Conv conv = db().getConvDaoHelper().queryConvByUserId(userId);
            return conv == null ? null : toBean(conv);
        }, listener);
    }

    public Subscription setConvTitle(long convId, String name, CallBackListener<BaseResponseInfo> listener) {
        return info(true, "conv/title/set", params("conv_id", convId, "title", name), result(listener, () -> {
                    db().getConvDaoHelper().updateConvTitle(convId, name);
                    EventBus.getDefault().post(new GroupConvChangeTitleEvent(convId, name, false));
                }));
    }

    public Subscription setConvAdmin(long convId, String userId, CallBackListener<BaseResponseInfo> listener) {
        return info(true, "conv/admin/set", params("conv_id", convId, "ucid", userId), result(listener, () -> {
                    db().getConvDaoHelper().updateConvAdmin(convId, userId);
                    EventBus.getDefault().post(new GroupConvTransferEvent(convId, userId));
                }));
    }

    public Subscription addConvMembers(long convId, List<String> userIds, CallBackListener<BaseResponseInfo> listener) {
        return info(true, "conv/members/add", params("conv_id", convId, "members", join(userIds)), listener);
    }

    public Subscription delConvMembers(long convId, List<String> userIds, CallBackListener<BaseResponseInfo> listener) {
        return info(true, "conv/members/del", params("conv_id", convId, "members", join(userIds)), listener);
    }

    public Subscription setDisturb(long convId, int disturbType, CallBackListener<BaseResponseInfo> listener) {
        return info(true, "conv/disturb/set", params("conv_id", convId, "status", disturbType), result(listener, () -> {
                    db().getConvDaoHelper().updateConvDisturbStatus(convId, disturbType);
                    EventBus.getDefault().post(new DisturbSettingEvent(convId, disturbType));
                }));
    }

    public Subscription setConvStickyTop(long convId, int stickyTop, CallBackListener<BaseResponseInfo> listener) {
        return info(true, "conv/stickytop/set", params("conv_id", convId, "status", stickyTop), result(listener, () -> {
            Conv conv = db().getConvDaoHelper().getConvById(convId);
            if (conv != null) {
                conv.setStickyTopStatus(stickyTop);
                db().getConvDaoHelper().insertOrUpdateConv(conv);
            }
        }));
    }

    public Subscription fetchDisturbList(CallBackListener<List<ConvBean>> listener) {
        return local(() -> {
            List<Conv> disturbed = new ArrayList<>();
            for (Conv conv : db().getConvDaoHelper().getConvList()) {
                if (conv.getDisturbStatus() == 1) {
                    disturbed.add(conv);
                }
            }
            return toBeans(disturbed);
        }, listener);
    }

    public Subscription deleteAndLeaveGroupConv(long convId, CallBackListener<BaseResponseInfo> listener) {
        return info(true, "conv/leave", params("conv_id", convId), result(listener, () -> db().getConvDaoHelper().deleteConv(convId)));
    }

    public Subscription dismissGroupConv(long convId, CallBackListener<BaseResponseInfo> listener) {
        return info(true, "conv/dismiss", params("conv_id", convId), result(listener, () -> db().getConvDaoHelper().deleteConv(convId)));
    }

    public Subscription accountMenuClick(long convId, String userId, String menuId, String clickType, CallBackListener<BaseResponseInfo> listener) {
        return deliver(checked(com.cydetec.sdk.im.net.IMNetManager.getInstance().getUserApi().accountMenuClick(convId, userId, menuId, clickType)), listener);
    }

    public Subscription fetchConvConfigInfo(long convId, CallBackListener<BaseResponse<ConvConfigInfo>> listener) {
        return envelope(false, "conv/config", params("conv_id", convId), ConvConfigInfo.class, listener);
    }

    public Subscription enterConv(long convId, String enterChannel, CallBackListener<BaseResponseInfo> listener) {
        return info(true, "conv/enter", params("conv_id", convId, "channel", enterChannel), listener);
    }

    public Subscription leaveConv(long convId, CallBackListener<BaseResponseInfo> listener) {
        return info(true, "conv/exit", params("conv_id", convId), listener);
    }

    public Subscription fetchGroupConvShareInfo(long convId, CallBackListener<BaseResponse<ConvShareResult>> listener) {
        return envelope(false, "conv/share", params("conv_id", convId), ConvShareResult.class, listener);
    }

    public Subscription joinGroupConvByQrcode(String qrcodeKey, CallBackListener<BaseResponse<ConvInfoResult>> listener) {
        return envelope(true, "conv/join/qrcode", params("key", qrcodeKey), ConvInfoResult.class, listener);
    }

    public Subscription joinGroupConvByInvitationCard(long invitorId, String invitorName, long convId, String key,
                                                      CallBackListener<BaseResponse<ConvInfoResult>> listener) {
        return envelope(true, "conv/join/invitation", params("invitor_id", invitorId, "invitor_name", invitorName,
                "conv_id", convId, "key", key), ConvInfoResult.class, listener);
    }

    public Observable<List<ConvBean>> searchGroupConv(String keyword) {
        return Observable.fromCallable(() -> toBeans(db().getConvDaoHelper().searchGroupConvByName(keyword)));
    }

    public Subscription searchGroupConv(String keyword, CallBackListener<List<ConvBean>> listener) {
        return deliver(searchGroupConv(keyword), listener);
    }

    /** One-to-one conversations whose title matches. */
    public Observable<List<ConvBean>> searchCommonConv(String keyword) {
        return Observable.fromCallable(() -> toBeans(db().getConvDaoHelper().searchConvByName(3, keyword)));
    }

    public Subscription updateConvConfigList(CallBackListener<ConvConfigList> listener) {
        return deliver(BaseImpl.<ConvConfigList>data(false, "conv/config/list", params(), ConvConfigList.class), listener);
    }

    public void updateConvConfig() {
        updateConvConfigList(null);
    }

    /** Runs local work once a write call was accepted, then hands the answer on. */
    private static CallBackListener<BaseResponseInfo> result(CallBackListener<BaseResponseInfo> listener, Runnable onSuccess) {
        return new CallBackListener<BaseResponseInfo>() {
            @Override
            public void onResponse(BaseResponseInfo response) {
                com.cydetec.sdk.im.util.IMExecutor.getIMExecutor().execute(() -> {
                    onSuccess.run();
                    notifyConvChanged();
                });
                if (listener != null) {
                    listener.onResponse(response);
                }
            }

            @Override
            public void onError(com.cydetec.sdk.im.exception.IMException e) {
                if (listener != null) {
                    listener.onError(e);
                }
            }
        };
    }
}
