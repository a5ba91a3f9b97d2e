package com.cydetec.sdk.chatui.conv.group.create.search.childlist;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.cydetec.sdk.chatui.R;
import com.cydetec.sdk.chatui.contacts.search.SearchContext;
import com.cydetec.sdk.chatui.contacts.search.listitem.IContactSearchResultListItem;
import com.cydetec.sdk.chatui.contacts.search.listitem.SearchResultViewHolder;
import com.cydetec.sdk.chatui.conv.ConvUiHelper;
import com.cydetec.sdk.chatui.conv.group.create.CreateGroupContactsListCallback;
import com.cydetec.sdk.im.net.response.ShortUserInfo;

/**
 * A colleague found while choosing group members: a tap chooses or drops them.
 */
public class ColleagueSearchResultListItem implements IContactSearchResultListItem {
    protected final ShortUserInfo mUserInfo;
    protected final CreateGroupContactsListCallback mCallback;

    public ColleagueSearchResultListItem(ShortUserInfo userInfo, CreateGroupContactsListCallback callback) {
        mUserInfo = userInfo;
        mCallback = callback;
    }

    public static RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        return SearchResultViewHolder.create(parent);
    }

    @Override
    public int getViewType() {
        return TYPE_COLLEAGUE;
    }

    protected String getSubtitle() {
        return mUserInfo.org;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, SearchContext searchContext) {
        final SearchResultViewHolder vh = (SearchResultViewHolder) holder;
        vh.bind(ConvUiHelper.getPeerDisplayName(mUserInfo), getSubtitle(), searchContext.getSearchKeyword());
        ConvUiHelper.loadAvatar(holder.itemView.getContext(), mUserInfo.avatar, vh.avatarImageView,
                R.dimen.chatui_contacts_list_avatar_size, R.dimen.chatui_contacts_list_avatar_size, true);
        final boolean locked = mCallback.isUserSelectionLocked(mUserInfo);
        vh.selectCheckBox.setVisibility(View.VISIBLE);
        vh.selectCheckBox.setChecked(locked || mCallback.isUserSelected(mUserInfo));
        vh.selectCheckBox.setEnabled(!locked);
        holder.itemView.setOnClickListener(v -> {
            if (!locked) {
                mCallback.onUserSelectionChanged(mUserInfo, !mCallback.isUserSelected(mUserInfo), getViewType());
            }
        });
    }

    public ShortUserInfo getUserInfo() {
        return mUserInfo;
    }
}
