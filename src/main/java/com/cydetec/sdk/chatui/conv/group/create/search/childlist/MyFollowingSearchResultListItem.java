/*
 * Keeps the colleague row's selection behaviour and changes only the view type it reports and its
 * second line.
 */
package com.cydetec.sdk.chatui.conv.group.create.search.childlist;

import com.cydetec.sdk.chatui.conv.group.create.CreateGroupContactsListCallback;
import com.cydetec.sdk.im.net.response.ShortUserInfo;

/**
 * A followed contact found while choosing group members; the second line names the tag.
 */
public class MyFollowingSearchResultListItem extends ColleagueSearchResultListItem {
    private final String mSource;

    public MyFollowingSearchResultListItem(ShortUserInfo userInfo, String source, CreateGroupContactsListCallback callback) {
        super(userInfo, callback);
        mSource = source;
    }

    @Override
    public int getViewType() {
        // This is the listItemType the base row's tap passes to onUserSelectionChanged.
        return TYPE_FOLLOWING;
    }

    @Override
    protected String getSubtitle() {
        return mSource;
    }
}
