/*
 * Row that folds several conversations under one ConvUserFoldGroupInfo. Callers fill it through
 * addConvBean and removeConvBean, and each call marks the cached latest conversation stale.
 * getLatestConv recomputes it lazily as the bean with the greatest latest-message send time, and
 * getLatestMsgTime derives the row time from it. Binding runs the base setup, then hands this item
 * to FoldedItemHandler.setupView. Taps pass the group info and the whole bean list to
 * IChatConvListDependency.
 */
package com.cydetec.sdk.chatui.conv.convlist.listitem;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;
import com.cydetec.sdk.chatui.contacts.search.SearchContext;
import com.cydetec.sdk.chatui.conv.ConvUiHelper;
import com.cydetec.sdk.chatui.conv.convlist.ConversationListAdapterHelper;
import com.cydetec.sdk.chatui.dependency.IChatConvListDependency;
import com.cydetec.sdk.im.bean.ConvBean;
import com.cydetec.sdk.im.net.response.ConvUserFoldGroupInfo;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 折叠的多个会话的 item
 *
 */
public class ConvListFoldedAbnormalUserListItem extends ConvListConvBaseItem {
    public static ChangeQuickRedirect changeQuickRedirect;

    public final ConvUserFoldGroupInfo mConvUserFoldGroupInfo;
    /**
     * Public and mutable: only changes made through addConvBean and removeConvBean set the recount
     * flag, so direct edits can leave getLatestConv returning an outdated bean.
     */
    public final List<ConvBean> mConvBeans;

    /**
     * Cache filled by getLatestConv; it stays null while the list is empty.
     */
    private ConvBean mLatestConv;
    /**
     * 会话增删后置为 true, 下次取 mLatestConv 时重新计算.
     */
    private boolean mNeedToRecountLatestConv = true;

    /**
     * Overwritten on each getLatestMsgTime call rather than read back.
     */
    private long mLatestMsgTime;

    public final IChatConvListDependency mChatConvListDependency;

    public ConvListFoldedAbnormalUserListItem(ConvUserFoldGroupInfo convUserFoldGroupInfo,
                                              IChatConvListDependency chatConvListDependency) {
        this.mConvUserFoldGroupInfo = convUserFoldGroupInfo;
        mConvBeans = new ArrayList<>();
        this.mChatConvListDependency = chatConvListDependency;
    }

    @Override
    public boolean isStickTop() {
        // Folded rows are never pinned, so the base bind always uses the normal selector.
        return false;
    }

