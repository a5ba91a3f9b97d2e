/*
 * Exposes the instant-messaging SDK to apps through one object, IM, which implements every public
 * capability interface and forwards each call to the IMManager singleton. Process setup, listener
 * registration, global search and push settings go straight to IMManager. Conversation, user,
 * draft, message and contact operations go to the helpers returned by IMManager's getConvImpl,
 * getUserImpl, getDraftImpl, getMsgImpl and getContactsImpl, and Mars network tasks go to
 * getMarsServiceProxy. IM keeps no per-call state: the helper is looked up again on every call,
 * and results come back through each CallBackListener. Most asynchronous calls return an rx
 * Subscription that the caller can unsubscribe to stop delivery.
 */
package com.cydetec.sdk;

import android.content.Context;

import com.cydetec.sdk.im.IMManager;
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
import com.cydetec.sdk.im.itf.ConvListener;
import com.cydetec.sdk.im.itf.ConvMsgUnreadFilter;
import com.cydetec.sdk.im.itf.ConvMsgUnreadListener;
import com.cydetec.sdk.im.itf.IContacts;
import com.cydetec.sdk.im.itf.IConv;
import com.cydetec.sdk.im.itf.IDraft;
import com.cydetec.sdk.im.itf.IIM;
import com.cydetec.sdk.im.itf.IMPushListener;
import com.cydetec.sdk.im.itf.IMars;
import com.cydetec.sdk.im.itf.IMsg;
import com.cydetec.sdk.im.itf.INetMonitor;
import com.cydetec.sdk.im.itf.IPushProxy;
import com.cydetec.sdk.im.itf.IStatisticalDependency;
import com.cydetec.sdk.im.itf.IUser;
import com.cydetec.sdk.im.itf.LoginSignatureListener;
import com.cydetec.sdk.im.itf.MsgCustomProcessor;
import com.cydetec.sdk.im.itf.MsgListener;
import com.cydetec.sdk.im.itf.MsgUnreadListener;
import com.cydetec.sdk.im.itf.NoticeListener;
import com.cydetec.sdk.im.itf.TransferToPlatformNoticeListener;
import com.cydetec.sdk.im.itf.UpdateConvUserInfoListener;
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

public class IM implements IIM, IConv, IMsg, IUser, IPushProxy, IDraft, IContacts, INetMonitor, IMars {
    /**
     * Marked volatile so that double-checked locking in getInstance publishes a fully constructed
     * object. Without it, a thread could see a non-null reference before the constructor's writes
     * are visible.
     */
    private static volatile IM mInstance;

    /**
     * 会话配置信息最近更新时间
     */
    public static long sLastConvConfigUpdateTime = 0;

    /**
     * The constructor is private, so getInstance is the only way to get an IM. All callers
     * therefore share one facade.
     */
    private IM() {

    }

    /**
     * Uses double-checked locking. The unsynchronized null check keeps the lock off the common
     * path once the instance exists. For example, two threads arriving together both see null and
     * race for the lock. The winner creates the instance, and the loser re-checks inside the lock,
     * finds it set and returns the same object.
     */
    public static IM getInstance() {
        if (mInstance == null) {
            synchronized (IM.class) {
                // This second check inside the lock stops a thread that waited on the monitor from
                // creating a second instance after the first thread has already assigned
                // mInstance.
                if (mInstance == null) {
                    mInstance = new IM();
                }
            }
        }
        return mInstance;
    }

    @Override
    public void initCoreProcess(Context application, String newProcessName) {
        // Receives the new process name together with the application context, for work tied to a
        // particular process. Compare the initIM overloads, which take an IMParam instead.
        IMManager.getInstance().initCoreProcess(application, newProcessName);
    }

    @Override
    public void initIM(Context application, IMParam imParam) {
        // The single-context initialisation path. The IMParam is passed through unchanged, and IM
        // neither validates nor keeps it.
        IMManager.getInstance().initIM(application, imParam);
    }

    @Override
    public void initIM(Context application, Context otherProcessContext, IMParam imParam) {
        // This overload also passes a context belonging to another process alongside the
        // application context. Otherwise it behaves like the two-argument form.
        IMManager.getInstance().initIM(application, otherProcessContext, imParam);
    }

    @Override
    public void closeIM() {
        // Shutdown is delegated entirely to IMManager, and close() below routes here as well.
        IMManager.getInstance().closeIM();
    }

