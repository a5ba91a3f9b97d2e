/*
 * Fills a member-grid row with a fixed image resource and a caller-supplied click listener instead
 * of a user, and leaves the name blank. The entry acts as a button among the member avatars.
 */
package com.cydetec.sdk.chatui.conv.group.detail.listitem;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class GroupConvDetailManageMemberBtnItem extends GroupConvDetailGroupMemberBaseItem {
    public static ChangeQuickRedirect changeQuickRedirect;

    private final int mAvatarImageResId;
    private View.OnClickListener mAvatarOnClickListener;

    public GroupConvDetailManageMemberBtnItem(View.OnClickListener onClickListener, int avatarImageResId) {
        this.mAvatarImageResId = avatarImageResId;
        this.mAvatarOnClickListener = onClickListener;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (PatchProxy.proxy(new Object[]{holder, new Integer(position)}, this, changeQuickRedirect, false, 12324,
                new Class[]{RecyclerView.ViewHolder.class, int.class}, void.class).isSupported) {
            return;
        }
        final ViewHolder viewHolder = (ViewHolder) holder;
        // Setting the resource replaces any avatar that a member item loaded earlier into this
        // reused view.
        viewHolder.mAvatarImageView.setImageResource(mAvatarImageResId);
        viewHolder.mAvatarImageView.setOnClickListener(mAvatarOnClickListener);
        // The name is cleared explicitly because a recycled row may still show a member's name.
        viewHolder.mUserNameTextView.setText("");
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        if (PatchProxy.proxy(new Object[]{holder}, this, changeQuickRedirect, false, 12325,
                new Class[]{RecyclerView.ViewHolder.class}, void.class).isSupported) {
            return;
        }
        final ViewHolder viewHolder = (ViewHolder) holder;
        // Unhooking the listener keeps the caller's handler from staying attached to a row that is
        // bound elsewhere.
        viewHolder.mAvatarImageView.setOnClickListener(null);
        super.onViewRecycled(holder);
    }
}
