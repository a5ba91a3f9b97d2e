/*
 * Declares message operations: loading a conversation's messages, sending, resending and
 * forwarding, marking messages read, syncing unread counts, withdrawing, searching message
 * records, fetching card data, uploading audio, and updating a stored message. Each call takes a
 * CallBackListener for its result and returns an rx Subscription that can be unsubscribed. Most
 * calls are keyed by the long convId. Messages travel as the Msg table type in both directions:
 * sendMsg, resendMsg, forwardMsg and updateLocalMsg each take a Msg and report a Msg back.
 */
package com.cydetec.sdk.im.itf;

import android.content.Context;
import com.cydetec.sdk.im.bean.AccountListBean;
import com.cydetec.sdk.im.bean.ContactsInfo;
import com.cydetec.sdk.im.bean.ContactsSearchBean;
import com.cydetec.sdk.im.bean.ConvBean;
import com.cydetec.sdk.im.bean.ConvCreateBean;
import com.cydetec.sdk.im.bean.DraftBean;
import com.cydetec.sdk.im.bean.IMPushInfo;
import com.cydetec.sdk.im.bean.IMSearchBean;
import com.cydetec.sdk.im.bean.MsgRecordSearchBean;
import com.cydetec.sdk.im.bean.UniversalCardBean;
import com.cydetec.sdk.im.callback.CallBackListener;
import com.cydetec.sdk.im.db.table.ContractGroup;
import com.cydetec.sdk.im.db.table.ContractGroupMember;
import com.cydetec.sdk.im.db.table.Msg;
import com.cydetec.sdk.im.db.table.User;
import com.cydetec.sdk.im.net.response.AccountDetailInfo;
import com.cydetec.sdk.im.net.response.AccountMenuResult;
import com.cydetec.sdk.im.net.response.AudioUploadResult;
import com.cydetec.sdk.im.net.response.BanResult;
import com.cydetec.sdk.im.net.response.BaseResponse;
import com.cydetec.sdk.im.net.response.BaseResponseInfo;
import com.cydetec.sdk.im.net.response.ContactGroupListResult;
import com.cydetec.sdk.im.net.response.ConvConfigInfo;
import com.cydetec.sdk.im.net.response.ConvConfigList;
import com.cydetec.sdk.im.net.response.ConvInfoResult;
import com.cydetec.sdk.im.net.response.ConvShareResult;
import com.cydetec.sdk.im.net.response.CreateContractGroupResult;
import com.cydetec.sdk.im.net.response.MsgSendResponse;
import com.cydetec.sdk.im.net.response.OrgResult;
import com.cydetec.sdk.im.net.response.ShortUserInfo;
import com.cydetec.sdk.im.param.IMParam;
import com.cydetec.sdk.mars.MarsPushDataListener;
import com.cydetec.sdk.mars.MarsTaskWrapper;
import java.io.File;
import java.util.List;
import java.util.Map;
import rx.Subscription;

/**
 * Messages.
 */
public interface IMsg {
    Subscription fetchConvMsgList(long convId, CallBackListener<List<Msg>> listener);

    /**
     * The longer form loads one page: at most limit messages, bounded by the long endTime.
     */
    Subscription fetchConvMsgList(long convId, int limit, long endTime, CallBackListener<List<Msg>> listener);

    Subscription sendMsg(long convId, Msg msg, CallBackListener<Msg> listener);

    /**
     * Builds the message from msgType, title and content instead of taking a Msg, and reports a
     * MsgSendResponse. convType is a long here, while createConv in IConv takes an int type.
     */
    Subscription sendCommandMsg(long convId, long convType, int msgType, String title, String content, CallBackListener<MsgSendResponse> listener);

    /**
     * Its conversation parameter is named converId but has the same long type as convId elsewhere.
     */
    Subscription resendMsg(long converId, Msg msg, CallBackListener<Msg> listener);

    Subscription forwardMsg(long convId, Msg msg, CallBackListener<Msg> listener);

    Subscription markRead(long convId, CallBackListener<BaseResponseInfo> listener);

    /**
     * The batch form of markRead. It takes ConvBean objects rather than bare ids.
     */
    Subscription batchMarkRead(List<ConvBean> convBeans, CallBackListener<BaseResponseInfo> listener);

    /**
     * Reports the total unread count as an Integer. The ByConvTypes form below limits the count to
     * the listed conversation types.
     */
    Subscription syncMsgUnreadCount(CallBackListener<Integer> callBackListener);

    Subscription syncMsgUnreadCountByConvTypes(List<Integer> convTypes, CallBackListener<Integer> callBackListener);

    Subscription syncMsgUnreadConvBeanList(CallBackListener<List<ConvBean>> callBackListener);

    /**
     * The per-conversation count, matching what ConvMsgUnreadListener reports for one convId.
     */
    Subscription syncConvMsgUnreadCount(long convId, CallBackListener<Integer> callBackListener);

    Subscription querySecondHandHouseCardMsg(long convId, String houseReferrerId, long startTime, long endTime, CallBackListener<List<Msg>> listener);

    /**
     * beginTime is an int, while startTime and endTime in this interface are longs.
     */
    Subscription queryLocalConvMsgs(long convId, int beginTime, CallBackListener<List<Msg>> listener);

    Subscription withdrawMsg(long convId, long msgId, CallBackListener<BaseResponseInfo> listener);

    Subscription searchMsgRecord(String keyword, CallBackListener<List<MsgRecordSearchBean>> listener);

    Subscription searchConvMsgRecord(long convId, String keyword, CallBackListener<MsgRecordSearchBean> listener);

    /**
     * Keyed by remoteMsgId together with the convId and a cardType string.
     */
    Subscription fetchUniversalCard(long convId, long remoteMsgId, String cardType, CallBackListener<UniversalCardBean> callBackListener);

    Subscription uploadAudio(long convId, File audioFile, CallBackListener<BaseResponse<AudioUploadResult>> listener);

    /**
     * Takes the edited Msg and reports a Msg back through the listener.
     */
    Subscription updateLocalMsg(Msg msg, CallBackListener<Msg> listener);
}
