/*
 * Adds group-only behaviour to BaseChatPresenter. An "@" typed in the input opens
 * AtSomeoneActivity for this conversation, and its result appends the chosen member's name to the
 * input and brings back the keyboard. Every other request code is left to the base class.
 */
package com.cydetec.sdk.chatui.conv.chat.presenter;

import android.app.Activity;
import android.content.Intent;
import android.support.annotation.NonNull;

import com.cydetec.sdk.chatui.conv.bean.MyInfoBean;
import com.cydetec.sdk.chatui.conv.chat.ChatArgumentAnalyser;
import com.cydetec.sdk.chatui.conv.chat.ChatConvCreator;
import com.cydetec.sdk.chatui.conv.chat.at.AtSomeoneActivity;
import com.cydetec.sdk.chatui.conv.chat.main.SHOW_VIEW;
import com.cydetec.sdk.im.bean.ConvBean;
import com.cydetec.sdk.im.net.response.ShortUserInfo;

/**
 * A group conversation's presenter: typing "@" picks a member (AtSomeoneActivity), whose name then goes
 * into the input.
 */
public class GroupChatPresenter extends BaseChatPresenter {

    public GroupChatPresenter(ConvBean convBean, @NonNull MyInfoBean myInfoBean, ChatConvCreator chatConvCreator,
                              IChatContract.IView view, ChatArgumentAnalyser.ChatInitData initData) {
        super(convBean, myInfoBean, chatConvCreator, view, initData);
    }

    @Override
    public void onAtCharacterInput() {
        // The picker is told which conversation the @ is typed in.
        Intent intent = new Intent(mChatView.getActivity(), AtSomeoneActivity.class);
        intent.putExtra(AtSomeoneActivity.EXTRA_CONV_ID, mConvBean.convId);
        mChatView.startActivityForResult(intent, REQ_AT_SOMEONE);
    }

    @Override
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != REQ_AT_SOMEONE) {
            return super.onActivityResult(requestCode, resultCode, data);
        }
        // A cancel or an empty result changes nothing, but the request still counts as handled.
        if (resultCode == Activity.RESULT_OK && data != null) {
            ShortUserInfo userInfo = data.getParcelableExtra(AtSomeoneActivity.EXTRA_USER_INFO_TO_AT);
            if (userInfo != null) {
                // The Editable from getInputContent is appended in place and set back: the name,
                // then U+2005, a four-per-em space.
                mChatView.setInputContent(mChatView.getInputContent().append(userInfo.name).append('\u2005'));
                // Reopens the keyboard so typing continues after the name.
                mChatView.changeBottomView(SHOW_VIEW.SHOW_VIEW_IME);
            }
        }
        // true marks REQ_AT_SOMEONE as handled, whatever the result.
        return true;
    }
}