    @Override
    public void setStatisticalDependency(IStatisticalDependency statisticalDependency) {
        // Installs the statistics hook on IMManager. IM does not hold a reference to it.
        IMManager.getInstance().setStatisticalDependency(statisticalDependency);
    }

    @Override
    public void registerConvListener(ConvListener convListener) {
        // Each register/unregister pair hands the listener object straight through, and IM keeps
        // no listener list of its own. Pass the same instance to unregister that was registered.
        IMManager.getInstance().registerConvListener(convListener);
    }

    @Override
    public void unregisterConvListener(ConvListener convListener) {
        IMManager.getInstance().unregisterConvListener(convListener);
    }

    @Override
    public void registerMsgListener(MsgListener msgListener) {
        // Message listeners are a separate registry from the conversation listeners above.
        // Registering one does not subscribe to the other.
        IMManager.getInstance().registerMsgListener(msgListener);
    }

    @Override
    public void unregisterMsgListener(MsgListener msgListener) {
        IMManager.getInstance().unregisterMsgListener(msgListener);
    }

    @Override
    public void registerMsgUnreadListener(MsgUnreadListener listener) {
        // This registers for unread-message changes as a whole. The per-conversation unread
        // variant is registerConvMsgUnreadListener.
        IMManager.getInstance().registerMsgUnreadListener(listener);
    }

    @Override
    public void unregisterMsgUnreadListener(MsgUnreadListener listener) {
        IMManager.getInstance().unregisterMsgUnreadListener(listener);
    }

    @Override
    public void registerConvMsgUnreadListener(ConvMsgUnreadListener listener) {
        // Per-conversation unread notifications. setConvMsgUnreadFilter takes a filter of the
        // matching type.
        IMManager.getInstance().registerConvMsgUnreadListener(listener);
    }

    @Override
    public void unregisterConvMsgUnreadListener(ConvMsgUnreadListener listener) {
        IMManager.getInstance().unregisterConvMsgUnreadListener(listener);
    }

    @Override
    public void registerTransferToPlatformNoticeListener(TransferToPlatformNoticeListener listener) {
        // Listener for transfer-to-platform notices, forwarded unchanged.
        IMManager.getInstance().registerTransferToPlatformNoticeListener(listener);
    }

    @Override
    public void unregisterTransferToPlatformNoticeListener(TransferToPlatformNoticeListener listener) {
        IMManager.getInstance().unregisterTransferToPlatformNoticeListener(listener);
    }

    @Override
    public void setConvMsgUnreadFilter(ConvMsgUnreadFilter convMsgUnreadFilter) {
        // This is a setter rather than a register/unregister pair, so the API exposes a single
        // filter slot.
        IMManager.getInstance().setConvMsgUnreadFilter(convMsgUnreadFilter);
    }

    @Override
    public void registerUpdateConvUserInfoListener(UpdateConvUserInfoListener updateConvUserInfoListener) {
        // Listener for conversation user-info updates. Unregister it with the same instance.
        IMManager.getInstance().registerUpdateConvUserInfoListener(updateConvUserInfoListener);
    }

    @Override
    public void unregisterUpdateConvUserInfoListener(UpdateConvUserInfoListener updateConvUserInfoListener) {
        IMManager.getInstance().unregisterUpdateConvUserInfoListener(updateConvUserInfoListener);
    }

    @Override
    public void registerIMPushListener(IMPushListener imPushListener) {
        // Push listeners registered here are distinct from the Mars push-data listeners registered
        // near the end of this class.
        IMManager.getInstance().registerIMPushListener(imPushListener);
    }

    @Override
    public void unregisterIMPushListener(IMPushListener imPushListener) {
        IMManager.getInstance().unregisterIMPushListener(imPushListener);
    }

    @Override
    public void registerNoticeListener(NoticeListener noticeListener) {
        // Notice listener registration, forwarded as-is.
        IMManager.getInstance().registerNoticeListener(noticeListener);
    }

    @Override
    public void unregisterNoticeListener(NoticeListener noticeListener) {
        IMManager.getInstance().unregisterNoticeListener(noticeListener);
    }

    @Override
    public void setMsgCustomProcessor(MsgCustomProcessor msgCustomProcessor) {
        // Like the filter above, the custom message processor is set rather than registered.
        IMManager.getInstance().setMsgCustomProcessor(msgCustomProcessor);
    }