    private static ConvBean getLatestConv(List<ConvBean> convBeanList) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{convBeanList}, null, changeQuickRedirect, true, 12036,
                new Class[]{List.class}, ConvBean.class);
        if (result.isSupported) {
            return (ConvBean) result.result;
        }
        // Empty input gives null, otherwise the maximum by send time. Example: send times of 100,
        // 250 and 180 select the bean with 250.
        return !convBeanList.isEmpty() ? Collections.max(convBeanList, new Comparator<ConvBean>() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public int compare(ConvBean lhs, ConvBean rhs) {
                PatchProxyResult result = PatchProxy.proxy(new Object[]{lhs, rhs}, this, changeQuickRedirect, false,
                        12047, new Class[]{ConvBean.class, ConvBean.class}, int.class);
                if (result.isSupported) {
                    return (Integer) result.result;
                }
                return compareConvBean(lhs, rhs);
            }
        }) : null;
    }

    private static int compareConvBean(ConvBean lhs, ConvBean rhs) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{lhs, rhs}, null, changeQuickRedirect, true, 12037,
                new Class[]{ConvBean.class, ConvBean.class}, int.class);
        if (result.isSupported) {
            return (Integer) result.result;
        }
        long lhsTime = ConversationListAdapterHelper.getLatestMsgSendTime(lhs);
        long rhsTime = ConversationListAdapterHelper.getLatestMsgSendTime(rhs);

        // Explicit three-way comparison; returning the difference cast to int could overflow for
        // longs and flip the sign.
        return lhsTime > rhsTime ? 1 : lhsTime == rhsTime ? 0 : -1;
    }

    public void addConvBean(ConvBean convBean) {
        if (PatchProxy.proxy(new Object[]{convBean}, this, changeQuickRedirect, false, 12038,
                new Class[]{ConvBean.class}, void.class).isSupported) {
            return;
        }
        mConvBeans.add(convBean);
        // Marks the cache stale; getLatestConv recomputes on its next call.
        mNeedToRecountLatestConv = true;
    }

    public void removeConvBean(ConvBean convBean) {
        if (PatchProxy.proxy(new Object[]{convBean}, this, changeQuickRedirect, false, 12039,
                new Class[]{ConvBean.class}, void.class).isSupported) {
            return;
        }
        // Removal goes by equals; if the bean is absent the list stays the same but the flag is
        // still set, which only costs one recomputation.
        mConvBeans.remove(convBean);
        mNeedToRecountLatestConv = true;
    }

    public ConvBean getLatestConv() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 12040, new Class[0],
                ConvBean.class);
        if (result.isSupported) {
            return (ConvBean) result.result;
        }
        // A null cache also forces a recount, so with an empty list the max is recomputed on every
        // call and stays null.
        if (mLatestConv == null || mNeedToRecountLatestConv) {
            mLatestConv = getLatestConv(mConvBeans);
            mNeedToRecountLatestConv = false;
        }
        return mLatestConv;
    }

    @Override
    public long getLatestMsgTime() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 12041, new Class[0],
                long.class);
        if (result.isSupported) {
            return (Long) result.result;
        }
        // Called for its side effect of refreshing mLatestConv before that field is read; with no
        // beans, null is passed on.
        getLatestConv();
        mLatestMsgTime = ConvUiHelper.getLatestMsgTime(mLatestConv);
        return mLatestMsgTime;
    }

    @Override
    public void onBindViewHolder(Context activityContext, Context context, RecyclerView.ViewHolder vh, int position,
                                 SearchContext searchContext) {
        if (PatchProxy.proxy(new Object[]{activityContext, context, vh, new Integer(position), searchContext}, this,
                changeQuickRedirect, false, 12042,
                new Class[]{Context.class, Context.class, RecyclerView.ViewHolder.class, int.class, SearchContext.class},
                void.class).isSupported) {
            return;
        }
        super.onBindViewHolder(activityContext, context, vh, position, searchContext);
        // Passes the item itself so the helper can read the bean list and the latest conversation.
        ConversationListAdapterHelper.FoldedItemHandler.setupView(context, searchContext, (ConvItemViewHolder) vh,
                this);
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder vh) {
        if (PatchProxy.proxy(new Object[]{vh}, this, changeQuickRedirect, false, 12043,
                new Class[]{RecyclerView.ViewHolder.class}, void.class).isSupported) {
            return;
        }
        vh.itemView.setOnClickListener(null);
        vh.itemView.setOnLongClickListener(null);
    }

    @Override
    public boolean hasUnReadMsg() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 12044, new Class[0],
                boolean.class);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        // The unread decision is made over every folded bean by the helper.
        return ConversationListAdapterHelper.FoldedItemHandler.isHasUnreadMessage(mConvBeans);
    }

    @Override
    public void onClick(View v) {
        if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
            return;
        }
        if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 12045, new Class[]{View.class},
                void.class).isSupported) {
            return;
        }
        // Hands over the live list itself, not a snapshot, together with the context from the last
        // bind.
        mChatConvListDependency.onFoldedAbnormalUserItemClicked(mActivityContext, mConvUserFoldGroupInfo,
                mConvBeans, v);
    }

    @Override
    public boolean onLongClick(View v) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 12046,
                new Class[]{View.class}, boolean.class);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        // The dependency's result decides whether the long press is consumed.
        return mChatConvListDependency.onFoldedAbnormalUserItemLongClick(mActivityContext, mConvUserFoldGroupInfo,
                mConvBeans, v);
    }
}
