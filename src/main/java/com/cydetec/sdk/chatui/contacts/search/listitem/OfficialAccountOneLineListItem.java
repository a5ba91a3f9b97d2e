/*
 * A result row for an official account: its name with the keyword highlighted, no second line, and
 * its avatar; a tap opens the account's conversation through the callback.
 */
package com.cydetec.sdk.chatui.contacts.search.listitem;

import android.support.v7.widget.RecyclerView;

import com.cydetec.sdk.chatui.R;
import com.cydetec.sdk.chatui.contacts.search.SearchContext;
import com.cydetec.sdk.chatui.contacts.ui.ContactsOperationCallback;
import com.cydetec.sdk.chatui.conv.ConvUiHelper;
import com.cydetec.sdk.im.net.response.AccountDetailInfo;

/**
 * An official account found by its name; a tap opens its conversation.
 */
public class OfficialAccountOneLineListItem implements IContactSearchResultListItem {
    private final AccountDetailInfo mAccount;
    private final ContactsOperationCallback mCallback;

    public OfficialAccountOneLineListItem(AccountDetailInfo account, ContactsOperationCallback callback) {
        mAccount = account;
        mCallback = callback;
    }

    @Override
    public int getViewType() {
        return TYPE_ACCOUNT;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, SearchContext searchContext) {
        // The holder created for TYPE_ACCOUNT must be a SearchResultViewHolder, or this cast
        // fails.
        SearchResultViewHolder vh = (SearchResultViewHolder) holder;
        vh.bind(mAccount.name, null, searchContext.getSearchKeyword());
        ConvUiHelper.loadAvatar(holder.itemView.getContext(), mAccount.avatar, vh.avatarImageView,
                R.dimen.chatui_contacts_list_avatar_size, R.dimen.chatui_contacts_list_avatar_size, true);
        // Without a callback the row does nothing on tap, because bind already removed any
        // listener left from a recycled row.
        if (mCallback != null) {
            holder.itemView.setOnClickListener(v -> mCallback.goToAccountChat(mAccount));
        }
    }
}