    public void close() {
        // Carries no @Override, so it belongs to IM alone and not to any of the implemented
        // interfaces. It exists purely as an alias that runs closeIM.
        closeIM();
    }

    @Override
    public Subscription search(String keyword, CallBackListener<IMSearchBean> callBackListener) {
        // Global search is handled by IMManager itself rather than by one of the per-area helpers.
        // Returning the Subscription lets the caller cancel a stale search when the keyword
        // changes.
        return IMManager.getInstance().search(keyword, callBackListener);
    }

    //-----------------------------------------【会话】---------------------------------------------

    @Override
    public Subscription createConv(List<String> members, int type, CallBackListener<ConvCreateBean> listener) {
        // Each conversation method calls getConvImpl at call time instead of caching the helper in
        // a field. Whatever instance IMManager currently holds is therefore used. The int type is
        // passed through unchecked.
        return IMManager.getInstance().getConvImpl().createConv(members, type, listener);
    }

    @Override
    public Subscription fetchConvList(CallBackListener<List<ConvBean>> listener) {
        // This fetches the full conversation list. The next method narrows it by conversation
        // type, and fetchConvListFromServer names the server as its source.
        return IMManager.getInstance().getConvImpl().fetchConvList(listener);
    }


    @Override
    public Subscription fetchSpecificConvList(List<Integer> convTypes, CallBackListener<List<ConvBean>> listener) {
        // Takes a list of conversation-type codes to restrict the result. It shares its callback
        // type, List<ConvBean>, with fetchConvList, so one handler can serve both.
        return IMManager.getInstance().getConvImpl().fetchSpecificConvList(convTypes, listener);
    }

    @Override
    public Subscription fetchConvListFromServer(CallBackListener<List<ConvBean>> listener) {
        // The server-sourced variant, with the same callback shape as fetchConvList.
        return IMManager.getInstance().getConvImpl().fetchConvListFromServer(listener);
    }


    @Override
    public Subscription fetchConvDetail(long convId, CallBackListener<ConvBean> listener) {
        // Loads a single conversation by its numeric id. The result type is ConvBean, the same as
        // each element of the list fetches.
        return IMManager.getInstance().getConvImpl().fetchConvDetail(convId, listener);
    }

    @Override
    public Subscription deleteConv(long convId, CallBackListener<Boolean> listener) {
        // Reports the outcome as a Boolean instead of the BaseResponseInfo used by most
        // group-management calls below.
        return IMManager.getInstance().getConvImpl().deleteConv(convId, listener);
    }


    @Override
    public Subscription queryConvByUserId(String userId, CallBackListener<ConvBean> listener) {
        // Looks a conversation up by a string user id rather than a numeric convId.
        return IMManager.getInstance().getConvImpl().queryConvByUserId(userId, listener);
    }

    @Override
    public Subscription fetchConvMemberList(long convId, CallBackListener<List<ShortUserInfo>> listener) {
        // Member details come back as ShortUserInfo, the same type returned by searchWorkmate and
        // queryUsers.
        return IMManager.getInstance().getConvImpl().fetchConvMemberList(convId, listener);
    }


    @Override
    public Subscription setConvTitle(long convId, String name, CallBackListener<BaseResponseInfo> listener) {
        // The title change, like the other setters here, reports back through BaseResponseInfo.
        return IMManager.getInstance().getConvImpl().setConvTitle(convId, name, listener);
    }


    @Override
    public Subscription setConvAdmin(long convId, String userId, CallBackListener<BaseResponseInfo> listener) {
        // Identifies the admin by string user id within the numeric conversation.
        return IMManager.getInstance().getConvImpl().setConvAdmin(convId, userId, listener);
    }


    @Override
    public Subscription addConvMembers(long convId, List<String> userIds, CallBackListener<BaseResponseInfo> listener) {
        // Adds a batch of user ids in one call; delConvMembers below mirrors it with the same
        // argument shape.
        return IMManager.getInstance().getConvImpl().addConvMembers(convId, userIds, listener);
    }

    @Override
    public Subscription delConvMembers(long convId, List<String> userIds, CallBackListener<BaseResponseInfo> listener) {
        return IMManager.getInstance().getConvImpl().delConvMembers(convId, userIds, listener);
    }

