package com.cydetec.sdk.chatui.conv.convlist;

import android.support.v7.widget.RecyclerView;

import com.cydetec.sdk.chatui.conv.ConvUiHelper;
import com.cydetec.sdk.chatui.conv.convlist.listitem.ConvListConversationListItem;
import com.cydetec.sdk.chatui.conv.convlist.listitem.ConvListSystemAccountListItem;
import com.cydetec.sdk.chatui.conv.convlist.listitem.IConvListItem;
import com.cydetec.sdk.chatui.dependency.IChatConvListDependency;
import com.cydetec.sdk.im.bean.ConvBean;
import com.cydetec.sdk.im.net.response.AccountInfo;
import com.cydetec.sdk.im.net.response.ShortUserInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Builds the conversation list's rows from the stored conversations: an official account's
 * conversation (type 3) becomes an account row, every other one a conversation row; rows set on
 * top come first, each part newest message first.
 */
public class ConversationListHelper {
    public static final int CONV_TYPE_OFFICIAL_ACCOUNT = 3;

    public static List<IConvListItem> getSortedConvList(List<ConvBean> convList, boolean isCareFoldedAccountList,
                                                        IChatConvListDependency dependency) {
        List<IConvListItem> stickyTop = new ArrayList<>();
        List<IConvListItem> others = new ArrayList<>();
        if (convList == null) {
            return others;
        }
        for (ConvBean conv : convList) {
            IConvListItem item;
            if (conv.convType == CONV_TYPE_OFFICIAL_ACCOUNT) {
                ShortUserInfo account = ConvUiHelper.getPeerInfo(conv);
                item = new ConvListSystemAccountListItem(conv, new AccountInfo(account == null ? null : account.ucid),
                        dependency);
            } else {
                item = new ConvListConversationListItem(conv, dependency);
            }
            (conv.stickyTopStatus == 1 ? stickyTop : others).add(item);
        }
        ConvListComparator comparator = new ConvListComparator();
        Collections.sort(stickyTop, comparator);
        Collections.sort(others, comparator);
        stickyTop.addAll(others);
        return stickyTop;
    }

    /** Drops the highlight of the row clicked last (back on the list, no row is being opened). */
    public static void clearConvListItemClickState(RecyclerView recyclerView, ConversationListAdapter adapter) {
        int clicked = adapter.getCurrentClickedPosition();
        if (clicked == RecyclerView.NO_POSITION) {
            return;
        }
        adapter.setCurrentClickedPosition(RecyclerView.NO_POSITION);
        if (recyclerView != null && clicked < adapter.getItemCount()) {
            adapter.notifyItemChanged(clicked);
        }
    }
}
