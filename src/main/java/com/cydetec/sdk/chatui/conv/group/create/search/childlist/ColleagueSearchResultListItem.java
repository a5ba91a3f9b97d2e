/*
 * Adds a check box to the search's one-line row, its state read from
 * CreateGroupContactsListCallback at each bind; the row keeps no selection of its own, so the
 * callback's selection is what a rebind shows.
 */
package com.cydetec.sdk.chatui.conv.group.create.search.childlist;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.cydetec.sdk.chatui.contacts.search.SearchContext;
import com.cydetec.sdk.chatui.contacts.search.listitem.OneLineListItem;
import com.cydetec.sdk.chatui.contacts.search.listitem.SearchResultViewHolder;
import com.cydetec.sdk.chatui.conv.group.create.CreateGroupContactsListCallback;
import com.cydetec.sdk.im.net.response.ShortUserInfo;

/**
 * A colleague found while choosing group members: the contacts search's row with a check box; a tap chooses or
 * drops them.
 */
public class ColleagueSearchResultListItem extends OneLineListItem {
    protected final CreateGroupContactsListCallback mSelectionCallback;

    public ColleagueSearchResultListItem(ShortUserInfo userInfo, CreateGroupContactsListCallback callback) {
        super(userInfo, null);
        mSelectionCallback = callback;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, SearchContext searchContext) {
        super.onBindViewHolder(holder, searchContext);
        final SearchResultViewHolder vh = (SearchResultViewHolder) holder;
        // A locked user shows checked and disabled and ignores taps, whatever isUserSelected says.
        final boolean locked = mSelectionCallback.isUserSelectionLocked(mUserInfo);
        vh.selectCheckBox.setVisibility(View.VISIBLE);
        vh.selectCheckBox.setChecked(locked || mSelectionCallback.isUserSelected(mUserInfo));
        vh.selectCheckBox.setEnabled(!locked);
        // The listener reads isUserSelected at tap time, so it flips the current state; it does
        // not touch the check box, which shows the change when the row is bound again.
        holder.itemView.setOnClickListener(v -> {
            if (!locked) {
                // getViewType() passes the row kind, so a subclass reports its own type here.
                mSelectionCallback.onUserSelectionChanged(mUserInfo, !mSelectionCallback.isUserSelected(mUserInfo),
                        getViewType());
            }
        });
    }
}
