package com.cydetec.sdk.chatui.conv.convlist;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.cydetec.sdk.chatui.R;
import com.cydetec.sdk.chatui.contacts.search.SearchContext;
import com.cydetec.sdk.chatui.conv.ConvUiHelper;
import com.cydetec.sdk.chatui.conv.convlist.listitem.ConvListConvBaseItem.ConvItemViewHolder;
import com.cydetec.sdk.chatui.conv.convlist.listitem.ConvListFoldedAbnormalUserListItem;
import com.cydetec.sdk.chatui.util.ChatDateUtil;
import com.cydetec.sdk.chatui.util.MsgDescriptionMananger;
import com.cydetec.sdk.im.bean.ConvBean;
import com.cydetec.sdk.im.net.response.ShortUserInfo;

import java.util.List;

/**
 * Fills a conversation row: avatar, title, organisation, the latest message (or the draft) and
 * its time, and the unread badge: the count (99+ above 99), or only a red dot for a conversation
 * set to do-not-disturb.
 */
public class ConversationListAdapterHelper {
    public static final int CONV_TYPE_PERSONAL = 1;
    private static final int MAX_UNREAD_SHOWN = 99;

    public static long getLatestMsgSendTime(ConvBean convBean) {
        return ConvUiHelper.getLatestMsgTime(convBean);
    }

    static String getTitle(ConvBean convBean) {
        if (convBean.convType == CONV_TYPE_PERSONAL) {
            ShortUserInfo peer = ConvUiHelper.getPeerInfo(convBean);
            String name = ConvUiHelper.getPeerDisplayName(peer);
            if (!TextUtils.isEmpty(name)) {
                return name;
            }
        }
        return convBean.name == null ? "" : convBean.name;
    }

    static String getContent(Context context, ConvBean convBean) {
        if (convBean.draftBean != null && !TextUtils.isEmpty(convBean.draftBean.getContent())) {
            return context.getString(R.string.chatui_conv_list_draft, convBean.draftBean.getContent());
        }
        if (convBean.latestMsg == null) {
            return "";
        }
        String description = MsgDescriptionMananger.getInstance().of(convBean.latestMsg.getMsgType())
                .getDescription(convBean.latestMsg);
        return description == null ? "" : description;
    }

    static void setUnread(ConvItemViewHolder holder, int unreadCount, boolean doNotDisturb) {
        if (unreadCount <= 0) {
            holder.avatarUnReadCountTextView.setVisibility(View.GONE);
            holder.avatarRedPointView.setVisibility(View.GONE);
        } else if (doNotDisturb) {
            holder.avatarUnReadCountTextView.setVisibility(View.GONE);
            holder.avatarRedPointView.setVisibility(View.VISIBLE);
        } else {
            holder.avatarRedPointView.setVisibility(View.GONE);
            holder.avatarUnReadCountTextView.setVisibility(View.VISIBLE);
            holder.avatarUnReadCountTextView.setText(unreadCount > MAX_UNREAD_SHOWN
                    ? MAX_UNREAD_SHOWN + "+" : String.valueOf(unreadCount));
        }
    }

    public static class ConvBeanHandler {
        public static void setupView(Context context, SearchContext searchContext, ConvItemViewHolder holder,
                                     ConvBean convBean) {
            String avatar = convBean.avatarUrl;
            String org = null;
            if (convBean.convType == CONV_TYPE_PERSONAL) {
                ShortUserInfo peer = ConvUiHelper.getPeerInfo(convBean);
                if (peer != null) {
                    avatar = peer.avatar;
                    org = peer.org;
                }
            }
            ConvUiHelper.loadAvatar(context, avatar, holder.avatarImageView, R.dimen.chatui_52dp, R.dimen.chatui_52dp, true);
            holder.agentNameTextView.setText(getTitle(convBean));
            holder.orgNameTextView.setText(org == null ? "" : org);
            holder.orgNameTextView.setVisibility(TextUtils.isEmpty(org) ? View.GONE : View.VISIBLE);
            holder.chatContentTextView.setText(getContent(context, convBean));
            long time = getLatestMsgSendTime(convBean);
            holder.timestampTextView.setText(time > 0 ? ChatDateUtil.formatChatTime(time) : "");
            holder.markIconImageView.setVisibility(View.GONE);
            setUnread(holder, convBean.unReadCount, convBean.disturbStatus == 1);
        }
    }

    /** A row folding the conversations of one group of users: its name and icon, the newest of them. */
    public static class FoldedItemHandler {
        public static void setupView(Context context, SearchContext searchContext, ConvItemViewHolder holder,
                                     ConvListFoldedAbnormalUserListItem item) {
            ConvUiHelper.loadAvatar(context, item.mConvUserFoldGroupInfo.icon, holder.avatarImageView,
                    R.dimen.chatui_52dp, R.dimen.chatui_52dp, true);
            holder.agentNameTextView.setText(item.mConvUserFoldGroupInfo.name);
            holder.orgNameTextView.setVisibility(View.GONE);
            ConvBean latest = item.getLatestConv();
            holder.chatContentTextView.setText(latest == null ? "" : getTitle(latest) + ": " + getContent(context, latest));
            long time = item.getLatestMsgTime();
            holder.timestampTextView.setText(time > 0 ? ChatDateUtil.formatChatTime(time) : "");
            holder.markIconImageView.setVisibility(View.GONE);
            int unread = 0;
            for (ConvBean conv : item.mConvBeans) {
                if (conv.disturbStatus != 1) {
                    unread += conv.unReadCount;
                }
            }
            setUnread(holder, unread, unread == 0 && isHasUnreadMessage(item.mConvBeans));
        }

        /** Any of the conversations has unread messages (do-not-disturb ones too). */
        public static boolean isHasUnreadMessage(List<ConvBean> convBeans) {
            if (convBeans == null) {
                return false;
            }
            for (ConvBean conv : convBeans) {
                if (conv.unReadCount > 0) {
                    return true;
                }
            }
            return false;
        }
    }
}
