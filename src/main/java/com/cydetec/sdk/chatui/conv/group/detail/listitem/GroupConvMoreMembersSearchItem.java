/*
 * One row of the group member search results inside the detail grid. It fills a search-result
 * holder with the member's display name, organisation and avatar, and a tap hands the member to
 * the callback's profile jump. Its view type 3 is the value the detail adapter matches to create
 * this holder.
 */
package com.cydetec.sdk.chatui.conv.group.detail.listitem;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.cydetec.sdk.chatui.R;
import com.cydetec.sdk.chatui.contacts.search.listitem.SearchResultViewHolder;
import com.cydetec.sdk.chatui.contacts.ui.ContactsOperationCallback;
import com.cydetec.sdk.chatui.conv.ConvUiHelper;
import com.cydetec.sdk.im.net.response.ShortUserInfo;

/**
 * A group member found by the member search: name and organisation (an agent's or account's
 * organisation is not shown); a tap opens the member's profile.
 */
public class GroupConvMoreMembersSearchItem implements IGroupConvDetailListItem {
    /**
     * Must equal the value GroupConvDetailAdapter switches on to build this row's holder.
     */
    public static final int VIEW_TYPE = 3;
    private final ShortUserInfo mUserInfo;
    private final ContactsOperationCallback mCallback;
    private final boolean mIsClientOrOwner;

    public GroupConvMoreMembersSearchItem(ShortUserInfo userInfo, ContactsOperationCallback callback,
                                          boolean isClientOrOwner) {
        mUserInfo = userInfo;
        mCallback = callback;
        mIsClientOrOwner = isClientOrOwner;
    }

    public static RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        return SearchResultViewHolder.create(parent);
    }

    @Override
    public int getItemViewType() {
        return VIEW_TYPE;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        SearchResultViewHolder vh = (SearchResultViewHolder) holder;
        // When mIsClientOrOwner is true, the organisation argument is null, so no organisation
        // line is shown.
        vh.bind(ConvUiHelper.getPeerDisplayName(mUserInfo), mIsClientOrOwner ? null : mUserInfo.org, null);
        ConvUiHelper.loadAvatar(holder.itemView.getContext(), mUserInfo.avatar, vh.avatarImageView,
                R.dimen.chatui_contacts_list_avatar_size, R.dimen.chatui_contacts_list_avatar_size, true);
        holder.itemView.setOnClickListener(v -> mCallback.goToUserDetail(mUserInfo));
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        // Clears the tap listener so a recycled holder no longer points to this member.
        holder.itemView.setOnClickListener(null);
    }
}