    @Override
    public Subscription setDisturb(long convId, int disturbType, CallBackListener<BaseResponseInfo> listener) {
        // disturbType is an int code passed through unchanged. fetchDisturbList returns
        // conversations as ConvBean for reading the setting back.
        return IMManager.getInstance().getConvImpl().setDisturb(convId, disturbType, listener);
    }


    @Override
    public Subscription setConvStickyTop(long convId, int stickyTop, CallBackListener<BaseResponseInfo> listener) {
        // stickyTop is an int passed through unchanged, just as setAccountStickytop does for
        // accounts.
        return IMManager.getInstance().getConvImpl().setConvStickyTop(convId, stickyTop, listener);
    }


    @Override
    public Subscription fetchDisturbList(CallBackListener<List<ConvBean>> listener) {
        return IMManager.getInstance().getConvImpl().fetchDisturbList(listener);
    }


    @Override
    public Subscription deleteAndLeaveGroupConv(long convId, CallBackListener<BaseResponseInfo> listener) {
        // For leaving as a member. dismissGroupConv below is the separate call for dissolving the
        // group.
        return IMManager.getInstance().getConvImpl().deleteAndLeaveGroupConv(convId, listener);
    }

    @Override
    public Subscription dismissGroupConv(long convId, CallBackListener<BaseResponseInfo> listener) {
        return IMManager.getInstance().getConvImpl().dismissGroupConv(convId, listener);
    }


    @Override
    public Subscription accountMenuClick(long convId, String userId, String menuId, String clickType, CallBackListener<BaseResponseInfo> listener) {
        // All four identifiers are forwarded as given, including the string click type.
        return IMManager.getInstance().getConvImpl().accountMenuClick(convId, userId, menuId, clickType, listener);
    }

    @Override
    public Subscription fetchConvConfigInfo(long convId, CallBackListener<BaseResponse<ConvConfigInfo>> listener) {
        // Unlike most calls, the callback receives the whole BaseResponse wrapper, so the caller
        // reads the ConvConfigInfo payload out of it.
        return IMManager.getInstance().getConvImpl().fetchConvConfigInfo(convId, listener);
    }

    @Override
    public Subscription enterConv(long convId, String enterChannel, CallBackListener<BaseResponseInfo> listener) {
        // enterConv carries an enterChannel string. Its counterpart leaveConv below takes only the
        // convId.
        return IMManager.getInstance().getConvImpl().enterConv(convId, enterChannel, listener);
    }

    @Override
    public Subscription leaveConv(long convId, CallBackListener<BaseResponseInfo> listener) {
        return IMManager.getInstance().getConvImpl().leaveConv(convId, listener);
    }

    @Override
    public Subscription fetchGroupConvShareInfo(long convId, CallBackListener<BaseResponse<ConvShareResult>> listener) {
        // Share info is delivered wrapped in BaseResponse.
        return IMManager.getInstance().getConvImpl().fetchGroupConvShareInfo(convId, listener);
    }

    @Override
    public Subscription joinGroupConvByQrcode(String qrcodeKey, CallBackListener<BaseResponse<ConvInfoResult>> listener) {
        // Both join paths deliver BaseResponse<ConvInfoResult>. This one needs only the QR-code
        // key.
        return IMManager.getInstance().getConvImpl().joinGroupConvByQrcode(qrcodeKey, listener);
    }

    @Override
    public Subscription joinGroupConvByInvitationCard(long invitorId, String invitorName, long convId, String key, CallBackListener<BaseResponse<ConvInfoResult>> listener) {
        // The invitation-card path needs the inviter's numeric id and name, the target convId and
        // a key, all forwarded unchanged.
        return IMManager.getInstance().getConvImpl().joinGroupConvByInvitationCard(invitorId, invitorName, convId, key, listener);
    }

    @Override
    public Subscription searchGroupConv(String keyword, CallBackListener<List<ConvBean>> listener) {
        // Returns matching groups as ConvBean, the same element type as the conversation lists.
        return IMManager.getInstance().getConvImpl().searchGroupConv(keyword, listener);
    }

    @Override
    public Subscription updateConvConfigList(final CallBackListener<ConvConfigList> listener) {
        // Refreshes the conversation config list as a whole. It is separate from
        // fetchConvConfigInfo, which fetches a single conversation's config.
        return IMManager.getInstance().getConvImpl().updateConvConfigList(listener);
    }

    //---------------------------------【用户】--------------------------------------------------------


