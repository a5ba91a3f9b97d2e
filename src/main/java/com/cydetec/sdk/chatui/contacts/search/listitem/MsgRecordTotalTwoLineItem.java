/*
 * A result row for a conversation whose messages matched: the conversation name, a second line
 * counting the matches, and its avatar. It sets no click action, and bind clears any earlier one.
 */
package com.cydetec.sdk.chatui.contacts.search.listitem;

import android.support.v7.widget.RecyclerView;

import com.cydetec.sdk.chatui.R;
import com.cydetec.sdk.chatui.contacts.search.SearchContext;
import com.cydetec.sdk.chatui.conv.ConvUiHelper;
import com.cydetec.sdk.im.bean.MsgRecordSearchBean;

/**
 * A conversation whose messages hold the keyword: its name and how many messages matched.
 */
public class MsgRecordTotalTwoLineItem implements IContactSearchResultListItem {
    private final MsgRecordSearchBean mRecord;

    public MsgRecordTotalTwoLineItem(MsgRecordSearchBean record) {
        mRecord = record;
    }

    @Override
    public int getViewType() {
        return TYPE_MSG_RECORD;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, SearchContext searchContext) {
        SearchResultViewHolder vh = (SearchResultViewHolder) holder;
        // A missing conversation gives an empty title and a null avatar URL instead of throwing.
        String name = mRecord.convBean == null ? "" : mRecord.convBean.name;
        // The size of the matched message list, or 0 if it is absent; e.g. 3 matched messages are
        // passed as 3 to the format string.
        int count = mRecord.msgList == null ? 0 : mRecord.msgList.size();
        // The keyword is null here, so neither line is highlighted.
        vh.bind(name, holder.itemView.getContext().getString(R.string.chatui_search_msg_record_count, count), null);
        ConvUiHelper.loadAvatar(holder.itemView.getContext(), mRecord.convBean == null ? null : mRecord.convBean.avatarUrl,
                vh.avatarImageView, R.dimen.chatui_contacts_list_avatar_size, R.dimen.chatui_contacts_list_avatar_size, true);
    }
}
