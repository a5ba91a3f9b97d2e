/*
 * Builds the title bar from a layout and wires its detail button to the activity info's callback.
 * Each call to notifyConversationInfoSet reads the conversation again and updates the title text,
 * the detail icon and the button's visibility. The back button gets its listener separately
 * through setOnBackClickedListener.
 */
package com.cydetec.sdk.chatui.view;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import com.cydetec.sdk.chatui.R;
import com.cydetec.sdk.chatui.conv.ConvUiHelper;
import com.cydetec.sdk.chatui.dependency.IChatTitleBarDependency;
import com.cydetec.sdk.chatui.util.ConvUtil;
import com.cydetec.sdk.im.bean.ConvBean;

/**
 * The chat UI's own chat title bar (when the app gives none): back, the conversation's name cut to fit (with the
 * member count of a group) and the detail button, shown while the user is a member.
 */
public class SimpleChatActivityTitleBar implements IChatTitleBarDependency.ITitleBarDependency {
    /** The title takes at most this share of the screen width. */
    public static final float TITLE_SCREEN_WIDTH_PERCENT = 0.6f;
    /**
     * The conversation type value that counts as a group here; any other value is treated as a
     * one-to-one chat.
     */
    static final int CONV_TYPE_GROUP = 2;

    private final Activity mActivity;
    private final IChatTitleBarDependency.IChatActivityInfo mChatActivityInfo;
    private final View mTitleBarView;
    private final TextView mTitleTextView;
    private final ImageButton mBackButton;
    private final ImageButton mDetailButton;

    public SimpleChatActivityTitleBar(Activity activity, ViewGroup parentView, boolean attachToRoot,
                                      final IChatTitleBarDependency.IChatActivityInfo chatActivityInfo) {
        mActivity = activity;
        mChatActivityInfo = chatActivityInfo;
        // With attachToRoot true, the bar is added to parentView when it is inflated; otherwise
        // the caller must place it.
        mTitleBarView = LayoutInflater.from(activity).inflate(R.layout.chatui_base_title_bar_with_back, parentView, attachToRoot);
        mTitleTextView = mTitleBarView.findViewById(R.id.base_title_center_title);
        mBackButton = mTitleBarView.findViewById(R.id.base_title_action_back);
        mDetailButton = mTitleBarView.findViewById(R.id.base_title_right_image_btn);
        mDetailButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Forwards the tap, with the button as its view, to the activity info.
                chatActivityInfo.onConvDetailBtnClicked(v);
            }
        });
    }

    @Override
    public View getTitleBar() {
        return mTitleBarView;
    }

    @Override
    public void notifyConversationInfoSet() {
        // Read fresh on every call, so calling this again after the conversation changes refreshes
        // the bar.
        ConvBean conv = mChatActivityInfo.getConvBean();
        if (conv == null) {
            // With no conversation the bar shows an empty title and no detail button.
            mTitleTextView.setText("");
            mDetailButton.setVisibility(View.GONE);
            return;
        }
        // An empty or null name falls back to the unknown-user string.
        CharSequence title = !TextUtils.isEmpty(conv.name) ? conv.name : mActivity.getString(R.string.chatui_unknown_user);
        String shown = ConvUiHelper.truncateLongTitle(mActivity, mTitleTextView.getPaint(), title, TITLE_SCREEN_WIDTH_PERCENT);
        boolean group = conv.convType == CONV_TYPE_GROUP;
        // A group with a member list gets its count after the cut title, so "Team" with 5 members
        // shows "Team(5)"; a null list shows no count.
        mTitleTextView.setText(group && conv.members != null ? shown + "(" + conv.members.size() + ")" : shown);
        mDetailButton.setImageResource(group ? R.drawable.chatui_override_chat_group_detail_icon : R.drawable.chatui_chat_user_detail_icon);
        // The button is shown only when the current user is found in the conversation, for either
        // kind of conversation.
        mDetailButton.setVisibility(ConvUtil.isUserInGroupConv(conv, ConvUiHelper.getMyUserId()) ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setOnBackClickedListener(View.OnClickListener onBackClickedListener) {
        mBackButton.setOnClickListener(onBackClickedListener);
    }
}