    @Override
    public Subscription insertUserList(List<User> users, CallBackListener<Boolean> listener) {
        // User operations go through getUserImpl, which is looked up on each call. This one takes
        // local User table objects and reports success as a Boolean.
        return IMManager.getInstance().getUserImpl().insertUserList(users, listener);
    }

    @Override
    public Subscription updateUserRemark(String userId, String remark, CallBackListener<Boolean> listener) {
        // The remark and the avatar update below both take a string user id and report a Boolean.
        return IMManager.getInstance().getUserImpl().updateUserRemark(userId, remark, listener);
    }

    @Override
    public Subscription updateUserAvatar(String userId, String avatarUrl, CallBackListener<Boolean> listener) {
        return IMManager.getInstance().getUserImpl().updateUserAvatar(userId, avatarUrl, listener);
    }


    @Override
    public Subscription searchWorkmate(String nameOrPhone, CallBackListener<List<ShortUserInfo>> listener) {
        // A single string argument serves as either a name or a phone number; distinguishing the
        // two is left to the user helper.
        return IMManager.getInstance().getUserImpl().searchWorkmate(nameOrPhone, listener);
    }


    @Override
    public Subscription queryUsers(List<String> userIds, CallBackListener<List<ShortUserInfo>> listener) {
        // Batch lookup by id list, returning ShortUserInfo entries.
        return IMManager.getInstance().getUserImpl().queryUsers(userIds, listener);
    }

    @Override
    public Subscription queryUserBanStatus(List<String> userIds, CallBackListener<BaseResponse<BanResult>> listener) {
        // Ban status for several users comes back as one BaseResponse<BanResult>.
        return IMManager.getInstance().getUserImpl().queryUserBanStatus(userIds, listener);
    }

    @Override
    public Subscription fetchAccountMenuInfo(String accountId, CallBackListener<BaseResponse<AccountMenuResult>> listener) {
        return IMManager.getInstance().getUserImpl().fetchAccountMenuInfo(accountId, listener);
    }

    @Override
    public Subscription queryUserOrg(String userId, int limit, String orderDirection, CallBackListener<BaseResponse<OrgResult>> listener) {
        // limit and orderDirection are passed through without any range or value check in IM.
        return IMManager.getInstance().getUserImpl().queryUserOrg(userId, limit, orderDirection, listener);
    }

    @Override
    public Subscription fetchAccountDetail(String accountId, CallBackListener<BaseResponse<AccountDetailInfo>> listener) {
        // Account detail, menu info and the account setters all key on a string accountId.
        return IMManager.getInstance().getUserImpl().fetchAccountDetail(accountId, listener);
    }

    @Override
    public Subscription setAccountCollapse(String accountId, int collapse, CallBackListener<BaseResponseInfo> listener) {
        // The collapse and stickytop flags are int values forwarded unchanged, and both report
        // through BaseResponseInfo.
        return IMManager.getInstance().getUserImpl().setAccountCollapse(accountId, collapse, listener);
    }

    @Override
    public Subscription setAccountStickytop(String accountId, int stickytop, CallBackListener<BaseResponseInfo> listener) {
        return IMManager.getInstance().getUserImpl().setAccountStickytop(accountId, stickytop, listener);
    }

    @Override
    public Subscription setAccountAllowMsg(String accountId, int allowMsg, CallBackListener<BaseResponse> listener) {
        // This callback is typed with a raw BaseResponse, so any payload must be cast by the
        // receiver.
        return IMManager.getInstance().getUserImpl().setAccountAllowMsg(accountId, allowMsg, listener);
    }

    @Override
    public Subscription fetchAccountList(CallBackListener<AccountListBean> listener) {
        // Returns an aggregate AccountListBean instead of a plain list.
        return IMManager.getInstance().getUserImpl().fetchAccountList(listener);
    }

    @Override
    public Subscription searchAccount(String keyword, CallBackListener<List<AccountDetailInfo>> listener) {
        // Account search returns AccountDetailInfo items, the same type as fetchAccountDetail.
        return IMManager.getInstance().getUserImpl().searchAccount(keyword, listener);
    }

    //---------------------------------【草稿】---------------- ----------------------------------------


    @Override
    public Subscription syncDraftList(CallBackListener<List<DraftBean>> listener) {
        // Draft operations go through getDraftImpl. Syncing returns the full list of DraftBean
        // items.
        return IMManager.getInstance().getDraftImpl().syncDraftList(listener);
    }

