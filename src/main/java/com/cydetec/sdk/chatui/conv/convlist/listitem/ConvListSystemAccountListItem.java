/*
 * Represents one system-account conversation in the conversation list. It mirrors the subscription
 * row in construction, binding, pin and unread checks. Taps go to the shared official-account
 * click callback, but long clicks use the system-specific callback. The bind, recycle and click
 * methods first let PatchProxy take the call and skip their own body when a patch reports it
 * handled.
 */
package com.cydetec.sdk.chatui.conv.convlist.listitem;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;
import com.cydetec.sdk.chatui.contacts.search.SearchContext;
import com.cydetec.sdk.chatui.conv.ConvUiHelper;
import com.cydetec.sdk.chatui.conv.convlist.ConvListAccountBean;
import com.cydetec.sdk.chatui.conv.convlist.ConversationListAdapterHelper;
import com.cydetec.sdk.chatui.dependency.IChatConvListDependency;
import com.cydetec.sdk.im.bean.ConvBean;
import com.cydetec.sdk.im.net.response.AccountInfo;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class ConvListSystemAccountListItem extends ConvListConvBaseItem {

    public static ChangeQuickRedirect changeQuickRedirect;
    private final ConvListAccountBean mConvListSystemAccountBean;
    /**
     * Cached at construction from the bean's conversation, so later reads cost nothing and stay
     * fixed for this item.
     */
    private final long mLatestMsgTime;
    private final IChatConvListDependency mChatConvListDependency;

    public ConvListSystemAccountListItem(ConvListAccountBean convListAccountBean, IChatConvListDependency chatConvListDependency) {
        mConvListSystemAccountBean = convListAccountBean;
        mLatestMsgTime = ConvUiHelper.getLatestMsgTime(convListAccountBean.mConvBean);
        mChatConvListDependency = chatConvListDependency;
    }

    /**
     * Equivalent to the other constructor given new ConvListAccountBean(convBean, accountInfo).
     */
    public ConvListSystemAccountListItem(ConvBean convBean, AccountInfo accountInfo, IChatConvListDependency chatConvListDependency) {
        mConvListSystemAccountBean = new ConvListAccountBean(convBean, accountInfo);
        mLatestMsgTime = ConvUiHelper.getLatestMsgTime(convBean);
        mChatConvListDependency = chatConvListDependency;
    }

    @Override
    public long getLatestMsgTime() {
        return mLatestMsgTime;
    }

    @Override
    public void onBindViewHolder(Context activityContext, Context appContext, RecyclerView.ViewHolder viewHolder, int position, SearchContext searchContext) {
        if (PatchProxy.proxy(new Object[]{activityContext, appContext, viewHolder, position, searchContext}, this,
                changeQuickRedirect, false, 12076, new Class[]{Context.class, Context.class, RecyclerView.ViewHolder.class, int.class, SearchContext.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onBindViewHolder(activityContext, appContext, viewHolder, position, searchContext);
        ConvItemViewHolder holder = (ConvItemViewHolder) viewHolder;
        // Applied after super so the conversation details overwrite nothing the base class set
        // later; the holder must be a ConvItemViewHolder or the cast throws.
        ConversationListAdapterHelper.ConvBeanHandler.setupView(appContext, searchContext, holder, mConvListSystemAccountBean.mConvBean);
    }

    @Override
    public boolean isStickTop() {
        // Pinned only when stickyTopStatus equals 1.
        return mConvListSystemAccountBean.mConvBean.stickyTopStatus == 1;
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder viewHolder) {
        if (PatchProxy.proxy(new Object[]{viewHolder}, this, changeQuickRedirect, false, 12077, new Class[]{RecyclerView.ViewHolder.class}, Void.TYPE).isSupported) {
            return;
        }
        // Removes both handlers so a recycled view carries none until it is bound again.
        viewHolder.itemView.setOnClickListener(null);
        viewHolder.itemView.setOnLongClickListener(null);
    }

    @Override
    public boolean hasUnReadMsg() {
        // disturbStatus 1 hides unread state entirely: a count of 3 still yields false; with
        // disturbStatus 0 the same count yields true.
        if (mConvListSystemAccountBean.mConvBean.disturbStatus == 1) {
            return false;
        }
        return mConvListSystemAccountBean.mConvBean.unReadCount > 0;
    }

    @Override
    public void onClick(View v) {
        // A 1 from the analytics bridge consumes the click before any patch or dependency sees it.
        if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
            return;
        }
        if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 12078, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        // Same callback as the subscription row; the handler gets the whole account bean.
        mChatConvListDependency.onOfficialAccountItemClicked(mActivityContext, mConvListSystemAccountBean, v);
    }

    @Override
    public boolean onLongClick(View v) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 12079, new Class[]{View.class}, Boolean.TYPE);
        // The patch's Boolean is returned directly as the long-click outcome.
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        // Long clicks on system rows go to their own dependency callback, whose return value says
        // whether the event was consumed.
        return mChatConvListDependency.onSystemAccountItemLongClick(mActivityContext, mConvListSystemAccountBean, v);
    }

}
