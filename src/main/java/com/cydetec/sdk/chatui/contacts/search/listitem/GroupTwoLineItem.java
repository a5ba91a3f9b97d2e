/*
 * A result row for a group conversation: its name, with the keyword highlighted and no second
 * line, and its avatar, bound into a SearchResultViewHolder; a tap opens the group chat through
 * the callback.
 */
package com.cydetec.sdk.chatui.contacts.search.listitem;

import android.support.v7.widget.RecyclerView;

import com.cydetec.sdk.chatui.R;
import com.cydetec.sdk.chatui.contacts.search.SearchContext;
import com.cydetec.sdk.chatui.contacts.ui.ContactsOperationCallback;
import com.cydetec.sdk.chatui.conv.ConvUiHelper;
import com.cydetec.sdk.im.bean.ConvBean;

/**
 * A group conversation found by its name; a tap opens it.
 */
public class GroupTwoLineItem implements IContactSearchResultListItem {
    private final ConvBean mConvBean;
    private final ContactsOperationCallback mCallback;

    public GroupTwoLineItem(ConvBean convBean, ContactsOperationCallback callback) {
        mConvBean = convBean;
        mCallback = callback;
    }

    @Override
    public int getViewType() {
        return TYPE_GROUP;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, SearchContext searchContext) {
        // The holder created for TYPE_GROUP must be a SearchResultViewHolder, or this cast throws
        // ClassCastException.
        SearchResultViewHolder vh = (SearchResultViewHolder) holder;
        vh.bind(mConvBean.name, null, searchContext.getSearchKeyword());
        ConvUiHelper.loadAvatar(holder.itemView.getContext(), mConvBean.avatarUrl, vh.avatarImageView,
                R.dimen.chatui_contacts_list_avatar_size, R.dimen.chatui_contacts_list_avatar_size, true);
        // bind has already removed the click listener, so with a null callback a recycled row
        // keeps no earlier row's action.
        if (mCallback != null) {
            holder.itemView.setOnClickListener(v -> mCallback.goToGroupChat(mConvBean));
        }
    }
}
