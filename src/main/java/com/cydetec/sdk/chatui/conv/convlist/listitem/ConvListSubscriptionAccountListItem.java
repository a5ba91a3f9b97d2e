/*
 * Wraps one system-account conversation as a conversation-list row, built the same way as the
 * subscription row. Either constructor ends with a ConvListAccountBean holding the ConvBean and
 * its AccountInfo, the latest message time read once from that ConvBean, and the dependency that
 * receives taps. Binding fills the holder from the ConvBean after the base setup. The bind,
 * recycle and click methods first hand the call to PatchProxy and return early when a patch
 * handles it.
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

public class ConvListSubscriptionAccountListItem extends ConvListConvBaseItem {

    public static ChangeQuickRedirect changeQuickRedirect;
    private final ConvListAccountBean mConvListSubscriptionAccountBean;
    /**
     * Read once in the constructor; getLatestMsgTime returns this value and never re-reads the
     * bean.
     */
    private final long mLatestMsgTime;
    private final IChatConvListDependency mChatConvListDependency;

    public ConvListSubscriptionAccountListItem(ConvListAccountBean convListAccountBean, IChatConvListDependency chatConvListDependency) {
        mConvListSubscriptionAccountBean = convListAccountBean;
        mLatestMsgTime = ConvUiHelper.getLatestMsgTime(convListAccountBean.mConvBean);
        this.mChatConvListDependency = chatConvListDependency;
    }

    public ConvListSubscriptionAccountListItem(ConvBean convBean, AccountInfo accountInfo, IChatConvListDependency chatConvListDependency) {
        mConvListSubscriptionAccountBean = new ConvListAccountBean(convBean, accountInfo);
        mLatestMsgTime = ConvUiHelper.getLatestMsgTime(convBean);
        this.mChatConvListDependency = chatConvListDependency;
    }


    @Override
    public long getLatestMsgTime() {
        return mLatestMsgTime;
    }

    @Override
    public void onBindViewHolder(Context activityContext, Context appContext, RecyclerView.ViewHolder viewHolder, int position, SearchContext searchContext) {
        if (PatchProxy.proxy(new Object[]{activityContext, appContext, viewHolder, position, searchContext}, this,
                changeQuickRedirect, false, 12072, new Class[]{Context.class, Context.class, RecyclerView.ViewHolder.class, int.class, SearchContext.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onBindViewHolder(activityContext, appContext, viewHolder, position, searchContext);
        ConvItemViewHolder holder = (ConvItemViewHolder) viewHolder;
        // Runs after the base-class binding, so these conversation fields are applied last; the
        // cast assumes the adapter created a ConvItemViewHolder for this row.
        ConversationListAdapterHelper.ConvBeanHandler.setupView(appContext, searchContext, holder, mConvListSubscriptionAccountBean.mConvBean);
    }

    @Override
    public boolean isStickTop() {
        // Only stickyTopStatus 1 counts as pinned; 0 or any other value gives false.
        return mConvListSubscriptionAccountBean.mConvBean.stickyTopStatus == 1;
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder viewHolder) {
        if (PatchProxy.proxy(new Object[]{viewHolder}, this, changeQuickRedirect, false, 12073, new Class[]{RecyclerView.ViewHolder.class}, Void.TYPE).isSupported) {
            return;
        }
        // Clears both listeners before the holder is reused, so no stale handler stays on the
        // view.
        viewHolder.itemView.setOnClickListener(null);
        viewHolder.itemView.setOnLongClickListener(null);
    }

    @Override
    public boolean hasUnReadMsg() {
        // A muted conversation never shows unread: unReadCount 5 with disturbStatus 1 gives false,
        // while the same count with disturbStatus 0 gives true.
        if (mConvListSubscriptionAccountBean.mConvBean.disturbStatus == 1) {
            return false;
        }
        return mConvListSubscriptionAccountBean.mConvBean.unReadCount > 0;
    }

    @Override
    public void onClick(View v) {
        // When the analytics bridge returns 1, the click ends here, before the patch check and the
        // dependency call.
        if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
            return;
        }
        if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 12074, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        mChatConvListDependency.onOfficialAccountItemClicked(mActivityContext, mConvListSubscriptionAccountBean, v);
    }

    @Override
    public boolean onLongClick(View v) {
        // When a patch handles the call, its boxed Boolean becomes the long-click result.
        PatchProxyResult result = PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 12075, new Class[]{View.class}, Boolean.TYPE);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        // The dependency's answer decides whether the long click is consumed; mActivityContext is
        // an inherited field, not a parameter.
        return mChatConvListDependency.onSubscriptionAccountItemLongClick(mActivityContext, mConvListSubscriptionAccountBean, v);
    }
}
