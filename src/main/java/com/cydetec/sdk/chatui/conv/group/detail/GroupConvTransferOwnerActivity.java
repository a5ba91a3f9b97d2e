/*
 * Lists the group's members, leaving out the current user, and makes the tapped member the
 * conversation's admin through the IM SDK, closing the screen on success. It reuses the member
 * list layout and the contact search adapter. Each member becomes a one-line search row, and that
 * row's bind also sets the click that calls transfer. The conversation arrives under
 * GroupConvModifyTitleActivity's extra key; without it the screen closes.
 */
package com.cydetec.sdk.chatui.conv.group.detail;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;

import com.cydetec.sdk.IM;
import com.cydetec.sdk.chatui.R;
import com.cydetec.sdk.chatui.base.ChatUiBaseActivity;
import com.cydetec.sdk.chatui.contacts.search.ContactSearchResultAdapter;
import com.cydetec.sdk.chatui.contacts.search.SearchContext;
import com.cydetec.sdk.chatui.contacts.search.listitem.IContactSearchResultListItem;
import com.cydetec.sdk.chatui.contacts.search.listitem.OneLineListItem;
import com.cydetec.sdk.chatui.contacts.search.listitem.SearchResultViewHolder;
import com.cydetec.sdk.chatui.conv.ConvUiHelper;
import com.cydetec.sdk.chatui.util.ToastUtil;
import com.cydetec.sdk.im.bean.ConvBean;
import com.cydetec.sdk.im.callback.CallBackListener;
import com.cydetec.sdk.im.exception.IMException;
import com.cydetec.sdk.im.net.response.BaseResponseInfo;
import com.cydetec.sdk.im.net.response.ShortUserInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Hands a group over to another member: a tap on a member makes them the owner. The IM SDK posts
 * GroupConvTransferEvent, which the detail and chat screens follow.
 */
public class GroupConvTransferOwnerActivity extends ChatUiBaseActivity {
    public static void startActivity(Fragment fragment, ConvBean convBean) {
        fragment.startActivity(new Intent(fragment.getContext(), GroupConvTransferOwnerActivity.class)
                .putExtra(GroupConvModifyTitleActivity.EXTRA_CONV, convBean));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.chatui_activity_group_member_list);
        final ConvBean conv = getIntent().getParcelableExtra(GroupConvModifyTitleActivity.EXTRA_CONV);
        if (conv == null) {
            finish();
            return;
        }
        // The shared layout's confirm button is hidden, since a single tap on a row already acts
        // here.
        findView(R.id.chatui_group_members_confirm).setVisibility(android.view.View.GONE);
        RecyclerView list = findView(R.id.chatui_group_members_list);
        list.setLayoutManager(new LinearLayoutManager(this));
        // The factory ignores viewType and always builds a search result holder, as every row here
        // is the same kind.
        ContactSearchResultAdapter adapter = new ContactSearchResultAdapter(new SearchContext(),
                (parent, viewType) -> SearchResultViewHolder.create(parent));
        list.setAdapter(adapter);
        String me = ConvUiHelper.getMyUserId();
        List<IContactSearchResultListItem> items = new ArrayList<>();
        for (final ShortUserInfo member : conv.members) {
            // TextUtils.equals is null-safe, so a null id compares without throwing; only the
            // member whose ucid equals the current user's id is left out.
            if (!TextUtils.equals(member.ucid, me)) {
                items.add(new OneLineListItem(member, null) {
                    @Override
                    public void onBindViewHolder(RecyclerView.ViewHolder holder, SearchContext searchContext) {
                        super.onBindViewHolder(holder, searchContext);
                        // The listener is set on every bind, so a recycled row always acts for the
                        // member it now shows, not the one it showed before.
                        holder.itemView.setOnClickListener(v -> transfer(conv, member));
                    }
                });
            }
        }
        adapter.updateItemList(items, false, false);
    }

    private void transfer(ConvBean conv, ShortUserInfo member) {
        // The chosen member's ucid is sent for this conversation. A failure only shows a toast and
        // keeps the screen open, so another member can be tried.
        IM.getInstance().setConvAdmin(conv.convId, member.ucid, new CallBackListener<BaseResponseInfo>() {
            @Override
            public void onResponse(BaseResponseInfo response) {
                finish();
            }

            @Override
            public void onError(IMException e) {
                ToastUtil.toast(GroupConvTransferOwnerActivity.this, R.string.chatui_group_operation_failed);
            }
        });
    }
}
