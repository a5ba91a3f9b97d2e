/*
 * Lists every group member except the current user as a tickable row, keeps each tick in a
 * GroupConvDelMembersItem, and sends the ticked ids to IM.delConvMembers on confirm. mMembers is
 * the state that both the rows and the confirm button read: a tap flips an item and
 * updateConfirm() recounts. Success closes the screen; failure re-enables confirm and shows a
 * toast.
 */
package com.cydetec.sdk.chatui.conv.group.detail;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.cydetec.sdk.IM;
import com.cydetec.sdk.chatui.R;
import com.cydetec.sdk.chatui.base.ChatUiBaseActivity;
import com.cydetec.sdk.chatui.contacts.search.ContactSearchResultAdapter;
import com.cydetec.sdk.chatui.contacts.search.SearchContext;
import com.cydetec.sdk.chatui.contacts.search.listitem.IContactSearchResultListItem;
import com.cydetec.sdk.chatui.contacts.search.listitem.OneLineListItem;
import com.cydetec.sdk.chatui.contacts.search.listitem.SearchResultViewHolder;
import com.cydetec.sdk.chatui.conv.ConvUiHelper;
import com.cydetec.sdk.chatui.conv.group.detail.listitem.GroupConvDelMembersItem;
import com.cydetec.sdk.chatui.util.ToastUtil;
import com.cydetec.sdk.im.bean.ConvBean;
import com.cydetec.sdk.im.callback.CallBackListener;
import com.cydetec.sdk.im.exception.IMException;
import com.cydetec.sdk.im.net.response.BaseResponseInfo;
import com.cydetec.sdk.im.net.response.ShortUserInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * The owner removes members from a group: ticks them, then confirms.
 */
public class GroupConvDelMembersActivity extends ChatUiBaseActivity {
    private final List<GroupConvDelMembersItem> mMembers = new ArrayList<>();
    private TextView mConfirm;

    public static void startActivity(Fragment fragment, ConvBean convBean) {
        // The extra key is GroupConvModifyTitleActivity's, so both screens read the conversation
        // under the same key.
        fragment.startActivity(new Intent(fragment.getContext(), GroupConvDelMembersActivity.class)
                .putExtra(GroupConvModifyTitleActivity.EXTRA_CONV, convBean));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.chatui_activity_group_member_list);
        final ConvBean conv = getIntent().getParcelableExtra(GroupConvModifyTitleActivity.EXTRA_CONV);
        // Returns before any view is looked up, so a missing extra never reaches the member loop.
        if (conv == null) {
            finish();
            return;
        }
        String me = ConvUiHelper.getMyUserId();
        List<IContactSearchResultListItem> items = new ArrayList<>();
        for (ShortUserInfo member : conv.members) {
            // Matching on ucid leaves the current user out, so they cannot tick themselves.
            if (!TextUtils.equals(member.ucid, me)) {
                final GroupConvDelMembersItem item = new GroupConvDelMembersItem(member);
                mMembers.add(item);
                // Each anonymous row captures its own item, so a tap flips only that member's flag
                // and a rebind restores the check box from the item rather than from the recycled
                // view.
                items.add(new OneLineListItem(member, null) {
                    @Override
                    public void onBindViewHolder(RecyclerView.ViewHolder holder, SearchContext searchContext) {
                        super.onBindViewHolder(holder, searchContext);
                        final SearchResultViewHolder vh = (SearchResultViewHolder) holder;
                        vh.selectCheckBox.setVisibility(View.VISIBLE);
                        vh.selectCheckBox.setChecked(item.isSelected);
                        holder.itemView.setOnClickListener(v -> {
                            // The check box is set directly because the adapter is not notified of
                            // the change.
                            item.isSelected = !item.isSelected;
                            vh.selectCheckBox.setChecked(item.isSelected);
                            updateConfirm();
                        });
                    }
                });
            }
        }
        RecyclerView list = findView(R.id.chatui_group_members_list);
        list.setLayoutManager(new LinearLayoutManager(this));
        // Every row gets the search's one-line holder, whatever its view type.
        ContactSearchResultAdapter adapter = new ContactSearchResultAdapter(new SearchContext(),
                (parent, viewType) -> SearchResultViewHolder.create(parent));
        list.setAdapter(adapter);
        adapter.updateItemList(items, false, false);
        mConfirm = findView(R.id.chatui_group_members_confirm);
        mConfirm.setOnClickListener(v -> delete(conv));
        // Starts the label at a count of 0 with the button disabled.
        updateConfirm();
    }

    /**
     * Recomputed on each call, so it always matches the current ticks; ticking two of five members
     * yields those two ucids in list order.
     */
    private List<String> selected() {
        List<String> ids = new ArrayList<>();
        for (GroupConvDelMembersItem item : mMembers) {
            if (item.isSelected) {
                ids.add(item.userInfo.ucid);
            }
        }
        return ids;
    }

    private void updateConfirm() {
        int count = selected().size();
        // The label reuses the create-group confirm string, with the count as its argument.
        mConfirm.setText(getString(R.string.chatui_group_create_confirm, count));
        mConfirm.setEnabled(count > 0);
    }

    private void delete(ConvBean conv) {
        // Disabled first so another tap cannot send the request again while it runs.
        mConfirm.setEnabled(false);
        IM.getInstance().delConvMembers(conv.convId, selected(), new CallBackListener<BaseResponseInfo>() {
            @Override
            public void onResponse(BaseResponseInfo response) {
                finish();
            }

            @Override
            public void onError(IMException e) {
                // Re-enables the button only if something is still ticked.
                updateConfirm();
                ToastUtil.toast(GroupConvDelMembersActivity.this, R.string.chatui_group_operation_failed);
            }
        });
    }
}