    @Override
    public Subscription fetchDraftByConvId(long convId, CallBackListener<DraftBean> listener) {
        // Looks up one conversation's draft by convId.
        return IMManager.getInstance().getDraftImpl().fetchDraftByConvId(convId, listener);
    }

    @Override
    public Subscription insertOrUpdateDraft(DraftBean draftBean, CallBackListener<Boolean> listener) {
        // A single call covers both insert and update, keyed by the DraftBean passed in.
        return IMManager.getInstance().getDraftImpl().insertOrUpdateDraft(draftBean, listener);
    }


    @Override
    public Subscription deleteDraft(DraftBean draftBean, CallBackListener<Boolean> listener) {
        // Drafts can be deleted by bean here or by convId in the next method, and both report a
        // Boolean.
        return IMManager.getInstance().getDraftImpl().deleteDraft(draftBean, listener);
    }

    @Override
    public Subscription deleteDraftByConvId(long convId, CallBackListener<Boolean> listener) {
        return IMManager.getInstance().getDraftImpl().deleteDraftByConvId(convId, listener);
    }


    //---------------------------------【消息】---------------- ----------------------------------------


    @Override
    public Subscription fetchConvMsgList(long convId, CallBackListener<List<Msg>> listener) {
        // Message calls go through getMsgImpl. This form passes only the convId, while the
        // overload below adds paging arguments.
        return IMManager.getInstance().getMsgImpl().fetchConvMsgList(convId, listener);
    }

    @Override
    public Subscription fetchConvMsgList(long convId, int limit, long beginMsgId, CallBackListener<List<Msg>> listener) {
        // Adds a page size and a starting message id, allowing history to be loaded in pages from
        // a known message.
        return IMManager.getInstance().getMsgImpl().fetchConvMsgList(convId, limit, beginMsgId, listener);
    }

    @Override
    public Subscription sendMsg(long convId, Msg msg, CallBackListener<Msg> listener) {
        // The callback receives a Msg, the same type that was sent, rather than a raw server
        // response.
        return IMManager.getInstance().getMsgImpl().sendMsg(convId, msg, listener);
    }

    @Override
    public Subscription sendCommandMsg(long convId, long convType, int msgType, String title, String content, CallBackListener<MsgSendResponse> listener) {
        // Unlike sendMsg, this builds the command from separate fields and reports back with a
        // MsgSendResponse.
        return IMManager.getInstance().getMsgImpl().sendCommandMsg(convId, convType, msgType, title, content, listener);
    }

    @Override
    public Subscription resendMsg(final long converId, Msg msg, final CallBackListener<Msg> listener) {
        // Resend and forward share sendMsg's signature shape and callback type.
        return IMManager.getInstance().getMsgImpl().resendMsg(converId, msg, listener);
    }

    @Override
    public Subscription forwardMsg(final long convId, final Msg msg, final CallBackListener<Msg> listener) {
        return IMManager.getInstance().getMsgImpl().forwardMsg(convId, msg, listener);
    }


    @Override
    public Subscription markRead(long convId, final CallBackListener<BaseResponseInfo> listener) {
        // Marks one conversation read. batchMarkRead below handles several ConvBeans in one call.
        return IMManager.getInstance().getMsgImpl().markRead(convId, listener);
    }

    @Override
    public Subscription batchMarkRead(List<ConvBean> convBeans, final CallBackListener<BaseResponseInfo> listener) {
        return IMManager.getInstance().getMsgImpl().batchMarkRead(convBeans, listener);
    }

    @Override
    public Subscription syncMsgUnreadCount(final CallBackListener<Integer> callBackListener) {
        // The total unread count arrives as an Integer. The variants below restrict it by
        // conversation type or to one conversation.
        return IMManager.getInstance().getMsgImpl().syncMsgUnreadCount(callBackListener);
    }

    @Override
    public Subscription syncMsgUnreadCountByConvTypes(List<Integer> convTypes, CallBackListener<Integer> callBackListener) {
        return IMManager.getInstance().getMsgImpl().syncMsgUnreadCountByConvTypes(convTypes, callBackListener);
    }

    @Override
    public Subscription syncMsgUnreadConvBeanList(CallBackListener<List<ConvBean>> callBackListener) {
        // Returns the conversations themselves, instead of a count.
        return IMManager.getInstance().getMsgImpl().syncMsgUnreadConvBeanList(callBackListener);
    }

