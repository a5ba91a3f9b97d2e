/*
 * Base row for the conversation list: it inflates the shared row layout into a ConvItemViewHolder,
 * and on bind it picks the row background and routes the row container's taps to the subclass's
 * onClick and onLongClick. The background depends on isStickTop() and on whether this position
 * equals the adapter's current clicked position. A tap records the position in the adapter before
 * delegating, so the next bind of that row shows the highlighted colour. mActivityContext is
 * refreshed on every bind and read later by subclass click handlers. Every method first calls
 * PatchProxy.proxy with changeQuickRedirect; when the result isSupported, that result is returned
 * and the body is skipped.
 */
package com.cydetec.sdk.chatui.conv.convlist.listitem;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;
import com.cydetec.sdk.chatui.R;
import com.cydetec.sdk.chatui.contacts.search.SearchContext;
import com.cydetec.sdk.chatui.conv.convlist.ConversationListAdapter;
import com.cydetec.sdk.chatui.util.ViewHelper;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

/**
 * 会话列表页 item 基类
 *
 */
public abstract class ConvListConvBaseItem implements IConvListItem, View.OnClickListener, View.OnLongClickListener {
    /**
     * Static hook passed to every PatchProxy.proxy call in this class; while it routes nothing,
     * each method runs its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Set from onBindViewHolder, so it stays null until the first bind; subclasses hand it to
     * their dependency on click and long click.
     */
    protected Context mActivityContext;

    /**
     * Static, so the adapter can create holders before any item exists; all non-empty conversation
     * rows share this layout and holder type.
     */
    public static RecyclerView.ViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent,
                                         ConversationListAdapter adapter) {
        // Static method: the target is null and the static flag is true, unlike the instance calls
        // below.
        PatchProxyResult result = PatchProxy.proxy(new Object[]{inflater, parent, adapter}, null, changeQuickRedirect,
                true, 12026, new Class[]{LayoutInflater.class, ViewGroup.class, ConversationListAdapter.class},
                RecyclerView.ViewHolder.class);
        if (result.isSupported) {
            return (RecyclerView.ViewHolder) result.result;
        }
        // attachToRoot is false because RecyclerView attaches the row view itself.
        View itemView = inflater.inflate(R.layout.chatui_fragment_conversation_list_item,
                parent, false);
        // The holder keeps the adapter so that the click listener can store the clicked position
        // in it.
        return new ConvItemViewHolder(itemView, adapter);
    }

    @Override
    public void onBindViewHolder(Context activityContext, Context context, RecyclerView.ViewHolder vh, int position,
                                 SearchContext searchContext) {
        if (PatchProxy.proxy(new Object[]{activityContext, context, vh, new Integer(position), searchContext}, this,
                changeQuickRedirect, false, 12027,
                new Class[]{Context.class, Context.class, RecyclerView.ViewHolder.class, int.class, SearchContext.class},
                void.class).isSupported) {
            return;
        }
        // Stored before the listeners are wired, so a later tap uses the context from the most
        // recent bind.
        mActivityContext = activityContext;

        ConvItemViewHolder holder = (ConvItemViewHolder) vh;
        // Four cases come from stick-top times clicked-position. Example: with the current clicked
        // position at 3, binding position 3 gives the flat notification colour whether pinned or
        // not, while position 4 gets the pinned selector if pinned and the normal selector
        // otherwise.
        if (isStickTop()) {
            if (holder.mAdapter.getCurrentClickedPosition() != position) {
                holder.containerView.setBackgroundResource(R.drawable.chatui_conversation_list_sticktop_item_selector);
            } else {
                holder.containerView.setBackgroundColor(vh.itemView.getContext().getResources()
                        .getColor(R.color.chatui_im_notification_bg));
            }
        } else {
            if (holder.mAdapter.getCurrentClickedPosition() != position) {
                holder.containerView.setBackgroundResource(R.drawable.chatui_conversation_list_item_selector);
            } else {
                holder.containerView.setBackgroundColor(vh.itemView.getContext().getResources()
                        .getColor(R.color.chatui_im_notification_bg));
            }
        }
        // A fresh listener is set on every bind and captures this bind's position and holder.
        holder.containerView.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                // When the analytics bridge returns 1, the tap ends here and the clicked position
                // is left unchanged.
                if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                    return;
                }
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 12028,
                        new Class[]{View.class}, void.class).isSupported) {
                    return;
                }
                // Recorded before the subclass handler runs, so a rebind of this row picks the
                // highlighted background branch above.
                holder.mAdapter.setCurrentClickedPosition(position);
                ConvListConvBaseItem.this.onClick(v);
            }
        });
        holder.containerView.setOnLongClickListener(new View.OnLongClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public boolean onLongClick(View v) {
                PatchProxyResult result = PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 12029,
                        new Class[]{View.class}, boolean.class);
                if (result.isSupported) {
                    return (Boolean) result.result;
                }
                // The subclass result is returned as-is; true tells the view the long press was
                // consumed.
                return ConvListConvBaseItem.this.onLongClick(v);
            }
        });
    }

    /**
     * Final and 0 for all conversation-style rows, so they share the holder from
     * onCreateViewHolder; the empty-list item uses 1.
     */
    @Override
    public final int getItemViewType() {
        return 0;
    }

    /**
     * Chooses between the pinned and normal background selectors in onBindViewHolder.
     */
    public abstract boolean isStickTop();

    /**
     * Looks up each child view once when it is created; the content is filled in later by the
     * subclass bind helpers.
     */
    public static class ConvItemViewHolder extends RecyclerView.ViewHolder {
        public View containerView;
        public ImageView avatarImageView;
        public View avatarRedPointView;
        public TextView avatarUnReadCountTextView;
        public TextView agentNameTextView;
        public TextView orgNameTextView;
        public TextView timestampTextView;
        public TextView chatContentTextView;
        public ImageView markIconImageView;
        /**
         * Shared by the row's listeners for reading and writing the current clicked position.
         */
        protected ConversationListAdapter mAdapter;

        public ConvItemViewHolder(View itemView, ConversationListAdapter mAdapter) {
            super(itemView);
            containerView = ViewHelper.findView(itemView, R.id.conversation_list_item_container);
            avatarImageView = ViewHelper.findView(itemView, R.id.iv_avatar_image);
            avatarRedPointView = ViewHelper.findView(itemView, R.id.view_conv_list_avatar_red_point);
            avatarUnReadCountTextView = ViewHelper.findView(itemView, R.id.tv_avatar_unread_count);
            agentNameTextView = ViewHelper.findView(itemView, R.id.tv_agent_name);
            orgNameTextView = ViewHelper.findView(itemView, R.id.tv_org_name);
            timestampTextView = ViewHelper.findView(itemView, R.id.tv_timestamp);
            chatContentTextView = ViewHelper.findView(itemView, R.id.tv_chat_content);
            markIconImageView = ViewHelper.findView(itemView, R.id.iv_mark_icon);
            this.mAdapter = mAdapter;
        }
    }
}
