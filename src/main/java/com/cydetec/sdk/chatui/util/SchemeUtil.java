/*
 * Routes taps on links and scheme URLs from chat messages, cards and menus to the matching in-app
 * action. handUrlSchemeClick first asks interceptUrlSchemeInSDK whether the URL uses one of the
 * SDK's own schemes. If it does, the URL is handled in place by starting an activity, posting an
 * EventBus event, showing a dialog or calling a server API; otherwise it opens as a web page or
 * goes to the host app's scheme router. Server replies come back through the NotifyCallback passed
 * in. A card reply or dialog choice can carry a further URL, which is routed again through the
 * same entry point. Network calls run on IM schedulers and deliver results on the Android main
 * thread.
 */
package com.cydetec.sdk.chatui.util;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.View;

import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.cydetec.common.log.Logg;
import com.cydetec.common.utils.base.StringUtil;
import com.cydetec.sdk.IM;
import com.cydetec.sdk.chatui.R;
import com.cydetec.sdk.chatui.conv.ConvUiHelper;
import com.cydetec.sdk.chatui.conv.account.AccountConvDetailActivity;
import com.cydetec.sdk.chatui.conv.bean.CardButtonBean;
import com.cydetec.sdk.chatui.conv.bean.DialogUiModel;
import com.cydetec.sdk.chatui.conv.bean.MarkAbnormalUserParamBean;
import com.cydetec.sdk.chatui.conv.bean.SimpleMsg;
import com.cydetec.sdk.chatui.conv.bean.UiNotifyResponseCallbackBean;
import com.cydetec.sdk.chatui.conv.bean.UpdatePartialUiCmdBean;
import com.cydetec.sdk.chatui.conv.chat.AmplifyConcelDialog;
import com.cydetec.sdk.chatui.conv.chat.ChatFragment;
import com.cydetec.sdk.chatui.conv.chat.MarkAbnormalUserDialog;
import com.cydetec.sdk.chatui.conv.chat.chatintent.IChatFragmentErtrasBuilderActions;
import com.cydetec.sdk.chatui.conv.chat.event.CommunityEvent;
import com.cydetec.sdk.chatui.conv.chat.event.OpenSendLocationEvent;
import com.cydetec.sdk.chatui.conv.chat.event.ReportUserEvent;
import com.cydetec.sdk.chatui.conv.chat.event.SendTextToCurrentConvEvent;
import com.cydetec.sdk.chatui.conv.chat.event.SendTextToCurrentConvInputBoxEvent;
import com.cydetec.sdk.chatui.conv.chat.event.ShieldUserEvent;
import com.cydetec.sdk.chatui.conv.chat.event.UpdateFunctionItemsEvent;
import com.cydetec.sdk.chatui.conv.chat.event.VoiceCallEvent;
import com.cydetec.sdk.chatui.dependency.impl.DefaultChatMsgOperationDependency;
import com.cydetec.sdk.chatui.init.ChatUiSdk;
import com.cydetec.sdk.chatui.init.ContextHolder;
import com.cydetec.sdk.chatui.net.api.AmplifyApi;
import com.cydetec.sdk.chatui.net.api.BizActionApi;
import com.cydetec.sdk.chatui.net.api.UiControllerApi;
import com.cydetec.sdk.chatui.net.response.ChatDataInfo;
import com.cydetec.sdk.chatui.net.response.NotifyCallbackInfo;
import com.cydetec.sdk.chatui.usercard.UserCardDetailActivity;
import com.cydetec.sdk.chatui.view.BottomDialog;
import com.cydetec.sdk.chatui.view.TopBarLayout;
import com.cydetec.sdk.im.IMManager;
import com.cydetec.sdk.im.bean.ConvBean;
import com.cydetec.sdk.im.bean.UniversalCardBean;
import com.cydetec.sdk.im.bean.msg.UniversalCardMsgBean;
import com.cydetec.sdk.im.callback.CallBackListener;
import com.cydetec.sdk.im.db.DBManager;
import com.cydetec.sdk.im.db.table.Msg;
import com.cydetec.sdk.im.db.table.MsgCardConfig;
import com.cydetec.sdk.im.exception.IMException;
import com.cydetec.sdk.im.net.IMNetManager;
import com.cydetec.sdk.im.net.response.BaseResponse;
import com.cydetec.sdk.im.net.response.BaseResponseInfo;
import com.cydetec.sdk.im.net.response.ShortUserInfo;
import com.cydetec.sdk.im.util.CollectionUtils;
import com.cydetec.sdk.im.util.IMExecutor;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * URL解析的工具类
 */
public class SchemeUtil {

