/*
 * Binds one group member into the shared avatar-and-name row. It loads the member's avatar at the
 * contacts list avatar size, fills in the name, and makes a tap on the avatar open that user's
 * profile through the chat SDK's jump dependency. The listener set during binding captures this
 * item's user info and the row's context. Recycling removes the listener, so a reused row holds no
 * tap target for the previous member.
 */
package com.cydetec.sdk.chatui.conv.group.detail.listitem;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;
import com.cydetec.sdk.chatui.R;
import com.cydetec.sdk.chatui.contacts.ui.ContactsUiHelper;
import com.cydetec.sdk.chatui.conv.ConvUiHelper;
import com.cydetec.sdk.chatui.init.ChatUiSdk;
import com.cydetec.sdk.im.net.response.ShortUserInfo;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class GroupConvDetailGroupMemberItem extends GroupConvDetailGroupMemberBaseItem {
    public static ChangeQuickRedirect changeQuickRedirect;

    private final ShortUserInfo mShortUserInfo;
    private final Object mLoadImageTag;

    public GroupConvDetailGroupMemberItem(ShortUserInfo userInfo, Object loadImageTag) {
        mShortUserInfo = userInfo;
        mLoadImageTag = loadImageTag;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // A supported patch proxy result skips the whole binding.
        if (PatchProxy.proxy(new Object[]{holder, new Integer(position)}, this, changeQuickRedirect, false, 12321,
                new Class[]{RecyclerView.ViewHolder.class, int.class}, void.class).isSupported) {
            return;
        }
        final ViewHolder viewHolder = (ViewHolder) holder;
        final Context context = holder.itemView.getContext();
        // Width and height share one dimension, so the requested avatar size is square.
        ConvUiHelper.loadAvatar(context, mShortUserInfo.avatar, viewHolder.mAvatarImageView,
                R.dimen.chatui_contacts_list_avatar_size, R.dimen.chatui_contacts_list_avatar_size,
                false);
        ContactsUiHelper.setupUserName(mShortUserInfo, viewHolder.mUserNameTextView);
        viewHolder.mAvatarImageView.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                // A return of 1 from the analytics bridge ends the click before any patch or
                // navigation runs.
                if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                    return;
                }
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 12323,
                        new Class[]{View.class}, void.class).isSupported) {
                    return;
                }
                // The profile is addressed by the member's ucid together with its type.
                ChatUiSdk.getChatJumpActivityDependency().jumpToUserProfileActivity(
                        context, mShortUserInfo.ucid, mShortUserInfo.type);
            }
        });
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        if (PatchProxy.proxy(new Object[]{holder}, this, changeQuickRedirect, false, 12322,
                new Class[]{RecyclerView.ViewHolder.class}, void.class).isSupported) {
            return;
        }
        final ViewHolder viewHolder = (ViewHolder) holder;
        final Context context = holder.itemView.getContext();
        // Clearing the listener drops the recycled view's reference to this item's user and
        // context.
        viewHolder.mAvatarImageView.setOnClickListener(null);
        super.onViewRecycled(holder);
    }
}
