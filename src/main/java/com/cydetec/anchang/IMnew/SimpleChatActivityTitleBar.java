/*
 * Builds the title bar for a chat screen and keeps it in step with the current conversation. The
 * constructor inflates the layout, finds the title text, back button and detail button, and sends
 * detail clicks to the chat activity info. The host sets the back handler through
 * setOnBackClickedListener. notifyConversationInfoSet re-reads the ConvBean each time it is called
 * and updates the title text, the detail icon and whether the detail button is shown.
 */
package com.cydetec.anchang.IMnew;

import android.app.Activity;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import com.cydetec.anchang.R;
import com.cydetec.common.log.Logg;
import com.cydetec.common.ui.utils.ViewHelper;
import com.cydetec.sdk.chatui.conv.ConvUiHelper;
import com.cydetec.sdk.chatui.dependency.IChatTitleBarDependency;
import com.cydetec.sdk.chatui.util.ConvUtil;
import com.cydetec.sdk.im.bean.ConvBean;

public class SimpleChatActivityTitleBar implements IChatTitleBarDependency.ITitleBarDependency {
    private static final String TAG = "SimpleChatActivityTitleBar";
    private final ImageButton mBackButton;
    private final ImageButton mDetailButton;
    private final TextView mTitleTextView;
    private final View mTitleBarView;
    /**
     * Passed to ConvUiHelper.truncateLongTitle as the share of the screen width the title may
     * take.
     */
    public static final float TITLE_SCREEN_WIDTH_PERCENT = 0.6f;

    @NonNull
    private final Activity mActivity;
    @NonNull
    private final IChatTitleBarDependency.IChatActivityInfo mChatActivityInfo;
    public SimpleChatActivityTitleBar(@NonNull final Activity activity, ViewGroup parentView,
                                      boolean attachToRoot, @NonNull final IChatTitleBarDependency.IChatActivityInfo chatActivityInfo) {
        mActivity = activity;
        mChatActivityInfo = chatActivityInfo;

        // With attachToRoot true, inflate returns parentView instead of the layout root, so
        // getTitleBar then hands back the parent; the views below are still found because they are
        // its descendants.
        mTitleBarView = LayoutInflater.from(activity).inflate(R.layout.chatui_base_title_bar_with_back, parentView, attachToRoot);
        mTitleTextView = ViewHelper.findView(mTitleBarView, R.id.base_title_center_title);
        mBackButton = ViewHelper.findView(mTitleBarView, R.id.base_title_action_back);
        mDetailButton = ViewHelper.findView(mTitleBarView, R.id.base_title_right_image_btn);
        // Shown at first; notifyConversationInfoSet later hides it when there is no conversation
        // or the user is not in it.
        mDetailButton.setVisibility(View.VISIBLE);

        mDetailButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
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
        ConvBean conv = mChatActivityInfo.getConvBean();

        CharSequence tmpTitle;
        // A missing conversation gives an empty title, a named one its name, and an unnamed one
        // the localized unknown-user text.
        if (conv == null) {
            tmpTitle = "";
        } else if (!TextUtils.isEmpty(conv.name)) {
            tmpTitle = conv.name;
        } else {
            tmpTitle = mActivity.getString(R.string.chatui_unknown_user);
        }
        // Truncation happens before the member count is appended, so the count suffix is never cut
        // off.
        tmpTitle = ConvUiHelper.truncateLongTitle(mActivity, mTitleTextView.getPaint(), tmpTitle.toString(), TITLE_SCREEN_WIDTH_PERCENT);
        // The drawable id is 0 when there is no conversation; the button is hidden further down in
        // that case.
        mDetailButton.setImageResource(getDetailButtonDrawableRes());

        // convType 2 is a group conversation
        if (conv != null && conv.convType == 2) {
            // A group with 3 members whose name is "Team" is titled "Team(3)".
            int memberCount = conv.members.size();
            tmpTitle = tmpTitle + "(" + memberCount + ")";
        }
        Logg.d(TAG, "setConversationTitle, title: " + tmpTitle);
        mTitleTextView.setText(tmpTitle);
        if (conv == null) {
            mDetailButton.setVisibility(View.GONE);
        } else {
            // The membership check runs for every non-null conversation, not only group ones, and
            // the button is shown only when the current user is found in it.
            String myUcId = ConvUiHelper.getMyUserId();
            boolean myInGroupConv = ConvUtil.isUserInGroupConv(conv, myUcId);
            mDetailButton.setVisibility(myInGroupConv ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void setOnBackClickedListener(@android.support.annotation.Nullable final View.OnClickListener onBackClickedListener) {
        // Passing null removes any earlier back handler.
        mBackButton.setOnClickListener(onBackClickedListener);
    }

    @DrawableRes
    private int getDetailButtonDrawableRes() {
        ConvBean convBean = mChatActivityInfo.getConvBean();
        // Group conversations get the group-detail icon and all other conversation types get the
        // user-detail icon.
        return convBean == null ? 0 : (convBean.convType == 2 ? R.drawable.chatui_override_chat_group_detail_icon : R.drawable.chatui_chat_user_detail_icon);
    }

}