    /**
     * Scheme prefixes. Matching elsewhere uses startsWith, so any scheme that begins with one of
     * these values counts as the SDK's own.
     */
    public static final String SCHEME_CYDETEC = "cydetec";
    public static final String SCHEME_LIANJIAIM = "lianjiaim";
    /**
     * Hosts. Only HOST_LJIM is switched on in this class; the other host only appears inside
     * SCHEME_LIANJIALUKE.
     */
    public static final String HOST_LIANJIALUKE = "lianjialuke";
    public static final String HOST_LJIM = "ljim";
    /**
     * Path values are compared with Uri.getPath(), which keeps the leading slash, so each constant
     * starts with "/". Matching is exact and case-sensitive: "/gotoGroupChat" does not match
     * "/gotogroupchat".
     */
    public static final String PATH_ASKPHONE = "/askphone";
    public static final String PATH_KEYUANLUKE = "/keyuanluke";
    public static final String PATH_GOTOCHAT = "/gotochat";
    public static final String PATH_GOTOCHAT_V2 = "/gotochat_v2";
    public static final String PATH_GOTOGROUPCHAT = "/gotoGroupChat";
    public static final String PATH_PHONECALL = "/phonecall";
    public static final String PATH_SHOWGUIDE = "/menu/guide";
    public static final String PATH_VOICECALL = "/voicecall";
    public static final String PATH_COMMUNITY = "/conv_menu_dropdown";
    public static final String PATH_REPOET = "/report";
    public static final String PATH_HTTPREQ = "/httpreq";
    public static final String PATH_HTTPREQ_SENDACTION = "/httpreq/sendaction";
    public static final String PATH_HTTPNOTICE = "/httpnotice";
    public static final String PATH_AMPLIFY = "/keyuanamplify/cancel";
    public static final String PATH_ACCOUNT_DETAIL = "/chatui/accountConvDetail";
    public static final String PATH_SHIELD = "/shield";
    public static final String PATH_SENDLOCATION = "/location";
    public static final String PATH_SENDTEXTTOCURRENTCONV = "/sendTextToCurrentConv";
    public static final String PATH_SENDTEXTTOCURRENTINPUTBOX = "/sendTextToCurrentInputBox";
    public static final String PATH_SENDMSGTOCURRENTCONV = "/sendMsgToCurrentConv";
    public static final String PATH_SHOWORIGINALIMAGE = "/showOriginalImage";
    public static final String PATH_UPDATEFUNCTIONITEMS = "/updateFunctionItems";
    public static final String PATH_SHOW_MARK_ABNORMAL_DIALOG = "/showMarkAbnormalDialog";
    public static final String PATH_USER_CARD = "/userCard";
    public static final String PATH_COPY_TEXT = "/copyText";
    public static final String PATH_SHOW_DIALOG = "/showDialog";
    public static final String PATH_SHOW_EVALUATION_DIALOG = "/showEvaluationDialog";
    public static final String PATH_EXCEPTIONMARK = "/exceptionMark";

    /**
     * Complete URLs built from the scheme, host and path pieces above. SCHEME_LIANJIALUKE parses
     * to scheme "lianjiaim", host "lianjialuke" and path "/httpreq". interceptUrlSchemeInSDK sends
     * that URL to requestCardServer without checking the host.
     */
    public static final String SCHEME_LIANJIALUKE = "lianjiaim://lianjialuke/httpreq";
    public static final String SCHEME_MENU_GUIDE = "lianjiaim://ljim/menu/guide";
    public static final String SCHEME_MENU_CONTACTS = "lianjiaim://ljim/menu/contacts";
    public static final String SCHEME_MENU_OPTION = "lianjiaim://ljim/menu/option";
    public static final String SCHEME_MENU_CREATE_GROUP = "lianjiaim://ljim/menu/createGroup";
    public static final String SCHEME_SENDTEXTTOCURRENTINPUTBOX = "lianjiaim://ljim/sendTextToCurrentInputBox";
    public static final String SCHEME_SENDMSGTOCURRENTCONV = "lianjiaim://ljim/sendMsgToCurrentConv";
    public static final String SCHEME_GOTO_USERCARD = "lianjiaim://ljim/userCard";
    public static final String SCHEME_COPY_TEXT = "lianjiaim://ljim/copyText";
    public static final String SCHEME_SHOW_DIALOG = "lianjiaim://ljim/showDialog";

    private static final String TAG = "SchemeUtil";

    /**
     * Query-parameter names, read with Uri.getQueryParameter, which decodes the value and is
     * case-sensitive about the name.
     */
    public static final String PARAM_CONVID = "convId";
    public static final String PARAM_PORT = "port";
    public static final String PARAM_UCID = "ucid";
    public static final String PARAM_SOURCE = "source";
    public static final String PARAM_PHONE = "phone";
    public static final String PARAM_STATE = "state";
    public static final String PARAM_ACTION = "action";
    public static final String PARAM_USERNAME = "userName";
    public static final String PARAM_CONV_TYPE = "convType";
    public static final String PARAM_MSG_LIST = "msgList";
    public static final String PARAM_MSGTYPE = "msgType";
    public static final String PARAM_MSGPAYLOAD = "msgPayload";
    public static final String PARAM_SAORAO = "SAORAO";
    public static final String PARAM_WEISHANG = "WEISHANG";
    public static final String PARAM_TONGYE = "TONGYE";
    public static final String PARAM_URL = "url";
    public static final String PARAM_EVENTID = "eventId";
    public static final String PARAM_UI_MODEL = "uiModel";
    public static final String PARAM_MENU = "menu";
    public static final String PARAM_MENU_TITLE = "menuTitle";
    public static final String PARAM_CONTENT = "content";
    public static final int PARAM_ADDREPORT = 1;
    public static final int PARAM_RELEASEREPORT = 2;



    //打开链接协议
    public static void parseOther(Context context, int forbidden, String userRole) {
        // userRole carries the link here. 1 opens it as an H5 page, 2 as a VR page, and 3 parses
        // it as a cydetec scheme. Any other value does nothing.
        if (forbidden == 1) {
            //打开H5链接
            ChatUiSdk.getChatJumpActivityDependency().jumpToCommonWebActivity(context, null, userRole);
        } else if (forbidden == 2) {
            //打开VR跳转链接
            ChatUiSdk.getChatJumpActivityDependency().jumpToVRWebActivity(context, userRole);
        } else if (forbidden == 3) {
            Uri uri = Uri.parse(userRole);
            String scheme = uri.getScheme();
            // Both the "cydetec" and the "lianjiaim" schemes are the SDK's own.
            if (scheme == null || (!scheme.startsWith(SCHEME_CYDETEC) && !scheme.startsWith(SCHEME_LIANJIAIM))) return;
            String host = uri.getHost();
            // Only the ljim host does anything; see parseOtherPath.
            parseOtherPath(context, uri, host);
        }
    }

