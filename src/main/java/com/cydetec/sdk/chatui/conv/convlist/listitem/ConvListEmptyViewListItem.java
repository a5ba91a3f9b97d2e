/*
 * Placeholder row shown when the list has no conversations. It uses view type 1 with its own
 * holder, and its view comes from the page-config dependency's no-data view. Binding and recycling
 * do nothing, and it never reports unread messages. getLatestMsgTime throws unless PatchProxy
 * answers for it.
 */
package com.cydetec.sdk.chatui.conv.convlist.listitem;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cydetec.sdk.chatui.contacts.search.SearchContext;
import com.cydetec.sdk.chatui.init.ChatUiSdk;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

/**
 * 无会话
 */
public class ConvListEmptyViewListItem implements IConvListItem {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Holds only the no-data view; nothing is bound into it.
     */
    private static class EmptyViewHolder extends RecyclerView.ViewHolder {
        EmptyViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Static, like the base row factory, so the adapter can call it per view type without an
     * instance.
     */
    public static RecyclerView.ViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{inflater, parent}, null, changeQuickRedirect, true,
                12034, new Class[]{LayoutInflater.class, ViewGroup.class}, RecyclerView.ViewHolder.class);
        if (result.isSupported) {
            return (RecyclerView.ViewHolder) result.result;
        }
        // The parent is passed with attach false so RecyclerView does the attaching; the final
        // argument 1 is given as is.
        View itemView = ChatUiSdk.getChatUiPageConfigDependency().getNoDataView(parent.getContext(),
                parent, false, 1);
        return new EmptyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(Context activityContext, Context context, RecyclerView.ViewHolder vh, int position,
                                 SearchContext searchContext) {

    }

    @Override
    public int getItemViewType() {
        // 1 keeps this apart from the conversation rows' type 0, so the adapter builds an
        // EmptyViewHolder for it.
        return 1;
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder vh) {

    }

    @Override
    public long getLatestMsgTime() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 12035, new Class[0],
                long.class);
        // Callers must not ask this item for a message time: without a supported proxy result it
        // always throws AssertionError.
        if (!result.isSupported) {
            throw new AssertionError("empty view do not have msg time");
        }
        return (Long) result.result;
    }

    @Override
    public boolean hasUnReadMsg() {
        // An empty list has nothing unread, so it never marks anything as unread.
        return false;
    }
}
