/*
 * Builds the extras for the SDK chat screen and opens it. A constructor picks the target, either a
 * user id or a conversation id, and init starts an extras builder from ChatFragment. Each set
 * method adds one message or card to that builder and returns the router, so calls can be chained.
 * navigate reads the collected Bundle and starts ChatActivity with it, so every setter call must
 * come before navigate to take effect.
 */
package com.cydetec.anchang.activity.message;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.cydetec.sdk.chatui.conv.chat.ChatActivity;
import com.cydetec.sdk.chatui.conv.chat.ChatFragment;
import com.cydetec.sdk.chatui.conv.chat.chatintent.IChatFragmentErtrasBuilderActions;
import com.cydetec.sdk.chatui.conv.chat.chatintent.IUserInfo;
import com.cydetec.sdk.im.bean.msg.GroupInvitationCardMsgBean;
import com.cydetec.sdk.im.bean.msg.ImageMsgBean;
import com.cydetec.sdk.im.bean.msg.NewHouseMsgBean;
import com.cydetec.sdk.im.bean.msg.UrlCardBean;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.io.File;

public class IMChatRouter {
    private String mUserId;
    /**
     * Stays 0 unless the long constructor set it, and is used only when mUserId is null or empty.
     */
    private long mConvId;

    /**
     * Created once in init and shared by every setter and by navigate. It holds everything the
     * chat screen receives.
     */
    private IChatFragmentErtrasBuilderActions mActions;
    public static ChangeQuickRedirect changeQuickRedirect;

    public IMChatRouter(String userId) {
        mUserId = userId;
        init();
    }

    public IMChatRouter(long convId) {
        mConvId = convId;
        init();
    }

    /**
     * A null or empty user id falls through to the convId branch, so new IMChatRouter("") targets
     * conversation 0.
     */
    private void init() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3543, new Class[0], Void.TYPE).isSupported)
            return;
        IUserInfo info = ChatFragment.buildIntentExtras();
        mActions = !TextUtils.isEmpty(mUserId)
                ? info.userId(mUserId)
                : info.convId(mConvId);
    }

    public IMChatRouter setTextMsg(String content) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{content}, this, changeQuickRedirect, false, 3544, new Class[]{String.class}, IMChatRouter.class);
        if (proxyResult.isSupported)
            return (IMChatRouter) proxyResult.result;
        // Adds plain text to the builder. Returning this lets the chain end in navigate.
        mActions.msg(-1, content);
        return this;
    }

    public IMChatRouter setImageMsg(String path) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{path}, this, changeQuickRedirect, false, 3545, new Class[]{String.class}, IMChatRouter.class);
        if (proxyResult.isSupported)
            return (IMChatRouter) proxyResult.result;
        // A null path throws NullPointerException from the File constructor before the builder is
        // touched. The file's existence is not checked here.
        mActions.imageMsg(new File(path));
        return this;
    }

    public IMChatRouter setImageMsg(ImageMsgBean imageMsgBean) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{imageMsgBean}, this, changeQuickRedirect, false, 3546, new Class[]{ImageMsgBean.class}, IMChatRouter.class);
        if (proxyResult.isSupported)
            return (IMChatRouter) proxyResult.result;
        // Overload for an already built image message, which is handed to the builder as it is.
        mActions.imageMsg(imageMsgBean);
        return this;
    }

    public IMChatRouter setNewHouseCard(NewHouseMsgBean newHouseMsgBean) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{newHouseMsgBean}, this, changeQuickRedirect, false, 3547, new Class[]{NewHouseMsgBean.class}, IMChatRouter.class);
        if (proxyResult.isSupported)
            return (IMChatRouter) proxyResult.result;
        // Card setters follow the same pattern: each adds its bean to the shared builder and
        // returns the router.
        mActions.newHouseCard(newHouseMsgBean);
        return this;
    }

    public IMChatRouter setUrlCard(UrlCardBean urlCardBean) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{urlCardBean}, this, changeQuickRedirect, false, 3548, new Class[]{UrlCardBean.class}, IMChatRouter.class);
        if (proxyResult.isSupported)
            return (IMChatRouter) proxyResult.result;
        mActions.urlCard(urlCardBean);
        return this;
    }

    public IMChatRouter setGroupInvitationCardMsgCard(GroupInvitationCardMsgBean groupInvitationCardMsgBean) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{groupInvitationCardMsgBean}, this, changeQuickRedirect, false, 3549, new Class[]{GroupInvitationCardMsgBean.class}, IMChatRouter.class);
        if (proxyResult.isSupported)
            return (IMChatRouter) proxyResult.result;
        mActions.groupInvitationCardMsgCard(groupInvitationCardMsgBean);
        return this;
    }


    /**
     * Takes the Bundle from the builder once. Setters called afterwards do not change the screen
     * this call starts.
     */
    public void navigate(Context context) {
        if (PatchProxy.proxy(new Object[]{context}, this, changeQuickRedirect, false, 3550, new Class[]{Context.class}, Void.TYPE).isSupported)
            return;
        Bundle bundle = mActions.get();
        Intent selectImgIntent = new Intent(context, ChatActivity.class);
        selectImgIntent.putExtras(bundle);
        // Outside an Activity (a push click hands the application context) the chat starts in a new task.
        if (!(context instanceof android.app.Activity)) selectImgIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(selectImgIntent);
    }
}