    /**
     * Handles only the ljim host. A blank host or any other host is ignored, and there is no
     * fallback to a web page or router. parseOther calls it for type-3 links.
     */
    public static void parseOtherPath(Context context, Uri uri, String host) {
        if (StringUtil.isBlanks(host)) return;
        switch (host) {
            case HOST_LJIM:
                handleLJIMHost(context, uri);
                break;
        }
    }

    /**
     * Only the exception-mark path is acted on. The ucid parameter is passed on as read, so a URL
     * without it reaches the jump dependency with null.
     */
    private static void handleLJIMHost(Context context, Uri uri) {
        final String path = uri.getPath();
        if (StringUtil.isBlanks(path)) return;
        switch (path) {
            case PATH_EXCEPTIONMARK:
                String ucid = uri.getQueryParameter(PARAM_UCID);
                ChatUiSdk.getChatJumpActivityDependency().jumpToUserMarkDetailActivity(context, ucid);
                break;
        }
    }


    /**
     * 简单无消息实体的场景
     *
     * @param context context
     * @param convId  convId
     * @param url     url
     */
    public static void handUrlSchemeClick(Context context, long convId, String url) {
        // Passes a null message and callback. Paths that need a message (card requests, account
        // detail, amplify cancel) are then still treated as handled but do nothing.
        handUrlSchemeClick(context, convId, null, url, null);
    }

    public static void handUrlSchemeClick(Context context, Msg msg, String url, NotifyCallback callback) {
        // With a null message the conversation id falls back to 0.
        long convId = msg == null ? 0 : msg.getConvId();
        handUrlSchemeClick(context, convId, msg, url, callback);
    }

