package com.cydetec.sdk.chatui.dependency;

import android.content.Context;
import android.view.View;

import com.cydetec.sdk.chatui.conv.convlist.ConvListAccountBean;
import com.cydetec.sdk.im.bean.ConvBean;
import com.cydetec.sdk.im.net.response.ConvUserFoldGroupInfo;

import java.util.List;

/** What the conversation list's rows do when tapped; a long click returns whether it was consumed. */
public interface IChatConvListDependency {

    /**
     * Tap on a one-to-one or group conversation row.
     */
    void onConvListChatAndGroupItemClick(Context context, ConvBean convBean, View clickedView);

    /**
     * True when the long click was handled; DefaultChatConvListDependency always returns false.
     */
    boolean onConvListChatAndGroupItemLongClick(Context context, ConvBean convBean, View clickedView);

    /** A system or subscription account's row. */
    void onOfficialAccountItemClicked(Context context, ConvListAccountBean accountBean, View clickedView);

    /**
     * System and subscription rows each have their own long-click hook, with the same
     * true-means-consumed rule.
     */
    boolean onSystemAccountItemLongClick(Context context, ConvListAccountBean accountBean, View clickedView);

    boolean onSubscriptionAccountItemLongClick(Context context, ConvListAccountBean accountBean, View clickedView);

    /** The folded row of the conversations with users marked abnormal. */
    void onFoldedAbnormalUserItemClicked(Context context, ConvUserFoldGroupInfo foldGroupInfo, List<ConvBean> convBeans, View clickedView);

    /**
     * Same rule: true consumes the long click.
     */
    boolean onFoldedAbnormalUserItemLongClick(Context context, ConvUserFoldGroupInfo foldGroupInfo, List<ConvBean> convBeans, View clickedView);
}
