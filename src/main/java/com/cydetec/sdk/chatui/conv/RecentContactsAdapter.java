package com.cydetec.sdk.chatui.conv;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cydetec.sdk.chatui.R;
import com.cydetec.sdk.chatui.view.BaseListAdapter;
import com.cydetec.sdk.im.bean.ConvBean;
import com.cydetec.sdk.im.net.response.ShortUserInfo;

/** Recent conversations to pick from: a group by its name and avatar, a one-to-one chat by its peer. */
public class RecentContactsAdapter extends BaseListAdapter<ConvBean> {
    /** imageLoadTag: the screen's tag; avatars load per view, so it is not kept. */
    public RecentContactsAdapter(Context context, String imageLoadTag) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Rows are recycled, but views are looked up again on every bind.
        View view = convertView != null ? convertView
                : LayoutInflater.from(getContext()).inflate(R.layout.chatui_item_search_conversation, parent, false);
        ConvBean conv = getItem(position);
        // Type 2 skips the peer lookup. Any conversation whose peer is not found also falls back
        // to its own name and avatarUrl.
        ShortUserInfo peer = conv.convType == 2 ? null : ConvUiHelper.getPeerInfo(conv);
        ((TextView) view.findViewById(R.id.chatui_search_conv_name)).setText(
                peer != null ? ConvUiHelper.getPeerDisplayName(peer) : (conv.name == null ? "" : conv.name));
        ImageView avatar = view.findViewById(R.id.chatui_search_conv_avatar);
        ConvUiHelper.loadAvatar(getContext(), peer != null ? peer.avatar : conv.avatarUrl, avatar,
                R.dimen.chatui_contacts_list_avatar_size, R.dimen.chatui_contacts_list_avatar_size, convertView != null);
        return view;
    }
}
