/*
 * Builds the notice text for a withdrawn message. If the sender is the current user, the quoted
 * own name in the bean's description becomes a localized word for you, or a fixed you-withdrew
 * string is used. Otherwise the description is shown as it is, or a withdrew string is built with
 * the sender's display name from the member list, or the text is left empty.
 */
package com.cydetec.sdk.chatui.conv.chat.listitem;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.cydetec.sdk.chatui.R;
import com.cydetec.sdk.chatui.conv.ConvUiHelper;
import com.cydetec.sdk.chatui.util.MsgContentUtils;
import com.cydetec.sdk.im.bean.msg.WithdrawMsgBean;
import com.cydetec.sdk.im.net.response.ShortUserInfo;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 描述：消息撤回
 */
public class WithdrawMsgHandler extends ChatNoticeBaseMsgHandler {

    public WithdrawMsgHandler(@NonNull MsgHandlerParam param) {
        super(param);
    }

    @Override
    public void bindView() {

        WithdrawMsgBean msgBean = MsgContentUtils.getWithdrawMsgBean(mMsg);

        // 如果是我发出的撤回消息，特殊处理
        if (msgBean != null && TextUtils.equals(mMsg.getMsgFrom(), mChatContext.getMyInfo().userId)) {
            if (msgBean.desc != null) {
                // 将描述中带引号的我的名字替换为本地化的“你”
                String viewShowDesc = msgBean.desc.replaceFirst(Pattern.quote("\"" + mChatContext.getMyInfo().userName + "\""), Matcher.quoteReplacement(mContext.getString(R.string.chatui_chat_msg_replacement_of_my_name)));
                setNoticeText(viewShowDesc);
            } else {
                // 直接展示你撤回了一条消息
                setNoticeText(mContext.getString(R.string.chatui_chat_msg_display_type_withdraw_from_you));
            }
        } else {
            if (msgBean != null && msgBean.desc != null) {
                setNoticeText(msgBean.desc);
            } else {
                ShortUserInfo userInfo = mChatContext.getMemberByUserId(mMsg.getMsgFrom());
                if (userInfo != null) {
                    String from = ConvUiHelper.getPeerDisplayName(userInfo);
                    setNoticeText(mContext.getString(R.string.chatui_chat_msg_display_type_withdraw_from_others, from));
                } else {
                    setNoticeText("");
                }
            }
        }
    }
}
