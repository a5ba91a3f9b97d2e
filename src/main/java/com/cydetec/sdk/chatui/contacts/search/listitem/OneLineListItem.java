/*
 * A result row for one user, and the base of MyFollowingTwoLineItem. onBindViewHolder shows the
 * display name from ConvUiHelper, a second line from getSubtitle and the avatar, and with a
 * callback opens the chat with the user on tap. Subclasses change the row by overriding
 * getViewType and getSubtitle.
 */
package com.cydetec.sdk.chatui.contacts.search.listitem;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.cydetec.sdk.chatui.R;
import com.cydetec.sdk.chatui.contacts.search.SearchContext;
import com.cydetec.sdk.chatui.contacts.ui.ContactsOperationCallback;
import com.cydetec.sdk.chatui.conv.ConvUiHelper;
import com.cydetec.sdk.im.net.response.ShortUserInfo;

/**
 * A colleague found in the organisation: name and organisation; a tap opens the chat with them.
 */
public class OneLineListItem implements IContactSearchResultListItem {
    /**
     * Protected so subclasses can read the user; getUserInfo exposes it to other classes.
     */
    protected final ShortUserInfo mUserInfo;
    protected final ContactsOperationCallback mCallback;

    public OneLineListItem(ShortUserInfo userInfo, ContactsOperationCallback callback) {
        mUserInfo = userInfo;
        mCallback = callback;
    }

    /**
     * Rows of this type use the shared search result layout.
     */
    public static RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        return SearchResultViewHolder.create(parent);
    }

    @Override
    public int getViewType() {
        return TYPE_COLLEAGUE;
    }

    /**
     * The organisation by default; a null or empty value hides the second line in bind.
     */
    protected String getSubtitle() {
        return mUserInfo.org;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, SearchContext searchContext) {
        SearchResultViewHolder vh = (SearchResultViewHolder) holder;
        // The title and the second line both get the keyword highlighted.
        vh.bind(ConvUiHelper.getPeerDisplayName(mUserInfo), getSubtitle(), searchContext.getSearchKeyword());
        ConvUiHelper.loadAvatar(holder.itemView.getContext(), mUserInfo.avatar, vh.avatarImageView,
                R.dimen.chatui_contacts_list_avatar_size, R.dimen.chatui_contacts_list_avatar_size, true);
        if (mCallback != null) {
            holder.itemView.setOnClickListener(v -> mCallback.goToUserChat(mUserInfo));
        }
    }

    public ShortUserInfo getUserInfo() {
        return mUserInfo;
    }
}
