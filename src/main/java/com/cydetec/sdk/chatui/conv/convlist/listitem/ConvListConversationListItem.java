/*
 * Row for a single conversation: it keeps one ConvBean and reads its latest message time once, at
 * construction. Binding runs the base background and listener setup, then
 * ConvBeanHandler.setupView fills the row from the bean. Taps and long presses go to
 * IChatConvListDependency along with the activity context saved at bind time.
 */
package com.cydetec.sdk.chatui.conv.convlist.listitem;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.cydetec.common.log.Logg;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;
import com.cydetec.sdk.chatui.contacts.search.SearchContext;
import com.cydetec.sdk.chatui.conv.ConvUiHelper;
import com.cydetec.sdk.chatui.conv.convlist.ConversationListAdapterHelper;
import com.cydetec.sdk.chatui.dependency.IChatConvListDependency;
import com.cydetec.sdk.im.bean.ConvBean;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

/**
 * 单个会话的 item
*
 */
public class ConvListConversationListItem extends ConvListConvBaseItem {
    private static final String TAG = "ConvListConversationListItem";
    public static ChangeQuickRedirect changeQuickRedirect;
    private final ConvBean mConvBean;
    /**
     * Fixed at construction, so later changes to the bean's messages are not seen here until a new
     * item is built.
     */
    private final long mLatestMsgTime;
    private final IChatConvListDependency mChatConvListDependency;

    public ConvListConversationListItem(ConvBean convBean, IChatConvListDependency chatConvListDependency) {
        this.mConvBean = convBean;
        this.mLatestMsgTime = ConvUiHelper.getLatestMsgTime(mConvBean);
        this.mChatConvListDependency = chatConvListDependency;
    }

    @Override
    public long getLatestMsgTime() {
        return mLatestMsgTime;
    }

    @Override
    public void onBindViewHolder(Context activityContext, Context context, RecyclerView.ViewHolder vh, int position,
                                 SearchContext searchContext) {
        if (PatchProxy.proxy(new Object[]{activityContext, context, vh, new Integer(position), searchContext}, this,
                changeQuickRedirect, false, 12030,
                new Class[]{Context.class, Context.class, RecyclerView.ViewHolder.class, int.class, SearchContext.class},
                void.class).isSupported) {
            return;
        }
        // The base runs first so the background and listeners are in place before the helper fills
        // in the content.
        super.onBindViewHolder(activityContext, context, vh, position, searchContext);
        ConversationListAdapterHelper.ConvBeanHandler.setupView(context, searchContext, (ConvItemViewHolder) vh,
                mConvBean);
    }

    @Override
    public boolean isStickTop() {
        // Only status 1 counts as pinned; any other value gets the normal selector.
        return mConvBean.stickyTopStatus == 1;
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder vh) {
        if (PatchProxy.proxy(new Object[]{vh}, this, changeQuickRedirect, false, 12031,
                new Class[]{RecyclerView.ViewHolder.class}, void.class).isSupported) {
            return;
        }
        // Clears the handlers on the root item view when the holder is recycled.
        vh.itemView.setOnClickListener(null);
        vh.itemView.setOnLongClickListener(null);
    }

    @Override
    public boolean hasUnReadMsg() {
        // Do-not-disturb wins over the count. Example: unReadCount 5 with disturbStatus 1 gives
        // false, while disturbStatus 0 gives true.
        if (mConvBean.disturbStatus == 1) { // 免打扰时不计未读
            return false;
        }
        return mConvBean.unReadCount > 0;
    }

    @Override
    public void onClick(View v) {
        if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
            return;
        }
        if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 12032, new Class[]{View.class},
                void.class).isSupported) {
            return;
        }
        Logg.d(TAG, "click conv, start chat: " + mConvBean);
        // Uses mActivityContext from the last bind; before any bind it is still null.
        mChatConvListDependency.onConvListChatAndGroupItemClick(mActivityContext, mConvBean, v);
    }

    @Override
    public boolean onLongClick(View v) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 12033,
                new Class[]{View.class}, boolean.class);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        Logg.d(TAG, "onItemLongClick, convName: %s, id: %s", mConvBean.name, mConvBean.convId);
        // The dependency's return value decides whether the long press counts as consumed.
        return mChatConvListDependency.onConvListChatAndGroupItemLongClick(mActivityContext, mConvBean, v);
    }
}
