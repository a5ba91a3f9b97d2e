package com.cydetec.sdk.chatui.contacts.search.listitem;

import com.cydetec.sdk.chatui.contacts.ui.ContactsOperationCallback;
import com.cydetec.sdk.im.net.response.ShortUserInfo;

/**
 * A contact found among the followed contacts or recent chats; the second line tells where.
 */
public class MyFollowingTwoLineItem extends OneLineListItem {
    private final String mSource;

    /**
     * The source is the caller's text for where the contact was found. It replaces the
     * organisation line; tap and highlighting come from OneLineListItem.
     */
    public MyFollowingTwoLineItem(ShortUserInfo userInfo, String source, ContactsOperationCallback callback) {
        super(userInfo, callback);
        mSource = source;
    }

    @Override
    public int getViewType() {
        return TYPE_FOLLOWING;
    }

    @Override
    protected String getSubtitle() {
        return mSource;
    }
}