    @Override
    public Subscription syncConvMsgUnreadCount(long convId, final CallBackListener<Integer> callBackListener) {
        return IMManager.getInstance().getMsgImpl().syncConvMsgUnreadCount(convId, callBackListener);
    }


    @Override
    public Subscription querySecondHandHouseCardMsg(long convId, String houseReferrerId, long startTime, long endTime, CallBackListener<List<Msg>> listener) {
        // Filters by referrer id and by a time window given as two long values, forwarded
        // unchanged.
        return IMManager.getInstance().getMsgImpl().querySecondHandHouseCardMsg(convId, houseReferrerId, startTime, endTime, listener);
    }

    @Override
    public Subscription queryLocalConvMsgs(long convId, int beginTime, CallBackListener<List<Msg>> listener) {
        // beginTime is an int here, while other time arguments in this class are long.
        return IMManager.getInstance().getMsgImpl().queryLocalConvMsgs(convId, beginTime, listener);
    }

    @Override
    public Subscription withdrawMsg(final long convId, final long msgId, CallBackListener<BaseResponseInfo> listener) {
        // Identifies the message by both convId and msgId.
        return IMManager.getInstance().getMsgImpl().withdrawMsg(convId, msgId, listener);
    }


    @Override
    public Subscription searchMsgRecord(String keyword, CallBackListener<List<MsgRecordSearchBean>> listener) {
        // Searches across all conversations, returning one MsgRecordSearchBean per match. The
        // per-conversation variant below returns a single bean.
        return IMManager.getInstance().getMsgImpl().searchMsgRecord(keyword, listener);
    }

    @Override
    public Subscription searchConvMsgRecord(long convId, String keyword, CallBackListener<MsgRecordSearchBean> listener) {
        return IMManager.getInstance().getMsgImpl().searchConvMsgRecord(convId, keyword, listener);
    }

    @Override
    public Subscription fetchUniversalCard(long convId, long remoteMsgId, String cardType, CallBackListener<UniversalCardBean> callBackListener) {
        // Identifies the card by the server-side message id plus a card type string.
        return IMManager.getInstance().getMsgImpl().fetchUniversalCard(convId, remoteMsgId, cardType, callBackListener);
    }


    @Override
    public Subscription uploadAudio(long convId, File audioFile, CallBackListener<BaseResponse<AudioUploadResult>> listener) {
        // The file is handed over as-is. The result is wrapped in BaseResponse<AudioUploadResult>.
        return IMManager.getInstance().getMsgImpl().uploadAudio(convId, audioFile, listener);
    }

    @Override
    public Subscription updateLocalMsg(Msg msg, CallBackListener<Msg> listener) {
        // Updates a message held locally and returns it through the callback.
        return IMManager.getInstance().getMsgImpl().updateLocalMsg(msg, listener);
    }


    //---------------------------------【推送】---------------- ----------------------------------------

    @Override
    public void registerLoginSignatureListener(LoginSignatureListener loginSignatureListener) {
        // Push-related calls go straight to IMManager with no helper lookup. Only one signature
        // listener slot exists, since unregister takes no argument.
        IMManager.getInstance().registerLoginSignatureListener(loginSignatureListener);
    }

    @Override
    public void unregisterLoginSignatureListener() {
        IMManager.getInstance().unregisterLoginSignatureListener();
    }

    @Override
    public void setIMPushInfo(IMPushInfo imPushInfo) {
        // Sets push info on IMManager; IM keeps no copy.
        IMManager.getInstance().setIMPushInfo(imPushInfo);
    }


    //---------------------------------【联系人】---------------- ----------------------------------------

    @Override
    public Subscription fetchContacts(CallBackListener<ContactsInfo> listener) {
        // Contact calls go through getContactsImpl, which is looked up on each call.
        return IMManager.getInstance().getContactsImpl().fetchContacts(listener);
    }

    @Override
    public Subscription fetchContactsGroup(String groupId, CallBackListener<ContactsInfo> listener) {
        return IMManager.getInstance().getContactsImpl().fetchContactsGroup(groupId, listener);
    }

    @Override
    public Subscription searchContacts(String keyword, CallBackListener<ContactsSearchBean> listener) {
        // Contact search results come back as a single ContactsSearchBean.
        return IMManager.getInstance().getContactsImpl().searchContacts(keyword, listener);
    }

