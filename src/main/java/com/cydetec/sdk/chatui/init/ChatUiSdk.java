/*
 * Static entry point of the chat UI layer: it holds the dependencies the host app supplies, tracks
 * whether a session is active, and forwards chat, user and conversation calls to the IM singleton
 * and call operations to CallMgr. Package-level init stores the dependencies, wires shared
 * managers and IM hooks, and only then sets the login flag; closeIM tears these down and clears
 * the flag. Most IM-bound calls pass through checkIsLoginWithLog, so while no session is active
 * they are dropped with a warning and their callbacks never run. Message-type processors
 * registered here are merged by a private delegate that IM consults for custom display and status
 * messages.
 */
package com.cydetec.sdk.chatui.init;

import android.app.Activity;
import android.content.Context;

import com.cydetec.common.log.Logg;
import com.cydetec.common.utils.java.Objects;
import com.cydetec.sdk.IM;
import com.cydetec.sdk.chatui.R;
import com.cydetec.sdk.chatui.conv.bean.MyInfoBean;
import com.cydetec.sdk.chatui.conv.chat.emoticon.EmoticonManager;
import com.cydetec.sdk.chatui.conv.chat.event.WithdrawMsgEvent;
import com.cydetec.sdk.chatui.conv.chat.listitem.ExternalMsgHandlerManager;
import com.cydetec.sdk.chatui.conv.chat.listitem.IExternalMsgHandler;
import com.cydetec.sdk.chatui.dependency.ChatAccountConvLifecycleListener;
import com.cydetec.sdk.chatui.dependency.IChatConvListDependency;
import com.cydetec.sdk.chatui.dependency.IChatJumpActivityDependency;
import com.cydetec.sdk.chatui.dependency.IChatMsgOperationDependency;
import com.cydetec.sdk.chatui.dependency.IChatMsgProcessor;
import com.cydetec.sdk.chatui.dependency.IChatRtcDependency;
import com.cydetec.sdk.chatui.dependency.IChatStatisticalAnalysisDependency;
import com.cydetec.sdk.chatui.dependency.IChatTitleBarSettingsDependency;
import com.cydetec.sdk.chatui.dependency.IChatUiBusinessDependency;
import com.cydetec.sdk.chatui.dependency.IChatUiPageConfigDependency;
import com.cydetec.sdk.chatui.dependency.IChatUiPostLoginDependency;
import com.cydetec.sdk.chatui.dependency.IChatUiSdkDependency;
import com.cydetec.sdk.chatui.dependency.impl.DefaultChatUiBusinessDependency;
import com.cydetec.sdk.chatui.util.ConnectivityChangeReceiverManager;
import com.cydetec.sdk.chatui.util.ToastUtil;
import com.cydetec.sdk.chatui.voip.CallMgr;
import com.cydetec.sdk.chatui.voip.bean.DialingRequestBean;
import com.cydetec.sdk.im.bean.ConvBean;
import com.cydetec.sdk.im.bean.ConvCreateBean;
import com.cydetec.sdk.im.bean.IMPushInfo;
import com.cydetec.sdk.im.callback.CallBackListener;
import com.cydetec.sdk.im.db.table.Msg;
import com.cydetec.sdk.im.db.table.User;
import com.cydetec.sdk.im.itf.LoginSignatureListener;
import com.cydetec.sdk.im.itf.MsgCustomProcessor;
import com.cydetec.sdk.im.itf.MsgUnreadListener;
import com.cydetec.sdk.im.itf.UpdateConvUserInfoListener;
import com.cydetec.sdk.im.net.response.BaseResponseInfo;
import com.cydetec.sdk.im.net.response.ShortUserInfo;
import com.cydetec.sdk.im.param.IMParam;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class ChatUiSdk {
    private static final String TAG = "ChatUiSdk";
    /**
     * Volatile so threads other than the caller of init or closeIM see the current value; it
     * becomes true as the last step of init and false as the last step of closeIM.
     */
    private static volatile boolean isLogin;
    /**
     * Null until init runs; getMyInfo checks for that before using it.
     */
    private static IChatUiSdkDependency sChatUiDependency;
    /**
     * Starts as a default instance and is replaced only by a non-null value in init, so
     * getBusinessDependency never returns null, even before init.
     */
    private static IChatUiBusinessDependency sChatUiBusinessDependency = new DefaultChatUiBusinessDependency();
    // when set, overrides the page config dependency of the business dependency
    private static IChatUiPageConfigDependency sChatUiPageConfigDependency = null;
    /**
     * Optional like the title bar settings below: both getters return null until a value is set,
     * so callers must handle null.
     */
    private static ChatAccountConvLifecycleListener sChatAccountConvLifecycleListener = null;
    private static IChatTitleBarSettingsDependency sChatTitleBarSettingsDependency = null;

    /**
     * Created lazily by the first registerChatMsgProcessor call and kept for the life of the
     * process; init hands this same object to IM, which is still null if nothing was registered
     * yet.
     */
    private static MsgCustomProcessorDelegate sMsgCustomProcessorDelegate = null;
    /**
     * Fans one IM processor hook out to every registered IChatMsgProcessor, asking each through
     * handleMsg whether it takes the message's type.
     */
    private static class MsgCustomProcessorDelegate implements MsgCustomProcessor {
        /**
         * Kept in registration order, which decides whose answer wins when several processors
         * handle one type.
         */
        private List<IChatMsgProcessor> mPorcessors = new ArrayList<>();

        @Override
        public int customMsgDisplay(Msg msg) {
            // Zero is returned when no processor handles the type. Every matching processor is
            // called and the last one's value overwrites the rest: with A then B both handling
            // type 5, A returning 2 and B returning 3, the result is 3.
            int types = 0;
            for (IChatMsgProcessor processor : mPorcessors) {
                if (processor.handleMsg(msg.getMsgType())) {
                    types = processor.customMsgDisplay(msg);
                }
            }
            return types;
        }

        @Override
        public List<Msg> processStatusMsg(Msg msg) {
            // Same last-match-wins rule as customMsgDisplay; the result stays null when no
            // processor handles the type.
            List<Msg> msgList = null;
            for (IChatMsgProcessor processor : mPorcessors) {
                if (processor.handleMsg(msg.getMsgType())) {
                    msgList = processor.processStatusMsg(msg);
                }
            }
            return msgList;
        }

        public void registerMsgCustomProcessor(IChatMsgProcessor processor) {
            // contains relies on equals, so registering an equal processor twice keeps a single
            // entry at its original position.
            if (!mPorcessors.contains(processor)) {
                mPorcessors.add(processor);
            }
        }

        public void unregisterMsgCustomProcessor(IChatMsgProcessor processor) {
            // Removes one equal entry; a processor that was never registered leaves the list
            // unchanged.
            mPorcessors.remove(processor);
        }
    }

    /**
     * Private so the class is used only through its static members.
     */
    private ChatUiSdk() {
    }

    /**
     * Gate for the IM-bound methods below: when not logged in it logs the given text as a warning
     * and returns false, and the caller then skips the IM call without invoking its listener.
     */
    private static boolean checkIsLoginWithLog(String log) {
        if (!isLogin) {
            Logg.w(TAG, log);
            return false;
        }
        return true;
    }

    /**
     * When not logged in, finishes the activity after a toast so a screen cannot stay open without
     * a session; a null activity just yields false with no log or toast.
     */
    public static boolean checkIsLoginWithToast(Activity activity) {
        if (!isLogin) {
            if (activity == null) {
                return false;
            }
            Logg.w(TAG, "force finish " + activity.getClass().getSimpleName() + " because cannot find login info");
            ToastUtil.toast(activity, R.string.chatui_toast_no_login);
            activity.finish();
            return false;
        }
        return true;
    }

    public static IChatUiBusinessDependency getBusinessDependency() {
        return sChatUiBusinessDependency;
    }

    public static IChatRtcDependency getChatRtcDependency() {
        return getBusinessDependency().getChatRtcDependency();
    }

    public static IChatJumpActivityDependency getChatJumpActivityDependency() {
        return getBusinessDependency().getChatJumpActivityDependency();
    }

    /**
     * Looked up on every call, so setting the override back to null falls back to the business
     * dependency's page config at once.
     */
    public static IChatUiPageConfigDependency getChatUiPageConfigDependency() {
        return sChatUiPageConfigDependency != null ? sChatUiPageConfigDependency : getBusinessDependency().getChatUiPageConfigDependency();
    }

    public static void setChatUiPageConfigDependency(IChatUiPageConfigDependency simpleDependency) {
        sChatUiPageConfigDependency = simpleDependency;
    }

    public static ChatAccountConvLifecycleListener getChatAccountConvLifecycleListener() {
        return sChatAccountConvLifecycleListener;
    }

    public static void setChatAccountConvLifecycleListener(ChatAccountConvLifecycleListener chatAccountConvLifecycleListener) {
        ChatUiSdk.sChatAccountConvLifecycleListener = chatAccountConvLifecycleListener;
    }

    public static IChatTitleBarSettingsDependency getChatTitleBarSettingsDependency() {
        return sChatTitleBarSettingsDependency;
    }

    public static void setChatTitleBarSettingsDependency(IChatTitleBarSettingsDependency chatTitleBarSettingsDependency) {
        ChatUiSdk.sChatTitleBarSettingsDependency = chatTitleBarSettingsDependency;
    }

    public static IChatConvListDependency getChatConvListDependency() {
        return getBusinessDependency().getChatConvListDependency();
    }

    public static IChatMsgOperationDependency getChatMsgOperationDependency() {
        return getBusinessDependency().getChatMsgOperationDependency();
    }

    public static IChatStatisticalAnalysisDependency getChatStatisticalAnalysisDependency() {
        return getBusinessDependency().getChatStatisticalAnalysisDependency();
    }

    private static IChatUiPostLoginDependency sChatUiPostLoginDependency;

    public static void setChatUiPostLoginDependency(IChatUiPostLoginDependency chatUiPostLoginDependency) {
        sChatUiPostLoginDependency = chatUiPostLoginDependency;
    }

    /**
     * Does nothing until a post-login dependency has been set.
     */
    public static void goToLogin(Context context) {
        if (sChatUiPostLoginDependency == null) {
            return;
        }
        sChatUiPostLoginDependency.goToLogin(context);
    }

    public static boolean isLogin() {
        return isLogin;
    }

    /**
     * Both dependencies are checked before any state is touched, so a null argument throws and
     * leaves the previous dependencies and login state as they were.
     */
    static void init(Context context, IChatUiSdkDependency chatDependency, IChatUiBusinessDependency businessDependency) {
        Objects.requireNonNull(chatDependency);
        Objects.requireNonNull(businessDependency);
        ContextHolder.setAppContext(context);
        // Registered with the application context, which outlives any activity passed in; closeIM
        // undoes this with unInit.
        ConnectivityChangeReceiverManager.getInstance().init(context.getApplicationContext());
        sChatUiDependency = chatDependency;
        sChatUiBusinessDependency = businessDependency;
        // Called only for its side effect; the returned instance is discarded.
        EmoticonManager.getInstance();
        IM.getInstance().setConvMsgUnreadFilter(new OfficialAccountConvMsgUnreadFilter());
        // IM drops its processor on close, so the registered ones are handed on again at each login.
        IM.getInstance().setMsgCustomProcessor(sMsgCustomProcessorDelegate);
        // Must follow the assignment of sChatUiBusinessDependency above, since the getter reads
        // it; earlier, IM would receive the statistics dependency of the previous or default
        // business dependency.
        IM.getInstance().setStatisticalDependency(getChatStatisticalAnalysisDependency());
        // Set last, so checkIsLoginWithLog passes only once all dependencies and IM hooks are in
        // place.
        isLogin = true;
    }

    public static IChatUiSdkDependency getChatUiDependency() {
        return sChatUiDependency;
    }

    public static MyInfoBean getMyInfo() {
        // Returns null when not logged in or when no SDK dependency was stored, logging the same
        // warning in both cases.
        if (isLogin && getChatUiDependency() != null) {
            return getChatUiDependency().getMyInfo();
        }
        Logg.w(TAG, "getMyInfo invalid, because not login");
        return null;
    }

    static void initIM(Context context, IMParam imParam) {
        // This overload reduces the context to its application context before passing it on; the
        // three-argument one passes both contexts unchanged.
        IM.getInstance().initIM(context.getApplicationContext(), imParam);
    }

    static void initIM(Context application, Context user, IMParam params) {
        IM.getInstance().initIM(application, user, params);
    }

    /**
     * The listener registration methods here are not gated on login, so they can be called before
     * init.
     */
    public static void registerLoginSignatureListener(LoginSignatureListener listener) {
        IM.getInstance().registerLoginSignatureListener(listener);
    }

    public static void setIMPushInfo(IMPushInfo info) {
        if (checkIsLoginWithLog("setIMPushInfo invalid, because not login")) {
            IM.getInstance().setIMPushInfo(info);
        }
    }

    public static void registerMsgUnreadListener(MsgUnreadListener listener) {
        IM.getInstance().registerMsgUnreadListener(listener);
    }

    public static void unregisterMsgUnreadListener(MsgUnreadListener listener) {
        IM.getInstance().unregisterMsgUnreadListener(listener);
    }

    public static void syncMsgUnreadCount(CallBackListener<Integer> listener) {
        if (checkIsLoginWithLog("syncMsgUnreadCount invalid, because not login")) {
            IM.getInstance().syncMsgUnreadCount(listener);
        }
    }

    public static void syncMsgUnreadCountByConvTypes(List<Integer> types, CallBackListener<Integer> listener) {
        if (checkIsLoginWithLog("syncMsgUnreadCountByConvTypes invalid, because not login")) {
            IM.getInstance().syncMsgUnreadCountByConvTypes(types, listener);
        }
    }

    /**
     * Clearing the unread count is done by IM's markRead for the conversation.
     */
    public static void clearConvMsgUnreadCount(long convId, CallBackListener<BaseResponseInfo> listener) {
        if (checkIsLoginWithLog("clearConvMsgUnreadCount invalid, because not login, convId = " + convId)) {
            IM.getInstance().markRead(convId, listener);
        }
    }

    public static void insertUserList(List<User> userlist, CallBackListener<Boolean> listener) {
        if (checkIsLoginWithLog("insertUserList invalid, because not login")) {
            IM.getInstance().insertUserList(userlist, listener);
        }
    }

    public static void updateUserRemark(String userId, String remark) {
        // Passes a null listener, so the caller gets no result back.
        updateUserRemark(userId, remark, null);
    }

    public static void updateUserRemark(String userId, String remark, CallBackListener<Boolean> listener) {
        if (checkIsLoginWithLog("updateUserRemark invalid, because not login, userId = " + userId)) {
            IM.getInstance().updateUserRemark(userId, remark, listener);
        }
    }

    public static void fetchConvMsgList(long convId, CallBackListener<List<Msg>> listener) {
        if (checkIsLoginWithLog("fetchConvMsgList invalid, because not login, convId = " + convId)) {
            IM.getInstance().fetchConvMsgList(convId, listener);
        }
    }

    public static void registerUpdateConvUserInfoListener(UpdateConvUserInfoListener listener) {
        IM.getInstance().registerUpdateConvUserInfoListener(listener);
    }

    public static void unregisterUpdateConvUserInfoListener(UpdateConvUserInfoListener listener) {
        IM.getInstance().unregisterUpdateConvUserInfoListener(listener);
    }

    public static void createConv(List<String> userIdList, int convType, CallBackListener<ConvCreateBean> listener) {
        if (checkIsLoginWithLog("createConv invalid, because not login")) {
            IM.getInstance().createConv(userIdList, convType, listener);
        }
    }

    public static void sendMsg(long convId, Msg msg, CallBackListener<Msg> listener) {
        if (checkIsLoginWithLog("sendMsg invalid, because not login")) {
            IM.getInstance().sendMsg(convId, msg, listener);
        }
    }

    public static void deleteConv(long convId, CallBackListener<Boolean> listener) {
        if (checkIsLoginWithLog("deleteConv invalid, because not login")) {
            IM.getInstance().deleteConv(convId, listener);
        }
    }

    public static void queryConvByUserId(String userId, CallBackListener<ConvBean> listener) {
        if (checkIsLoginWithLog("queryConvByUserId invalid, because not login")) {
            IM.getInstance().queryConvByUserId(userId, listener);
        }
    }

    public static void queryFollowStatus(List<String> userIdList, CallBackListener<Map<String, Boolean>> listener) {
        if (checkIsLoginWithLog("queryFollowStatus invalid, because not login")) {
            // Forwards to IM's searchFollowStatus; the map arrives through the listener.
            IM.getInstance().searchFollowStatus(userIdList, listener);
        }
    }

    public static void withdrawMsg(Msg msg) {
        // Not gated on login and not sent to IM: it only posts a WithdrawMsgEvent on the default
        // EventBus for registered subscribers.
        EventBus.getDefault().post(new WithdrawMsgEvent(msg));
    }

    public static void queryUsers(List<String> userIdList, CallBackListener<List<ShortUserInfo>> listener) {
        if (checkIsLoginWithLog("queryUsers invalid, because not login")) {
            IM.getInstance().queryUsers(userIdList, listener);
        }
    }

    public static void setFollowing(final String userId, final int followType, final CallBackListener<BaseResponseInfo> listener) {
        if (checkIsLoginWithLog("setFollowing invalid, because not login")) {
            IM.getInstance().setFollowing(userId, followType, listener);
        }
    }

    public static void querySecondHandHouseCardMsg(long convId, String userId, long startTime, long endTime, CallBackListener<List<Msg>> listener) {
        if (checkIsLoginWithLog("querySecondHandHouseCardMsg invalid, because not login")) {
            IM.getInstance().querySecondHandHouseCardMsg(convId, userId, startTime, endTime, listener);
        }
    }

    /**
     * Undoes init: stops the connectivity receiver, logs out of calls and closes IM, then clears
     * the login flag last, so gated calls made during teardown still reach IM. Stored dependencies
     * and registered processors are kept for the next init.
     */
    public static void closeIM() {
        ConnectivityChangeReceiverManager.getInstance().unInit();
        CallMgr.getInstance().logout();
        IM.getInstance().close();
        isLogin = false;
    }

    public static void registerMessageHandler(int msgType, boolean isSupportedCard, boolean isCustom, int cardHeightRatio, IExternalMsgHandler processor) {
        Objects.requireNonNull(processor);
        // The manager takes cardHeightRatio as its last argument, after the handler, unlike this
        // method's parameter order.
        ExternalMsgHandlerManager.getInstance().registerHandler(msgType, isSupportedCard, isCustom, processor, cardHeightRatio);
    }

    public static void registerChatMsgProcessor(IChatMsgProcessor processor) {
        // Lazy creation; the delegate is handed to IM again on each registration so IM holds it
        // even if init ran before the first processor existed.
        if (sMsgCustomProcessorDelegate == null) {
            sMsgCustomProcessorDelegate = new MsgCustomProcessorDelegate();
        }
        sMsgCustomProcessorDelegate.registerMsgCustomProcessor(processor);
        IM.getInstance().setMsgCustomProcessor(sMsgCustomProcessorDelegate);
    }

    public static void unregisterChatMsgProcessor(IChatMsgProcessor processor) {
        if (sMsgCustomProcessorDelegate != null) {
            // IM is not updated here; the delegate object given to IM earlier is the one changed,
            // so the removal applies to later lookups through it.
            sMsgCustomProcessorDelegate.unregisterMsgCustomProcessor(processor);
        }
    }

    /**
     * 拨打电话
     */
    public static void makeCall(DialingRequestBean dialingRequestBean, String callFailMessage) {
        // Forwarded to CallMgr without a login check; callFailMessage is passed along as given.
        CallMgr.getInstance().makeCall(dialingRequestBean, callFailMessage);
    }

    /**
     * 接听电话
     */
    public static void receiveCallFromPush(String method, String cnonce, String timestamp) {
        // Passes the fields delivered by a push to CallMgr to answer the incoming call; not gated
        // on login.
        CallMgr.getInstance().receiveCallFromPush(method, cnonce, timestamp);
    }

    public static boolean isBusyCallState() {
        // Reads CallMgr's busy state directly, with no login check.
        return CallMgr.getInstance().isBusyState();
    }
}
