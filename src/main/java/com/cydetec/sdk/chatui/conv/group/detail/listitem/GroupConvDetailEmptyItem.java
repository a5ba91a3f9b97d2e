/*
 * Supplies a list entry of view type 2 whose row is a plain white view that matches the parent's
 * width and wraps its content. The entry has no data to bind and nothing to release on recycling.
 */
package com.cydetec.sdk.chatui.conv.group.detail.listitem;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.cydetec.sdk.chatui.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class GroupConvDetailEmptyItem implements IGroupConvDetailListItem {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public int getItemViewType() {
        // Type 2 keeps this row's holder apart from the type 0 member rows, so RecyclerView does
        // not reuse one for the other.
        return 2;
    }

    public static RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        // When the patch proxy reports the call as supported, its result is returned in place of
        // the holder built below.
        PatchProxyResult result = PatchProxy.proxy(new Object[]{parent}, null, changeQuickRedirect, true, 12319,
                new Class[]{ViewGroup.class}, RecyclerView.ViewHolder.class);
        if (result.isSupported) {
            return (RecyclerView.ViewHolder) result.result;
        }
        View view = new View(parent.getContext());
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        view.setBackgroundResource(R.color.chatui_white_common);
        view.setLayoutParams(params);
        return new ViewHolder(view);
    }

    /**
     * There is nothing to bind, because the view carries no data.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
    }

    private static class ViewHolder extends RecyclerView.ViewHolder {
        public ViewHolder(View itemView) {
            super(itemView);
        }
    }
}
