/*
 * Implements the chat UI SDK's business callbacks for this app. These cover navigation from the
 * conversation list and chat screen into app activities, a long-press menu on messages, link
 * detection in text bubbles, the signed-in user's identity, and config lookups. Function-panel
 * items and their clicks are forwarded to one ChatFunctionHelper created in the constructor.
 * Message taps branch first on the sender account id, then on the numeric message type, and open
 * BrowserActivity with a URL taken from the matching card bean. Long presses build a PopupWindow
 * through initTellPopupWindow, whose visible actions depend on message type, sender and message
 * age.
 */
package com.cydetec.anchang.IMnew;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.support.annotation.IntRange;
import android.support.annotation.NonNull;
import android.text.util.Linkify;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.Gson;
import com.cydetec.anchang.AppContext;
import com.cydetec.anchang.IMphoto.ImageBrowseActivity;
import com.cydetec.anchang.R;
import com.cydetec.anchang.activity.BrowserActivity;
import com.cydetec.anchang.activity.exhibition.ExhibitionListActivity;
import com.cydetec.anchang.activity.message.AddCommonActivity;
import com.cydetec.anchang.activity.message.ChooseActivity;
import com.cydetec.anchang.activity.message.FoldedOfficialAccountActivity;
import com.cydetec.anchang.activity.message.MessageActivity;
import com.cydetec.anchang.activity.message.MyChatActivity;
import com.cydetec.anchang.activity.message.UserProfileDetailActivity;
import com.cydetec.anchang.util.AppConfig;
import com.cydetec.anchang.util.LogUtils;
import com.cydetec.anchang.util.StringUtils;
import com.cydetec.anchang.util.ToastUtils;
import com.cydetec.common.ui.utils.ToastUtil;
import com.torneza.newlink.libcore.view.MyAlertDialog;
import com.cydetec.common.utils.base.StringUtil;
import com.cydetec.sdk.chatui.conv.bean.ChatImageBrowseBean;
import com.cydetec.sdk.chatui.conv.bean.MyInfoBean;
import com.cydetec.sdk.chatui.conv.chat.chatfunc.ChatFunctionItem;
import com.cydetec.sdk.chatui.conv.convlist.ConvListAccountBean;
import com.cydetec.sdk.chatui.conv.convlist.ConvListFoldedAccountBean;
import com.cydetec.sdk.chatui.dependency.IChatTitleBarDependency;
import com.cydetec.sdk.chatui.dependency.IChatUiBusinessDependency;
import com.cydetec.sdk.chatui.init.ChatUiSdk;
import com.cydetec.sdk.chatui.util.CommonPatterns;
import com.cydetec.sdk.chatui.util.MsgContentUtils;
import com.cydetec.sdk.chatui.view.SimpleChatActivityTitleBar;
import com.cydetec.sdk.im.bean.ConvBean;
import com.cydetec.sdk.im.callback.CallBackListener;
import com.cydetec.sdk.im.db.table.Msg;
import com.cydetec.sdk.im.exception.IMException;
import com.cydetec.sdk.im.net.response.AccountDetailInfo;
import com.cydetec.sdk.im.net.response.ShortUserInfo;

import java.util.List;
import java.util.Set;

public class ChatUiBusinessDependencyImpl implements IChatUiBusinessDependency {
    private static final String TAG = "ChatUiBusinessDependencyImpl";

    public long start_time;
    /**
     * Created once per instance. getChatFunctionItems and onChatFunctionItemClicked both forward
     * to it, so they share its single item list.
     */
    private final ChatFunctionHelper mChatFunctionHelper;
    /**
     * In onAddLinkToTextMsg, Linkify prefixes this scheme to matched web addresses that have no
     * scheme of their own.
     */
    private final static String HTTP_SCHEME = "http://";
    /**
     * Prefixed to matched phone numbers so that a tapped number becomes a tel: URI.
     */
    private final static String PHONE_SCHEME = "tel:";
    String po_uicode;

    public ChatUiBusinessDependencyImpl(@NonNull Context context) {
        mChatFunctionHelper = new ChatFunctionHelper(context);
    }