    @Override
    public Subscription setFollowing(String contactId, int following, CallBackListener<BaseResponseInfo> listener) {
        // following is an int code passed through unchanged.
        return IMManager.getInstance().getContactsImpl().setFollowing(contactId, following, listener);
    }

    @Override
    public Subscription searchFollowStatus(List<String> contactIdList, CallBackListener<Map<String,Boolean>> listener) {
        // Returns a map from each contact id to its follow status.
        return IMManager.getInstance().getContactsImpl().searchFollowStatus(contactIdList, listener);
    }

    @Override
    public Subscription createContractGroup(String name, CallBackListener<BaseResponse<CreateContractGroupResult>> listener) {
        // Group creation returns the server result wrapped in BaseResponse.
        return IMManager.getInstance().getContactsImpl().createContractGroup(name, listener);
    }

    @Override
    public Subscription modifyContractGroupName(String groupId, String name, CallBackListener<BaseResponseInfo> listener) {
        return IMManager.getInstance().getContactsImpl().modifyContractGroupName(groupId, name, listener);
    }

    @Override
    public Subscription deleteContractGroup(String groupId, CallBackListener<BaseResponseInfo> listener) {
        return IMManager.getInstance().getContactsImpl().deleteContractGroup(groupId, listener);
    }

    @Override
    public Subscription setMemberToContractGroup(String groupId, String memberId, String fromGroupId, CallBackListener<BaseResponseInfo> listener) {
        // Moves a member into groupId, with fromGroupId naming the group it leaves.
        return IMManager.getInstance().getContactsImpl().setMemberToContractGroup(groupId, memberId, fromGroupId, listener);
    }

    @Override
    public Subscription fetchContactGroupList(CallBackListener<ContactGroupListResult> listener) {
        return IMManager.getInstance().getContactsImpl().fetchContactGroupList(listener);
    }

    @Override
    public List<ContractGroup> fetchLocalContactGroupList() {
        // Unlike the Subscription methods, this returns the list directly. Any work it does
        // therefore runs on the calling thread before it returns.
        return IMManager.getInstance().getContactsImpl().fetchLocalContactGroupList();
    }

    @Override
    public Subscription fetchLocalContactGroupMembersList(CallBackListener<ContactGroupListResult> listener) {
        // Despite the local name, this one is asynchronous and reports through a callback.
        return IMManager.getInstance().getContactsImpl().fetchLocalContactGroupMembersList(listener);
    }

    @Override
    public ContractGroup getContractGroupById(String groupId) {
        // Synchronous lookup of one group by id, returned directly to the caller.
        return IMManager.getInstance().getContactsImpl().getContractGroupById(groupId);
    }

    @Override
    public List<ContractGroupMember> getContractGroupMember(String groupId) {
        // Synchronous member lookup, returned directly.
        return IMManager.getInstance().getContactsImpl().getContractGroupMember(groupId);
    }

    @Override
    public void registerMarsPushDataListener(MarsPushDataListener marsPushDataListener) {
        // Mars push-data listeners are registered on IMManager itself, while task sending below
        // goes through the Mars service proxy.
        IMManager.getInstance().registerMarsPushDataListener(marsPushDataListener);
    }

    @Override
    public void unregisterMarsPushDataListener(MarsPushDataListener marsPushDataListener) {
        IMManager.getInstance().unregisterMarsPushDataListener(marsPushDataListener);
    }

    @Override
    public void sendMarsTask(MarsTaskWrapper marsTaskWrapper) {
        // Tasks are handed to the service proxy fetched at call time. cancelMarsTask should be
        // given the same wrapper object that was sent.
        IMManager.getInstance().getMarsServiceProxy().sendMarsTask(marsTaskWrapper);
    }

    @Override
    public void cancelMarsTask(MarsTaskWrapper marsTaskWrapper) {
        IMManager.getInstance().getMarsServiceProxy().cancelMarsTask(marsTaskWrapper);
    }

    @Override
    public void setForeground(boolean isForeground) {
        // Passes the app's foreground state to the Mars service proxy.
        IMManager.getInstance().getMarsServiceProxy().setForeground(isForeground);
    }

    @Override
    public boolean isMarsConnected() {
        // Answers synchronously from the proxy, so the result reflects the moment of the call and
        // can change right after.
        return IMManager.getInstance().getMarsServiceProxy().isMarsConnected();
    }

}
