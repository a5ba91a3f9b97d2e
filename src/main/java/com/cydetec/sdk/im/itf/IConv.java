/*
 * Declares conversation operations: creating, listing, reading and deleting conversations,
 * managing a group's members, title, admin and settings, entering and leaving, and joining groups
 * by QR code or invitation card. Each call takes a CallBackListener for its result and returns an
 * rx Subscription, which can be unsubscribed to drop the pending callback. Conversations are
 * addressed by a long convId and people by String user ids, so member and admin calls pass strings
 * alongside the numeric id. Some results come wrapped in BaseResponse or BaseResponseInfo, while
 * others arrive as plain beans or lists.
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
 * Conversations.
 */
public interface IConv {
    /**
     * members is a list of user id strings and type is a plain int. The new conversation comes
     * back as a ConvCreateBean.
     */
    Subscription createConv(List<String> members, int type, CallBackListener<ConvCreateBean> listener);

    Subscription fetchConvList(CallBackListener<List<ConvBean>> listener);

    /**
     * Narrows the listing to the conversation types given as Integer values in convTypes.
     */
    Subscription fetchSpecificConvList(List<Integer> convTypes, CallBackListener<List<ConvBean>> listener);

    /**
     * Reports the same List of ConvBean shape as fetchConvList, so a caller can feed either result
     * into one list.
     */
    Subscription fetchConvListFromServer(CallBackListener<List<ConvBean>> listener);

    Subscription fetchConvDetail(long convId, CallBackListener<ConvBean> listener);

    Subscription deleteConv(long convId, CallBackListener<Boolean> listener);

    Subscription queryConvByUserId(String userId, CallBackListener<ConvBean> listener);

    /**
     * Members come back as ShortUserInfo entries, the same type that IUser's queryUsers and
     * searchWorkmate return.
     */
    Subscription fetchConvMemberList(long convId, CallBackListener<List<ShortUserInfo>> listener);

    Subscription setConvTitle(long convId, String name, CallBackListener<BaseResponseInfo> listener);

    Subscription setConvAdmin(long convId, String userId, CallBackListener<BaseResponseInfo> listener);

    Subscription addConvMembers(long convId, List<String> userIds, CallBackListener<BaseResponseInfo> listener);

    Subscription delConvMembers(long convId, List<String> userIds, CallBackListener<BaseResponseInfo> listener);

    /**
     * disturbType is an int whose allowed values are not defined by this interface. The same holds
     * for stickyTop in setConvStickyTop.
     */
    Subscription setDisturb(long convId, int disturbType, CallBackListener<BaseResponseInfo> listener);

    Subscription setConvStickyTop(long convId, int stickyTop, CallBackListener<BaseResponseInfo> listener);

    Subscription fetchDisturbList(CallBackListener<List<ConvBean>> listener);

    /**
     * deleteAndLeaveGroupConv and dismissGroupConv take the same arguments and report the same
     * BaseResponseInfo, so only the method chosen tells them apart.
     */
    Subscription deleteAndLeaveGroupConv(long convId, CallBackListener<BaseResponseInfo> listener);

    Subscription dismissGroupConv(long convId, CallBackListener<BaseResponseInfo> listener);

    /**
     * The menu id and click type are passed as strings, together with the conversation and the
     * user they belong to.
     */
    Subscription accountMenuClick(long convId, String userId, String menuId, String clickType, CallBackListener<BaseResponseInfo> listener);

    Subscription fetchConvConfigInfo(long convId, CallBackListener<BaseResponse<ConvConfigInfo>> listener);

    /**
     * enterConv takes an enterChannel string while leaveConv takes only the id, and the two calls
     * form a pair around the time a conversation is open.
     */
    Subscription enterConv(long convId, String enterChannel, CallBackListener<BaseResponseInfo> listener);

    Subscription leaveConv(long convId, CallBackListener<BaseResponseInfo> listener);

    Subscription fetchGroupConvShareInfo(long convId, CallBackListener<BaseResponse<ConvShareResult>> listener);

    Subscription joinGroupConvByQrcode(String qrcodeKey, CallBackListener<BaseResponse<ConvInfoResult>> listener);

    /**
     * The inviting user's id is a long here, unlike the String user ids elsewhere. It is passed
     * with that user's name, the target convId and a key.
     */
    Subscription joinGroupConvByInvitationCard(long invitorId, String invitorName, long convId, String key, CallBackListener<BaseResponse<ConvInfoResult>> listener);

    Subscription searchGroupConv(String keyword, CallBackListener<List<ConvBean>> listener);

    /**
     * Takes no arguments besides the listener, and reports the whole ConvConfigList in one result.
     */
    Subscription updateConvConfigList(CallBackListener<ConvConfigList> listener);
}