    @Override
    public void jumpToChatActivity(@NonNull Context context, Intent intent) {

        // setClass replaces whatever component the intent carried but keeps its extras, so the
        // SDK's chat request always opens MyChatActivity.
        intent.setClass(context, MyChatActivity.class);
        context.startActivity(intent);

    }

    @Override
    public void jumpToReplayActivity(@NonNull Context activityContext, int msgType, String msg) {
        LogUtils.e(TAG, msg);
        Intent intent = new Intent(activityContext, ChooseActivity.class);
        intent.putExtra("msg", msg);
        // ChooseActivity receives the raw text under "msg" and the string "1" under "type";
        // msgType itself is not passed on.
        intent.putExtra("type", "1");
        activityContext.startActivity(intent);
    }

    @Override
    public void onOfficialAccountItemClicked(@NonNull Context activityContext, @NonNull ConvListAccountBean bean, @NonNull View clickedView) {

        LogUtils.e(TAG, "onOfficialAccountItemClicked() called with: activityContext = [" + activityContext + "], systemAccountBean = [" + bean + "]");


        Intent intent = new Intent(activityContext, MessageActivity.class);
        // Account ids map to MessageActivity types: NEWH_REGISTER gives 0, NEWH_PERFORMANCE_AUDIT
        // gives 1, NEWH_VISITED gives 2, and any other id gives -1. Every branch passes the same
        // convId. accountId must be non-null for equals to be called on it.
        if (bean.mAccountBean.accountId.equals("NEWH_REGISTER")) {//通知信息
            intent.putExtra("type", 0);
            intent.putExtra("convId", bean.mConvBean.convId);

        } else if (bean.mAccountBean.accountId.equals("NEWH_PERFORMANCE_AUDIT")) {//通知信息
            intent.putExtra("type", 1);
            intent.putExtra("convId", bean.mConvBean.convId);

        } else if (bean.mAccountBean.accountId.equals("NEWH_VISITED")) {//通知信息
            intent.putExtra("type", 2);
            intent.putExtra("convId", bean.mConvBean.convId);

        } else {

            intent.putExtra("type", -1);
            intent.putExtra("convId", bean.mConvBean.convId);

        }


        activityContext.startActivity(intent);
    }


    @Override
    public void onConvListChatAndGroupItemClick(@NonNull Context activityContext, @NonNull ConvBean convBean, @NonNull View clickedView) {
        LogUtils.d(TAG, convBean.name);

        NotificationManager notificationManager = (NotificationManager) activityContext.getSystemService(Context.NOTIFICATION_SERVICE);
        // Clears any notification posted with the conversation id as its tag and 9 as its id. It
        // only matches if the poster used that same tag and id.
        notificationManager.cancel(""+convBean.convId, 9);
        // 点击列表进入聊天页面
        if (!convBean.members.isEmpty()){
            String name = "";
            int face = 0;
            // Counts the members other than the signed-in agent whose userStatus is 2, and
            // remembers the last such member's name for the toast.
            for (ShortUserInfo info : convBean.members) {
                // The agent's own entry is skipped by comparing it with the stored agent_id
                // property.
                if (!AppContext.getInstance().getProperty("agent_id").equals(info.ucid)) {
                    if (info.userStatus == 2){
                        name = info.name;
                        face ++;
                    }
                }
            }
            // The chat is blocked when all members but one have status 2. Example: in a 2-member
            // chat where the peer has status 2, face is 1 and 1 >= 1, so the toast names that
            // peer. With 3 members, face must reach 2, and the generic group toast is shown
            // instead.
            if (face != 0 && face >= convBean.members.size()-1){
                String toast = name+"，非在岗";
                if (convBean.members.size()>2){
                    toast = "群成员非在岗";
                }
                ToastUtil.toast(activityContext,toast);

            }else {
                // Otherwise MyChatActivity is opened through its builder, carrying only the
                // convId.
                MyChatActivity.intent(activityContext).convId(convBean.convId).start();
            }
        }


    }