    /**
     * Order matters: SDK-owned schemes are tried first, so they never reach the web or router
     * fallback. An empty or null URL does nothing. An https page link is not an SDK scheme,
     * matches Patterns.WEB_URL and opens in the common web activity. A URL with some other app's
     * scheme matches neither and goes to jumpToSchemeActivity.
     */
    public static void handUrlSchemeClick(Context context, long convId, Msg msg, String url, NotifyCallback callback) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        if (interceptUrlSchemeInSDK(context, convId, msg, url, callback)) {
            return;
        }
        if (Patterns.WEB_URL.matcher(url).matches()) {
            //先解析是否是普通的http链接，进行跳转
            ChatUiSdk.getChatJumpActivityDependency().jumpToCommonWebActivity(context, null, url);
        } else {
            //其他则交由其他业务模块去解析跳转
            ChatUiSdk.getChatJumpActivityDependency().jumpToSchemeActivity(context, url);
        }
    }

    /**
     * Convenience form with no message or callback. See the three-argument handUrlSchemeClick for
     * the paths that then do nothing.
     */
    public static boolean interceptUrlSchemeInSDK(Context context, long convId, String url) {
        return interceptUrlSchemeInSDK(context, convId, null, url, null);
    }

    //sdk中已处理的一些scheme.true 已处理，false 不是sdk内部协议,不处理
    public static boolean interceptUrlSchemeInSDK(Context context, long convId, Msg msg, String url, NotifyCallback callback) {
        // Uri.parse does not validate its input, so a malformed string still yields a Uri whose
        // scheme may be null. The null checks below turn that case into "not handled".
        Uri uri = Uri.parse(url);
        if (uri == null) return false;

        String protocol = uri.getScheme();
        if (protocol == null) return false;

        // The prefix test admits both "cydetec" and "lianjiaim", and any other scheme that begins
        // with "cydetec". Anything else returns false so the caller can fall back to a web page or
        // the app router.
        if (!protocol.startsWith(SCHEME_CYDETEC) && !protocol.startsWith(SCHEME_LIANJIAIM)) return false;
        String action = uri.getPath();
        String host = uri.getHost();
        String scheme = uri.getScheme();
        // A cydetec-prefixed URL with a blank host still counts as handled. It is dropped here
        // instead of reaching the web or router fallback.
        if (StringUtil.isBlanks(host)) return true;
        //lianjialuke代表的httpreq请求
        //拦截获取名片
        if (TextUtils.equals(scheme, SCHEME_LIANJIAIM)) {
            switch (action) {
                case PATH_HTTPREQ:
                    requestCardServer(context, convId, msg, url, callback);
                    return true;
                case PATH_HTTPREQ_SENDACTION:
                    sendActionServer(context, convId, url);
                    return true;
                case PATH_ACCOUNT_DETAIL:
                    // Opens the account detail for the message's sender. With no message, the URL
                    // is still reported as handled.
                    if (msg != null) gotoAccountConvSetting(context, msg.getMsgFrom());
                    return true;
                case PATH_HTTPNOTICE:
                    // The whole URL is posted with no separate path. The callback receives the
                    // server's reply, or null on failure.
                    requestNotifyCallback(context, null, url, callback);
                    return true;
            }
        }

        // Paths under the ljim host work with either scheme prefix. Paths not listed here, such as
        // /showEvaluationDialog, fall through and return false.
        if (TextUtils.equals(host, HOST_LJIM)){
            switch (action) {
                case PATH_ASKPHONE:
                    DelegationHelper.handlerAskPhone(context, convId, url);
                    return true;
                case PATH_KEYUANLUKE:
                    DelegationHelper.handlerLuKe(context, convId, url);
                    return true;
                case PATH_GOTOGROUPCHAT:
                    // gotoGroupChat's boolean is ignored. The URL counts as handled even when
                    // convId or port is missing and nothing opens.
                    gotoGroupChat(context, uri);
                    return true;
                case PATH_GOTOCHAT_V2:
                case PATH_GOTOCHAT :
                    // Both chat paths share gotoChat, and its return value is ignored here.
                    gotoChat(context, uri);
                    return true;
                case PATH_PHONECALL:
                    // doPhoneCall does nothing for a missing or blank number.
                    String phoneNumber = uri.getQueryParameter(PARAM_PHONE);
                    doPhoneCall(context, phoneNumber);
                    return true;
                case PATH_VOICECALL:
                    // This event and those below reach only whatever EventBus subscribers are
                    // registered for their type. If none is registered, the post has no visible
                    // effect.
                    VoiceCallEvent voiceCallEvent = new VoiceCallEvent(convId, url);
                    EventBus.getDefault().post(voiceCallEvent);
                    return true;
                case PATH_COMMUNITY:
                    CommunityEvent communityEvent = new CommunityEvent(true, convId, url);
                    EventBus.getDefault().post(communityEvent);
                    return true;
                case PATH_REPOET:
                    ReportUserEvent event = new ReportUserEvent(convId, url);
                    EventBus.getDefault().post(event);
                    return true;
                case PATH_AMPLIFY:
                    // The message's receipt time decides between a confirmation dialog and an
                    // immediate cancel request. Without a message, nothing happens.
                    if (msg != null) jumpConcelAmplify(context, convId, msg.getReceiptTime());
                    return true;
                case PATH_SHIELD:
                    ShieldUserEvent shieldUserEvent = new ShieldUserEvent(convId, url);
                    EventBus.getDefault().post(shieldUserEvent);
                    return true;
                case PATH_SENDLOCATION:
                    OpenSendLocationEvent openSendLocationEvent = new OpenSendLocationEvent(convId);
                    EventBus.getDefault().post(openSendLocationEvent);
                    return true;
                case PATH_SENDMSGTOCURRENTCONV:
                // Both paths post the same event type carrying the whole URL, so they can be told
                // apart only by the URL inside the event.
                case PATH_SENDTEXTTOCURRENTCONV:
                    SendTextToCurrentConvEvent sendTextToCurrentConvEvent = new SendTextToCurrentConvEvent(convId, url);
                    EventBus.getDefault().post(sendTextToCurrentConvEvent);
                    return true;
                case PATH_SENDTEXTTOCURRENTINPUTBOX:
                    // Unlike the other events, this one carries no conversation id, only the URL.
                    SendTextToCurrentConvInputBoxEvent sendTextToCurrentConvInputBoxEvent = new SendTextToCurrentConvInputBoxEvent(url);
                    EventBus.getDefault().post(sendTextToCurrentConvInputBoxEvent);
                    return true;
                case PATH_SHOWORIGINALIMAGE:
                    //点击查看原图,仅拦截不处理
                    return true;
                case PATH_UPDATEFUNCTIONITEMS:
                    UpdateFunctionItemsEvent updateFunctionItemsEvent = new UpdateFunctionItemsEvent(convId, url);
                    EventBus.getDefault().post(updateFunctionItemsEvent);
                    return true;
                case PATH_SHOW_MARK_ABNORMAL_DIALOG:
                    // The uiModel parameter holds JSON describing the dialog; see
                    // showMarkAbnormalUserDialog.
                    String uiModel = uri.getQueryParameter(PARAM_UI_MODEL);
                    showMarkAbnormalUserDialog(context, convId, msg, uiModel, callback);
                    return true;
                case PATH_USER_CARD:
                    gotoUserCard(context, uri);
                    return true;
                case PATH_COPY_TEXT:
                    String content = uri.getQueryParameter(PARAM_CONTENT);
                    // copyText receives null when the content parameter is missing.
                    DefaultChatMsgOperationDependency.copyText(context, content);
                    return true;
                case PATH_SHOWGUIDE:
                    OptionUtil.openGuidance(context, false);
                    return true;
                case PATH_SHOW_DIALOG:
                    showDialog(context, convId, msg, uri);
                    return true;
            }
        }


        // Returning false hands the URL back to handUrlSchemeClick, which opens it as a web page
        // or passes it to the scheme router.
        return false;

    }

    /**
     * Shows the abnormal-user marking dialog described by the uiModel JSON and sends the user's
     * choices back to the server. The peer's ucid is fetched into a StringBuilder, which the
     * statistics callbacks read whenever they fire. If the fetch errors or finds no peer, they
     * report an empty string. The submission goes through requestCardServer, so it is dropped when
     * msg is null.
     */
    private static void showMarkAbnormalUserDialog(Context context, final long convId, final Msg msg,
                                                   String uiModelJson, final NotifyCallback callback) {
        if (context == null || (TextUtils.isEmpty(uiModelJson) && msg == null)) return;
        DialogUiModel uiModel = JsonUtil.fromJson(uiModelJson, DialogUiModel.class);
        if (uiModel == null) {
            return;
        }
        // Shared between the fetch callback and the dialog listeners. It must be final for the
        // anonymous classes and is mutable so the ucid, whenever it arrives, is visible to them.
        final StringBuilder sb = new StringBuilder();
        IM.getInstance().fetchConvDetail(convId, new CallBackListener<ConvBean>() {
            @Override
            public void onError(IMException e) {

            }

            @Override
            public void onResponse(ConvBean response) {
                ShortUserInfo peerInfo = ConvUiHelper.getPeerInfo(response);
                if (peerInfo == null) {
                    return;
                }
                // Filled at most once; each statistics call reads it with toString at the moment
                // it runs.
                sb.append(peerInfo.ucid);
            }
        });
        MarkAbnormalUserDialog markAbnormalUserDialog = new MarkAbnormalUserDialog(context, uiModel, new MarkAbnormalUserDialog.MarkAbnormalUserListener() {
            @Override
            public void markAbnormalUser(String callbackScheme, List<String> tags, String remark, String shieldShowDelete) {
                // An empty callback scheme means there is nothing to report, so neither the server
                // call nor the submit statistic is sent.
                if(TextUtils.isEmpty(callbackScheme)){
                    return;
                }
                MarkAbnormalUserParamBean bean = new MarkAbnormalUserParamBean(tags, remark, shieldShowDelete);
                // The choices are appended to the callback scheme as JSON and posted as a card
                // request. The server's reply therefore reaches the same NotifyCallback as a card
                // click.
                requestCardServer(context, convId, msg, buildMarkAbnormalUserCallBackScheme(callbackScheme, bean), callback);
                // Tags are joined with commas for statistics: ["a","b"] becomes "a,b". An empty or
                // null list reports null.
                String tagString = null;
                if (!CollectionUtils.isEmpty(tags)) {
                    tagString = TextUtils.join(",", tags);
                }
                ChatUiSdk.getChatStatisticalAnalysisDependency().onMarkAbnormalUserDialogSubmit(convId, tagString, remark, sb.toString());
            }

            @Override
            public void onFunctionCheckChanged(String functionName, boolean isChecked) {
                ChatUiSdk.getChatStatisticalAnalysisDependency().onMarkAbnormalUserDialogSheild(convId, isChecked, sb.toString());
            }
        });
        markAbnormalUserDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                // OnCancelListener fires only when the dialog is cancelled, not on a plain
                // dismiss, so only cancels are reported as a close.
                ChatUiSdk.getChatStatisticalAnalysisDependency().onMarkAbnormalUserDialogClose(convId);
            }
        });
        markAbnormalUserDialog.show();
        // Exposure is recorded right after show, once per call.
        ChatUiSdk.getChatStatisticalAnalysisDependency().onMarkAbnormalUserDialogExposure(convId);
    }

    /**
     * A missing or non-numeric convId leaves -1, and the user-card page still opens with that
     * value.
     */
    private static void gotoUserCard(Context context, Uri uri) {
        long convId = -1;
        String convIdStr = uri.getQueryParameter(PARAM_CONVID);
        if(!TextUtils.isEmpty(convIdStr)) {
            try {
                convId = Long.parseLong(convIdStr);
            }catch (Exception e){
                Logg.d(TAG, "gotoUserCard convId parse error ", e);
            }
        }
        context.startActivity(UserCardDetailActivity.getStartIntent(context, convId));
    }

    /**
     * <p>
     * menuTitle 气泡名称
     * menu      按钮数组
     * menu中参数   text（按钮名称）
     * action    协议
     * eventId   埋点事件id
     *
     * @param context
     * @param msg
     * @param uri
     */
    private static void showDialog(Context context, long convId, Msg msg, Uri uri) {
        // Values are decoded by Uri. menu is a JSON array of buttons, each with display text and
        // an action URL.
        String menuTitle = uri.getQueryParameter(PARAM_MENU_TITLE);
        String menuStr = uri.getQueryParameter(PARAM_MENU);
        final String eventId = uri.getQueryParameter(PARAM_EVENTID);

        // TypeToken captures the generic List<CardButtonBean> type so Gson can build the list
        // elements.
        List<CardButtonBean> menu = JsonUtil.fromJson(menuStr, new TypeToken<List<CardButtonBean>>(){}.getType());

        // A null or empty list shows no dialog.
        if (CollectionUtils.isEmpty(menu)) {
            Logg.e(TAG, "dialog menu is empty");
            return;
        }

        // The adapter only supplies each button's text as its row label.
        BottomDialog.BaseDialogListAdapter<CardButtonBean> dialogAdapter =
                new BottomDialog.BaseDialogListAdapter<CardButtonBean>(context) {
                    @Override
                    public String getItemData(CardButtonBean cardButtonBean) {
                        return cardButtonBean.text;
                    }
                };

        final BottomDialog dialog = new BottomDialog<CardButtonBean>(context, menuTitle, menu, -1) {
            @Override
            public BaseDialogListAdapter<CardButtonBean> initAdapter() {
                return dialogAdapter;
            }
        };
        dialog.setHeightWrapContent(true);
        // The cancel row reports the event with the localized cancel label and a null action, then
        // closes the dialog.
        dialog.setmBottomTextView(context.getResources().getString(R.string.chatui_cancel), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Statistics are sent only when the URL supplied an eventId.
                if (!TextUtils.isEmpty(eventId)) {
                    ChatUiSdk.getChatStatisticalAnalysisDependency().onShowDialogItemClick(eventId, context.getResources().getString(R.string.chatui_cancel), null);
                }
                dialog.dismiss();
            }
        });
        dialog.setDialogItemClickListener(new BottomDialog.OnItemClickListener<CardButtonBean>() {
            @Override
            public void onItemClick(int itemPosition, CardButtonBean baseData, View view) {
                // Item actions are routed again through the full scheme handling, so a menu entry
                // can hold any scheme or web link, in the conversation the dialog was opened for.
                SchemeUtil.handUrlSchemeClick(context, convId, msg, baseData.action, null);
                if (!TextUtils.isEmpty(eventId)) {
                    // Reported after the action has been dispatched, with both the button text and
                    // its action URL.
                    ChatUiSdk.getChatStatisticalAnalysisDependency().onShowDialogItemClick(eventId, baseData.text, baseData.action);
                }
                dialog.dismiss();

            }
        });
        dialog.show();
    }

    /**
     * Appends "&param=" followed by the URL-encoded JSON of the choices, so callbackScheme is
     * expected to already contain a query string. For example, "…/httpreq?id=1" becomes
     * "…/httpreq?id=1&param=" plus the encoded JSON. Encoding keeps braces, quotes and commas in
     * the JSON from breaking the query.
     */
    private static String buildMarkAbnormalUserCallBackScheme(String callbackScheme, MarkAbnormalUserParamBean param) {
        StringBuilder sb = new StringBuilder(callbackScheme);
        sb.append("&").append("param").append("=").append(Uri.encode(JsonUtil.toJson(param)));
        return sb.toString();
    }

    /**
     * Matches scheme prefix "cydetec" or "lianjiaim", host ljim and path /showEvaluationDialog exactly. Query
     * parameters do not affect the result.
     */
    public static boolean isShowEvaluationScheme(String msgContent) {
        // Used to recognise the evaluation-dialog scheme in message content.
        // interceptUrlSchemeInSDK has no case for this path.
        if (TextUtils.isEmpty(msgContent)) {
            return false;
        }
        Uri uri = Uri.parse(msgContent);
        if (uri == null) return false;

        String protocol = uri.getScheme();
        if (protocol == null) return false;

        if (!protocol.startsWith(SCHEME_CYDETEC) && !protocol.startsWith(SCHEME_LIANJIAIM)) return false;

        String host = uri.getHost();
        if (!TextUtils.equals(host, HOST_LJIM)) return false;
        String action = uri.getPath();

        return TextUtils.equals(action, PATH_SHOW_EVALUATION_DIALOG);
    }

    /**
     * Decides by message age. Within 30 seconds of receiptTime, and only with an Activity context,
     * a confirmation dialog opens. Otherwise the cancel request is sent at once and its message is
     * toasted. Example: a receipt 12 000 ms ago gives 12 000 <= 30 000, so the dialog shows; a
     * receipt 45 000 ms ago, or a non-Activity context, sends the request.
     */
    private static void jumpConcelAmplify(final Context context, long convId, final long receiptTime) {
        Logg.i(TAG, "PATH_AMPLIFY");
        final long currentTime = System.currentTimeMillis();
        Activity activity = null;
        if (context instanceof Activity) {
            activity = (Activity) context;
        }
        // 30 * 1000 is 30 000 milliseconds, the same unit as currentTimeMillis. A receiptTime
        // later than now gives a negative difference and also shows the dialog.
        if (activity != null && currentTime - receiptTime <= 30 * 1000) {
            AmplifyConcelDialog cancelDialog = new AmplifyConcelDialog(activity, convId);
            cancelDialog.show();
        } else {
            IMNetManager.getInstance()
                    .createApi(AmplifyApi.class)
                    .concelAmplify(convId)
                    .subscribeOn(IMExecutor.getIMScheduler())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Action1<BaseResponse<ChatDataInfo>>() {
                        @Override
                        public void call(BaseResponse<ChatDataInfo> response) {
                            // Only a successful reply with a non-empty msg is toasted. Failures
                            // are silent apart from the error log.
                            if (response != null && response.errno == 0) {
                                ChatDataInfo info = response.data;
                                if (info != null && !TextUtils.isEmpty(info.msg)) {
                                    ToastUtil.toast(context, info.msg);
                                }
                            }
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            Logg.i(TAG, "blockUser error :", throwable);
                        }
                    });
        }
    }

    /**
     * ACTION_DIAL opens the dialer with the number filled in and does not place the call. A null
     * or whitespace-only number is ignored; the untrimmed number goes into the tel: URI.
     */
    public static void doPhoneCall(Context context, String phoneNumber) {
        if (!TextUtils.isEmpty(StringUtil.trim(phoneNumber))) {
            Intent dial = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phoneNumber));
            context.startActivity(dial);
        }
    }

    /**
     * Both convId and port must be present, but the port value from the URL is not used. The chat
     * opens with a fixed port of "im_convlist", wrapped in JSON and passed to buildIntentExtras,
     * the same slot gotoChat fills from the source parameter.
     */
    private static boolean gotoGroupChat(Context context, Uri uri) {
        String convId = uri.getQueryParameter(PARAM_CONVID);
        String port = uri.getQueryParameter(PARAM_PORT);
        if (TextUtils.isEmpty(convId) || TextUtils.isEmpty(port)) {
            return false;
        }
        Map<String, String> parmas = new HashMap<>(1);
        parmas.put(PARAM_PORT, "im_convlist");
        String pairName = JsonUtil.toJson(parmas);
        Bundle bundle = ChatFragment.buildIntentExtras(pairName).convId(Long.parseLong(convId)).get();
        ChatUiSdk.getChatJumpActivityDependency().jumpToChatActivity(context, bundle);
        return true;
    }


    /**
     * 根据ucid，userName,convType,msg打开chatFragment页面
     * 支持打开成交群
     *
     * @return boolean
     */
    private static boolean gotoChat(Context context, Uri uri) {
        // Any exception inside, such as from a non-numeric msgType or convType, is caught and
        // logged, and no chat opens.
        try {
            String sendId = null;
            String currentSendId = null;
            String convType = null;
            String imsource = null;
            Integer int_msgType = null;
            String str_msgPayload = null;
            String jSon_msgList = null;
            Set<String> queryParameterNames = uri.getQueryParameterNames();
            // Each recognised parameter is read by name and unknown ones are ignored. For a
            // repeated name, getQueryParameter returns the first value.
            for (String queryParameterName : queryParameterNames) {
                switch (queryParameterName) {
                    case PARAM_UCID:
                        sendId = uri.getQueryParameter(queryParameterName);
                        break;
                    case PARAM_USERNAME:
                        currentSendId = uri.getQueryParameter(queryParameterName);
                        break;
                    case PARAM_CONV_TYPE:
                        convType = uri.getQueryParameter(queryParameterName);
                        break;
                    case PARAM_MSG_LIST:
                        jSon_msgList = uri.getQueryParameter(queryParameterName);
                        break;
                    case PARAM_MSGTYPE:
                        String url = uri.getQueryParameter(queryParameterName);
                        int_msgType = Integer.parseInt(url);
                        break;
                    case PARAM_MSGPAYLOAD:
                        str_msgPayload = uri.getQueryParameter(queryParameterName);
                        break;
                    case PARAM_SOURCE:
                        imsource = uri.getQueryParameter(queryParameterName);
                        break;
                    default:
                        break;
                }

            }
            // A missing or empty convType defaults to 1; "convType=2" gives 2.
            int mType = convType == null || convType.isEmpty() ? 1 : Integer.valueOf(convType);
            if (TextUtils.isEmpty(sendId)) {
                Logg.e(TAG, "gotochat error cased by ucid is null...");
                //这里直接返回true，不走url router跳转到网页了
                return true;
            }
            IChatFragmentErtrasBuilderActions intent;
            // source, when present, goes into the chat extras; otherwise the default builder is
            // used.
            if (!TextUtils.isEmpty(imsource)) {
                intent = ChatFragment.buildIntentExtras(imsource).userWithConvType(sendId, currentSendId, mType);
            } else {
                intent = ChatFragment.buildIntentExtras().userWithConvType(sendId, currentSendId, mType);
            }
            // A single msgType plus msgPayload takes precedence, and msgList is read only when
            // either of those is missing. For example, "?ucid=u1&msgType=1&msgPayload=hi" opens
            // the chat with the one message (1, "hi") even if msgList is also given.
            if (int_msgType == null || TextUtils.isEmpty(str_msgPayload)) {
                if (!TextUtils.isEmpty(jSon_msgList)) {
                    Type type = new TypeToken<List<SimpleMsg>>() {
                    }.getType();
                    List<SimpleMsg> sendMsgList;
                    try {
                        sendMsgList = JsonUtil.fromJson(jSon_msgList, type);
                    } catch (JsonSyntaxException e) {
                        sendMsgList = null;
                        Logg.e(TAG, "gotochatv2 msgList json parse error");
                    }

                    // An unparseable or empty list stops here and returns true, so the chat does
                    // not open at all.
                    if (sendMsgList == null || sendMsgList.size() == 0) {
                        Logg.e(TAG, "sendMsgList parse error");
                        return true;
                    }
                    // Splits the list into two parallel lists with matching indexes, the form
                    // intent.msg takes.
                    List<Integer> msgTypeList = new ArrayList<>(sendMsgList.size());
                    List<String> msgPayLoadList = new ArrayList<>(sendMsgList.size());
                    for (SimpleMsg simpleMsg : sendMsgList) {
                        msgTypeList.add(simpleMsg.msgType);
                        msgPayLoadList.add(simpleMsg.msgPayload);
                    }
                    intent.msg(msgTypeList, msgPayLoadList);
                }
            } else {
                //需要带消息跳转聊天页面
                intent.msg(int_msgType, str_msgPayload);
            }
            // Reached only with a ucid; the chat opens with or without messages attached.
            ChatUiSdk.getChatJumpActivityDependency().jumpToChatActivity(context, intent.get());
        } catch (Exception e) {
            Logg.e(TAG, "interceptUrlSchemeInSDK error:", e);
        }
        // Also returned after a successful jump; interceptUrlSchemeInSDK does not read it.
        return false;
    }

    /**
     * Receives the result of a server call on the main thread. requestCardServer passes a
     * UniversalCardBean; requestNotifyCallback passes a UiNotifyResponseCallbackBean, or null on
     * failure. Callers use the interface raw, so the argument type is not checked.
     */
    public interface NotifyCallback<T> {
        void notifyUpdate(T bean);
    }

    /**
     * 点击名片请求
     *
     * @param context
     * @param convId  convId
     * @param url     url
     */
    public static void requestCardServer(final Context context, long convId, Msg msg, String url,
                                         final NotifyCallback callback) {
        // Without a message there is no message id to send, so no request is made and the callback
        // is never called.
        if (msg == null) {
            return;
        }
        // The URL is encoded so it travels as a single parameter value.
        IMNetManager.getInstance().getMsgApi().fetchUniversalCard(convId, msg.getMsgId(), Uri.encode(url))
                .map(new Func1<BaseResponse<UniversalCardBean>, UniversalCardBean>() {
                    @Override
                    public UniversalCardBean call(BaseResponse<UniversalCardBean> response) {
                        // map runs on the IM scheduler, so the database work below stays off the
                        // main thread. An error or empty reply maps to null.
                        if (response == null) return null;
                        if (response.errno != 0) return null;
                        if (response.data != null && msg != null) {
                            // The message's own card content supplies the scheme that keys the
                            // stored card configs.
                            UniversalCardMsgBean msgBean = JsonUtil.fromJson(msg.getMsgContent(),
                                    UniversalCardMsgBean.class);
                            final UniversalCardBean cardBean = response.data;
                            // Every stored config for this conversation and card scheme is
                            // overwritten with the server's card fields and the local calibrated
                            // time. All of them are then written back in one insert.
                            List<MsgCardConfig> configs = DBManager.getInstance().getMsgCardConfigDaoHelper()
                                    .queryMsgCardConfigs(convId, msgBean.scheme);
                            for (MsgCardConfig config : configs) {
                                config.setCardId(cardBean.cardID);
                                config.setForwardable(cardBean.forwardable);
                                config.setWithdraw(cardBean.withdraw);
                                config.setUiModel(cardBean.uiModel.toString());
                                config.setWebScheme(cardBean.webScheme);
                                config.setNativeScheme(cardBean.nativeScheme);
                                config.setExpiresTime(cardBean.expiresTime);
                                config.setUndateTime(IMManager.getInstance().getLocalCalibrationTime());
                            }
                            DBManager.getInstance().getMsgCardConfigDaoHelper().insertMsgCardConfigs(configs);
                            return cardBean;
                        }
                        return null;
                    }
                })
                .subscribeOn(IMExecutor.getIMScheduler())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<UniversalCardBean>() {
                    @Override
                    public void call(UniversalCardBean bean) {
                        // Runs on the main thread. The callback is told first. Then the card's
                        // follow-up action URL, if any, is routed through handUrlSchemeClick
                        // without a callback.
                        if (callback != null) {
                            callback.notifyUpdate(bean);
                        }
                        if (!TextUtils.isEmpty(bean.action)) {
                            handUrlSchemeClick(context,msg, bean.action, null);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // Network or mapping errors are only logged; the callback is not called.
                        Logg.e(TAG, "fetchUniversalCard error", throwable);
                    }
                });
    }

    /**
     * Posts the action and waits for no result. A non-zero errno with an error text toasts that
     * text, a transport failure toasts the generic network error, and success shows nothing.
     */
    private static void sendActionServer(final Context context, long convId, String url) {
        IMNetManager.getInstance().createApi(BizActionApi.class)
                .sendAction(convId, Uri.encode(url))
                .subscribeOn(IMExecutor.getIMScheduler())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<BaseResponseInfo>() {
                    @Override
                    public void call(BaseResponseInfo response) {
                        if (response == null) return;
                        Logg.i(TAG, "sendAction : " + response.error);
                        if (response.errno != 0 && !TextUtils.isEmpty(response.error)) {
                            ToastUtil.toast(context, response.error);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        Logg.e(TAG, "sendAction error", throwable);
                        ToastUtil.toast(context, context.getString(R.string.chatui_network_error));
                    }
                });
    }

    /**
     * Returns the Subscription so a caller can unsubscribe. url_path may be null, which is what
     * interceptUrlSchemeInSDK passes. Work runs on a scheduler made from the IM executor.
     */
    public static Subscription requestNotifyCallback(Context context, String url_path, String url, final NotifyCallback callback) {
        return IMNetManager.getInstance().createApi(UiControllerApi.class)
                .uiCommandNotifyCallback(url_path, url)
                .subscribeOn(Schedulers.from(IMExecutor.getIMExecutor()))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<BaseResponse<NotifyCallbackInfo>>() {
                    @Override
                    public void call(BaseResponse<NotifyCallbackInfo> response) {
                        UpdatePartialUiCmdBean cmdBean = null;
                        // Success needs errno 0 and data. When the server sends show_response
                        // text, it is toasted on both success and failure.
                        if (response != null && response.errno == 0 && response.data != null) {
                            if (!TextUtils.isEmpty(response.data.show_response)) {
                                ToastUtil.toast(ContextHolder.appContext(), response.data.show_response);
                            }
                            if (callback != null) {
                                // A TopBarNotifyCallback also gets back the command bean it
                                // carries; other callbacks get a null command.
                                if (callback instanceof TopBarLayout.TopBarNotifyCallback) {
                                    cmdBean = ((TopBarLayout.TopBarNotifyCallback) callback).cmdBean;
                                }
                                callback.notifyUpdate(new UiNotifyResponseCallbackBean(response.data, cmdBean));
                            }
                            Logg.i(TAG, "requestNotifyCallback success");
                        } else {
                            Logg.e(TAG, "requestNotifyCallback response error");
                            if (response != null && response.data != null && !TextUtils.isEmpty(response.data.show_response)) {
                                ToastUtil.toast(ContextHolder.appContext(), response.data.show_response);
                            }
                            // On any failure, and in the error handler below, the callback
                            // receives null, so implementations must handle null.
                            if (callback != null) {
                                callback.notifyUpdate(null);
                            }
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        Logg.e(TAG, "requestNotifyCallback error:", throwable);
                        if (callback != null) {
                            callback.notifyUpdate(null);
                        }
                    }
                });
    }

    /**
     * fromUser is the message sender id that the account-detail path passes in.
     */
    private static void gotoAccountConvSetting(Context context, String fromUser) {
        context.startActivity(AccountConvDetailActivity.getStartIntent(context, fromUser));
    }
}
