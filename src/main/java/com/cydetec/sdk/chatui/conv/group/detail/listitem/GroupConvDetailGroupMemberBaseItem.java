/*
 * Shared base for member-grid entries that report view type 0 and use one inflated layout holding
 * an avatar image and a user-name text. Subclasses supply only the binding. The holder is created
 * statically from the parent, so rows bound by different subclasses can reuse one another's
 * holders, and each bind must overwrite every field it shows.
 */
package com.cydetec.sdk.chatui.conv.group.detail.listitem;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cydetec.sdk.chatui.R;
import com.cydetec.sdk.chatui.util.ViewHelper;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public abstract class GroupConvDetailGroupMemberBaseItem implements IGroupConvDetailListItem {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Final, so every subclass reports the same type and shares this holder layout.
     */
    @Override
    public final int getItemViewType() {
        return 0;
    }

    public static RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{parent}, null, changeQuickRedirect, true, 12320,
                new Class[]{ViewGroup.class}, RecyclerView.ViewHolder.class);
        if (result.isSupported) {
            return (RecyclerView.ViewHolder) result.result;
        }
        // attachToRoot is false because RecyclerView attaches the view itself, and the parent is
        // still passed so the layout params resolve.
        final View itemView = LayoutInflater.from(parent.getContext()).inflate(
                R.layout.chatui_group_detail_item_group_memeber, parent, false);
        return new ViewHolder(itemView);
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
    }

    /**
     * Holds the view lookups, which are made once per inflation.
     */
    static final class ViewHolder extends RecyclerView.ViewHolder {
        final ImageView mAvatarImageView;
        final TextView mUserNameTextView;

        public ViewHolder(View itemView) {
            super(itemView);
            mAvatarImageView = ViewHelper.findView(itemView, R.id.chatui_group_iv_avatar);
            mUserNameTextView = ViewHelper.findView(itemView, R.id.chatui_group_tv_user_name);
        }
    }
}
