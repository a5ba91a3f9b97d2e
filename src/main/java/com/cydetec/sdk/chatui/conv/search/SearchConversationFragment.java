/*
 * Runs conversation searches through the IM SDK for the text passed to performSearch and lists the
 * matches, each with a title and an avatar. Only one request is alive at a time: a new call
 * cancels the last Subscription, and onDestroyView cancels the current one so no answer reaches a
 * gone view. Results list one-to-one conversations first, then groups, and a failed search shows
 * an empty list. A tap opens the chat through the app's jump dependency, passing only the
 * conversation id.
 */
package com.cydetec.sdk.chatui.conv.search;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.cydetec.sdk.IM;
import com.cydetec.sdk.chatui.R;
import com.cydetec.sdk.chatui.base.ChatUiBaseFragment;
import com.cydetec.sdk.chatui.conv.ConvUiHelper;
import com.cydetec.sdk.chatui.conv.chat.ChatFragment;
import com.cydetec.sdk.chatui.init.ChatUiSdk;
import com.cydetec.sdk.chatui.view.BaseListAdapter;
import com.cydetec.sdk.im.bean.ConvBean;
import com.cydetec.sdk.im.bean.IMSearchBean;
import com.cydetec.sdk.im.callback.CallBackListener;
import com.cydetec.sdk.im.exception.IMException;
import com.cydetec.sdk.im.net.response.ShortUserInfo;

import java.util.ArrayList;
import java.util.List;

import rx.Subscription;

/**
 * The conversations (one-to-one and groups) whose name or member matches what is typed; a tap opens the chat.
 * Each new text cancels the search before it; empty text clears the list.
 */
public class SearchConversationFragment extends ChatUiBaseFragment {
    private ConvAdapter mAdapter;
    private TextView mEmptyView;
    /**
     * The running request, kept so the next search or the view's destruction can cancel it.
     */
    private Subscription mSearch;
    /**
     * The trimmed text of the last search; show reads it to decide whether the empty view appears.
     */
    private String mKeyword;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.chatui_fragment_search_conversation, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ListView listView = findView(view, R.id.chatui_search_conv_list);
        mEmptyView = findView(view, R.id.chatui_search_conv_empty);
        // The adapter is made here, once the fragment has a context, and performSearch and show
        // use it, so they must be called only after the view exists.
        mAdapter = new ConvAdapter();
        listView.setAdapter(mAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                ConvBean conv = mAdapter.getItem(position);
                ChatUiSdk.getChatJumpActivityDependency().jumpToChatActivity(getActivity(),
                        ChatFragment.buildIntentExtras().convId(conv.convId).get());
            }
        });
    }

    @Override
    public void onDestroyView() {
        if (mSearch != null) mSearch.unsubscribe();
        super.onDestroyView();
    }

    public void performSearch(final String keyword) {
        // The old request is cancelled first, so an answer for older text can't overwrite the list
        // for the new text.
        if (mSearch != null) mSearch.unsubscribe();
        // Null and blank text both become "", and " hi " is searched as "hi".
        mKeyword = keyword == null ? "" : keyword.trim();
        if (mKeyword.isEmpty()) {
            // An empty keyword gives an empty list and also hides the empty view.
            show(new ArrayList<ConvBean>());
            return;
        }
        mSearch = IM.getInstance().search(mKeyword, new CallBackListener<IMSearchBean>() {
            @Override
            public void onResponse(IMSearchBean response) {
                List<ConvBean> convs = new ArrayList<>();
                if (response != null && response.commonConvList != null) convs.addAll(response.commonConvList);
                if (response != null && response.groupConvList != null) convs.addAll(response.groupConvList);
                // The answer may arrive after the fragment is detached; then the views are left
                // alone.
                if (isAdded()) show(convs);
            }

            @Override
            public void onError(IMException e) {
                if (isAdded()) show(new ArrayList<ConvBean>());
            }
        });
    }

    private void show(List<ConvBean> convs) {
        mAdapter.setDatas(convs);
        mAdapter.notifyDataSetChanged();
        // The empty view shows only when a non-empty search found nothing, so clearing the text
        // hides it.
        mEmptyView.setVisibility(convs.isEmpty() && !TextUtils.isEmpty(mKeyword) ? View.VISIBLE : View.GONE);
    }

    /** A group's own name; for a one-to-one chat, the peer as the user named them. */
    static String getTitle(ConvBean conv) {
        // convType 2 is treated as a group: a named group shows its own name, while an unnamed one
        // falls through to the peer lookup below.
        if (conv.convType == 2 && !TextUtils.isEmpty(conv.name)) return conv.name;
        ShortUserInfo peer = ConvUiHelper.getPeerInfo(conv);
        // A one-to-one chat whose peer is found shows the peer's display name; with no peer it
        // shows conv.name, or "" when that is null.
        return peer != null ? ConvUiHelper.getPeerDisplayName(peer) : (conv.name == null ? "" : conv.name);
    }

    private class ConvAdapter extends BaseListAdapter<ConvBean> {
        ConvAdapter() {
            super(SearchConversationFragment.this.getContext());
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Reuses the recycled row when the ListView hands one in, and inflates a new one
            // otherwise.
            View view = convertView != null ? convertView
                    : LayoutInflater.from(getContext()).inflate(R.layout.chatui_item_search_conversation, parent, false);
            ConvBean conv = getItem(position);
            ((TextView) view.findViewById(R.id.chatui_search_conv_name)).setText(getTitle(conv));
            // Groups skip the peer lookup. Their avatar comes from conv.avatarUrl, as does a
            // one-to-one chat whose peer is not found.
            ShortUserInfo peer = conv.convType == 2 ? null : ConvUiHelper.getPeerInfo(conv);
            ConvUiHelper.loadAvatar(getContext(), conv.convType == 2 || peer == null ? conv.avatarUrl : peer.avatar,
                    (ImageView) view.findViewById(R.id.chatui_search_conv_avatar), R.dimen.chatui_contacts_list_avatar_size,
                    R.dimen.chatui_contacts_list_avatar_size, convertView != null);
            return view;
        }
    }
}