    @Override
    public boolean onConvListChatAndGroupItemLongClick(@NonNull final Context activityContext, @NonNull final ConvBean convBean, @NonNull View clickedView) {

        // A confirmation dialog comes before deletion. Only the positive button calls
        // ChatUiSdk.deleteConv, and its result or error is just logged.
        new MyAlertDialog(activityContext)
                .setIcon(R.drawable.icon_alert_prompt).setMessage("是否删除当前会话记录?")
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).setPositiveButton("删除", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                ChatUiSdk.deleteConv(convBean.convId, new CallBackListener<Boolean>() {
                    @Override
                    public void onResponse(Boolean response) {
                        LogUtils.e(TAG, "deleteConv " + response);
                    }

                    @Override
                    public void onError(IMException excep) {
                        LogUtils.e(TAG, "deleteConv error,excep " + excep.getMessage());

                    }
                });
            }

        }).show();


        return true;
    }

    @Override
    public boolean onSystemAccountItemLongClick(@NonNull Context activityContext, @NonNull ConvListAccountBean systemAccountBean, @NonNull View clickedView) {

        // Long-pressing a system account opens its conversation in MyChatActivity, the same screen
        // used for normal chats.
        MyChatActivity.intent(activityContext).convId(systemAccountBean.mConvBean.convId).start();
        return false;
    }

    @Override
    public boolean onSubscriptionAccountItemLongClick(@NonNull Context activityContext, @NonNull ConvListAccountBean subscriptionAccountBean, @NonNull View clickedView) {
        return false;
    }

    @Override
    public boolean onNotityAccountItemLongClick(@NonNull Context activityContext, @NonNull ConvListAccountBean convListNotifyAccountBean, @NonNull View clickedView) {
        return false;
    }

    @Override
    public View getNoDataView(@NonNull Context activityContext, @NonNull ViewGroup container, boolean attachToRoot, int listFragmentType) {
        // Only list types 1 and 2 get the empty-list layout; any other type gets null.
        switch (listFragmentType) {
            case 1:
            case 2:
                return LayoutInflater.from(activityContext).inflate(R.layout.app_view_conv_list_empty_view, container, attachToRoot);
        }
        return null;
    }

    @Override
    public boolean getConfigBooleanValue(@NonNull String configName, boolean defaultValue) {
        // Every config lookup here ignores both the name and the default. Booleans are always
        // true, numbers are 0, and strings and sets are null.
        return true;
    }

    @Override
    public int getConfigIntValue(@NonNull String configName, int defaultValue) {
        return 0;
    }

    @Override
    public float getConfigFloatValue(@NonNull String configName, float defaultValue) {
        return 0;
    }

    @Override
    public long getConfigLongValue(@NonNull String configName, long defaultValue) {
        return 0;
    }

    @Override
    public String getConfigStringValue(@NonNull String configName, String defaultValue) {
        return null;
    }

    @Override
    public Set<String> getConfigStringSetValue(@NonNull String configName, Set<String> defaultValue) {
        return null;
    }

    @Override
    public MyInfoBean getMyInfo() {
        // Identity comes from AppConfig. Without a stored agent_id the method returns null instead
        // of a partial MyInfoBean.
        AppConfig config = AppConfig.getAppConfig(AppContext.getInstance());
        String agent_id = config.get("agent_id");

        if (agent_id == null) {
            return null;
        }
        MyInfoBean bean = new MyInfoBean();
        bean.userId = agent_id;
        // Name and avatar are copied as stored and may be null; only agent_id is required.
        bean.userName = config.get("agent_name");
        bean.avatarUrl = config.get("agent_headimg");


        return bean;
    }

    @Override
    public void jumpToUserProfilePage(@NonNull Context activityContext, @NonNull String userId, int userType) {
        LogUtils.e(TAG, "aaa");
        UserProfileDetailActivity.goToUserProfileDetailActivity(activityContext, userId);
    }

    @Override
    public void jumpToAutoReplySettingPage(@NonNull Context activityContext) {

    }

    @Override
    public void onUrlClick(@NonNull Context context, String url) {

    }

    @Override
    public void onImageMsgClick(@NonNull Context context, @NonNull ConvBean convBean, @NonNull Msg clickedMsg, @NonNull View clickedView, @NonNull List<ChatImageBrowseBean> imgList, int clickPos) {
        LogUtils.d(TAG, StringUtil.format("onImageMsgClick: img list size: %d, index: %d", imgList.size(), clickPos));


        // The whole image list and the tapped index are passed on, so the browser starts at
        // clickPos within all of the images.
        ImageBrowseActivity.startActivity(context, imgList, clickPos);
    }

    @Override
    public void onTelLinkClick(@NonNull Context context, String number) {
    }

    @Override
    public void onMsgClick(@NonNull Context context, @NonNull ConvBean convBean, @NonNull Msg clickedMsg, @NonNull View clickedView) {
        LogUtils.d(TAG, "onMsgClick: " + MsgContentUtils.getDebugString(clickedMsg));
        // Messages from the three notification account ids only show their send and receipt times
        // in a toast. They return before the type switch, so none of the card handling below
        // applies to them.
        if (clickedMsg.getMsgFrom().equals("NEWH_REGISTER") || clickedMsg.getMsgFrom().equals("NEWH_VISITED") || clickedMsg.getMsgFrom().equals("NEWH_PERFORMANCE_AUDIT")) {
            ToastUtils.ToastView("发送时间:" + StringUtils.friendly_time2(clickedMsg.getSendTime()) + "\n" + "接收时间:" + StringUtils.friendly_time2(clickedMsg.getReceiptTime()), context);
            return;
        }
        // Types 99, 6 and 320 open BrowserActivity with the url of the URL card, the schemeUrl of
        // the new-house card, or the url of the secret card. Type 310 is decided by the
        // conversation name. Every other type does nothing.
        switch (clickedMsg.getMsgType()) {
            case 99:
                Intent urlCardIntent = new Intent(context, BrowserActivity.class);
                urlCardIntent.putExtra("url", MsgContentUtils.getUrlCardBean(clickedMsg).url);

                context.startActivity(urlCardIntent);
                break;
            case 6:

                Intent intent = new Intent(context, BrowserActivity.class);
                intent.putExtra("url", MsgContentUtils.getNewHouseCardBean(clickedMsg).schemeUrl);
                context.startActivity(intent);
                break;
            case 310:
                // For type 310, a conversation named "项目上下架通知" does nothing, "展厅消息" opens
                // ExhibitionListActivity with the convId, and any other name opens the public
                // card's url.
                if (convBean.name.equals("项目上下架通知")) {

                } else if (convBean.name.equals("展厅消息")) {
                    Intent intentzhanting = new Intent(context, ExhibitionListActivity.class);
                    intentzhanting.putExtra("convId", convBean.convId);
                    context.startActivity(intentzhanting);
                } else {
                    Intent publicCardIntent = new Intent(context, BrowserActivity.class);
                    publicCardIntent.putExtra("url", MsgContentUtils.getPublicCardBean(clickedMsg).url);
                    context.startActivity(publicCardIntent);
                }
                break;
            case 320:

                Intent secretCardIntent = new Intent(context, BrowserActivity.class);
                secretCardIntent.putExtra("url", MsgContentUtils.getSecretCardMsgBean(clickedMsg).url);
                context.startActivity(secretCardIntent);

                break;
            default:
                break;

        }

    }

    @Override
    public void onMsgLongClick(@NonNull Context context, @NonNull ConvBean convBean, @NonNull Msg resendMsg, @NonNull View clickedView) {

        Context activityContext = context;
        LogUtils.e(TAG, "onMsgLongClick: " + convBean + ", " + MsgContentUtils.getDebugString(resendMsg));
        // Only types -1, -2, 6, 99 and 109 get a long-press menu; other types are ignored.
        if (resendMsg.getMsgType() == -1 || resendMsg.getMsgType() == -2 || resendMsg.getMsgType() == 6
                || resendMsg.getMsgType() == 99 || resendMsg.getMsgType() == 109) {
            PopupWindow pwSearchTellMsg = initTellPopupWindow(activityContext, resendMsg);
            // A null result means initTellPopupWindow found no action to show.
            if (pwSearchTellMsg != null) {
                // Centres the popup horizontally over the bubble. Example: a 200 px bubble and a
                // 400 px popup give -100, which is kept. A 100 px bubble gives -150, which is
                // below -140, so the offset becomes -200, half the popup width.
                int xoffset = (clickedView.getWidth() - pwSearchTellMsg.getWidth()) / 2;
                if (xoffset < -140) {
                    xoffset = -pwSearchTellMsg.getWidth() / 2;
                }
                // The negative y offset (bubble height plus popup height) moves the dropdown from
                // below the bubble to just above it.
                pwSearchTellMsg.showAsDropDown(clickedView, xoffset, -clickedView.getHeight() - pwSearchTellMsg.getHeight());
            }
        }
    }


    /**
     * Builds the long-press menu for msg. Copy copies the text, save opens ChooseActivity, add
     * opens AddCommonActivity, and withdraw calls ChatUiSdk.withdrawMsg after confirmation.
     * Returns null when no action would be visible.
     */
    public PopupWindow initTellPopupWindow(final Context context, final Msg msg) {
        PopupWindow pwSearchTellMsg = null;
        final View view = View.inflate(context, R.layout.popup_chat, null);
        final View tv_search_tell_full = view.findViewById(R.id.tv_search_tell_full);

        final View save = view.findViewById(R.id.tv_search_tell_tail);
        final View tv_search_tell_tail2 = view.findViewById(R.id.tv_search_tell_tail2);
        final View tv_search_tell_tail3 = view.findViewById(R.id.tv_search_tell_tail3);

        // All four actions start from a base state in which only save is visible. The checks below
        // then switch single actions on or off.
        tv_search_tell_full.setVisibility(View.GONE);
        save.setVisibility(View.VISIBLE);
        tv_search_tell_tail2.setVisibility(View.GONE);
        tv_search_tell_tail3.setVisibility(View.GONE);

        // Only type -1 gets the copy and add-phrase actions.
        if (msg.getMsgType() == -1) {
            tv_search_tell_full.setVisibility(View.VISIBLE);
            tv_search_tell_tail2.setVisibility(View.VISIBLE);
        }
        if (msg.getMsgType() == 109) {
            save.setVisibility(View.GONE);
        }

        // own messages can be withdrawn within two minutes of sending
        if ((System.currentTimeMillis() - msg.getSendTime()) < (2 * 60 * 1000) &&
                msg.getMsgFrom().equals(AppContext.getInstance().getProperty("agent_id"))) {
            // Ownership is tested by matching the sender with the agent_id property. Example: 119
            // s after sending, the difference 119000 is below 120000 and withdraw shows; at
            // exactly 120000 it does not.
            tv_search_tell_tail3.setVisibility(View.VISIBLE);
        }


        // This branch is reached only for a type 109 message that cannot be withdrawn, since save
        // starts visible and only type 109 hides it. In that case no window is created and null is
        // returned.
        if (tv_search_tell_full.getVisibility() == View.GONE
                && save.getVisibility() == View.GONE
                && tv_search_tell_tail2.getVisibility() == View.GONE
                && tv_search_tell_tail3.getVisibility() == View.GONE) {

        } else {
            // measure(0, 0) uses UNSPECIFIED specs, so the view reports its natural size. That
            // size becomes the fixed window size, which onMsgLongClick reads for positioning.
            view.measure(0, 0);
            pwSearchTellMsg = new PopupWindow(view, view.getMeasuredWidth(), view.getMeasuredHeight(), true);
            // A transparent ColorDrawable gives the window a background, which PopupWindow needs
            // on older platform versions before outside touches will dismiss it.
            pwSearchTellMsg.setBackgroundDrawable(new ColorDrawable(0));
            pwSearchTellMsg.setOutsideTouchable(true);
            // A final copy lets the listeners dismiss their own window; each handler dismisses it
            // first and then acts.
            final PopupWindow window = pwSearchTellMsg;


            tv_search_tell_full.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if (window != null && window.isShowing()) {
                        window.dismiss();
                    }
                    // The message content goes to the clipboard as plain text with a null label.
                    ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                    // 将文本内容放到系统剪贴板里。
                    cm.setPrimaryClip(ClipData.newPlainText(null, msg.getMsgContent()));
                    ToastUtils.ToastView("复制成功", context);
                }
            });

            save.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if (window != null && window.isShowing()) {
                        window.dismiss();
                    }
                    Intent intent = new Intent(context, ChooseActivity.class);
                    // The whole Msg is serialised with Gson into one JSON string under "msg", the
                    // same key jumpToReplayActivity uses for plain text.
                    intent.putExtra("msg", new Gson().toJson(msg));

                    context.startActivity(intent);
                }
            });
            tv_search_tell_tail3.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (window != null && window.isShowing()) {
                        window.dismiss();
                    }
                    final MyAlertDialog myAlertDialog = new MyAlertDialog(context);
                    myAlertDialog.setSubTitle("是否撤回该条消息？");
                    myAlertDialog.setMessage("2分钟内支持撤销");
                    myAlertDialog.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    myAlertDialog.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            // Withdrawal happens only after this second confirmation. The
                            // two-minute check was made when the popup was built and is not
                            // repeated here.
                            ChatUiSdk.withdrawMsg(msg);
                        }
                    });
                    myAlertDialog.show();

                }
            });
            tv_search_tell_tail2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (window != null && window.isShowing()) {
                        window.dismiss();
                    }
                    Intent intent = new Intent(context, AddCommonActivity.class);
                    // Only the message text is passed to AddCommonActivity, under the key
                    // "content".
                    intent.putExtra("content", msg.getMsgContent());
                    context.startActivity(intent);

                }
            });

        }
        return pwSearchTellMsg;
    }

    @Override
    public void onAddLinkToTextMsg(@NonNull TextView textView, boolean isMeSend) {
        // 内置链接转成链接
        Linkify.addLinks(textView, CommonPatterns.CHINESE_PHONE_NUMBER, PHONE_SCHEME);
        // Runs after the phone pass. In both passes, matched text lacking the given scheme is
        // linked with that scheme prefixed; isMeSend does not change either pass.
        Linkify.addLinks(textView, CommonPatterns.AUTOLINK_WEB_URL, HTTP_SCHEME);
    }

    @Override
    public IChatTitleBarDependency.ITitleBarDependency getChatActivityTitleBar(@NonNull Activity activityContext, ViewGroup parent, boolean attachToRoot, @NonNull IChatTitleBarDependency.IChatActivityInfo info) {
        // A new SDK title bar is built on each call from the activity info the SDK supplies.
        return new SimpleChatActivityTitleBar(activityContext, parent, attachToRoot, info);
    }


    @Override
    public List<ChatFunctionItem> getChatFunctionItems() {
        return mChatFunctionHelper.getChatFunctionItems();
    }



    @Override
    public boolean onFoldedAccountItemLongClick(@NonNull Context context, ConvListFoldedAccountBean convListFoldedAccountBean, @NonNull View clickedView) {
        return false;
    }

    @Override
    public void jumpToSystemAccountActivity(@NonNull Context context, @NonNull AccountDetailInfo accountDetailInfo) {
        LogUtils.e(TAG, "assasfkldjf");
    }

    @Override
    public void onChatFunctionItemClicked(@NonNull Activity activityContext, @NonNull ChatFunctionItem item, int baseFunctionCount, int clickPos) {

        // Forwarded unchanged, so item lookup and click handling both stay in the one helper.
        mChatFunctionHelper.onChatFunctionItemClicked(activityContext, item, baseFunctionCount, clickPos);

    }

    @Override
    public void onChatActivityResult(Context context, @IntRange(from = 1000) int requestCode, int resultCode, Intent data) {

    }

    @Override
    public void onFoldedAccountItemClicked(@NonNull Context activityContext, ConvListFoldedAccountBean foldedAccountBean, View clickedView) {
        LogUtils.d(TAG, "onFoldedAccountItemClicked: " + foldedAccountBean);

        // FoldedOfficialAccountActivity builds its own intent from the folded account bean.
        Intent intent = FoldedOfficialAccountActivity.getIntent(activityContext, foldedAccountBean);

        activityContext.startActivity(intent);
    }


}
