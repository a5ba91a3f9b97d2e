/*
 * Lists the official accounts returned by the IM fetchAccountList call, reusing the search result
 * adapter and rows. onCreateView builds the list and an adapter with its own view holder creator,
 * and starts the fetch each time the view is created. The reply fills the adapter with one
 * OfficialAccountOneLineListItem per account, or a single EmptyResultListItem when there are none.
 * A failed fetch only shows a toast, leaving the list empty; pending fetches are unsubscribed in
 * onDestroyView.
 */
package com.cydetec.sdk.chatui.contacts.subscription;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;

import com.cydetec.sdk.IM;
import com.cydetec.sdk.chatui.R;
import com.cydetec.sdk.chatui.contacts.search.ContactSearchResultAdapter;
import com.cydetec.sdk.chatui.contacts.search.SearchContext;
import com.cydetec.sdk.chatui.contacts.search.listitem.EmptyResultListItem;
import com.cydetec.sdk.chatui.contacts.search.listitem.IContactSearchResultListItem;
import com.cydetec.sdk.chatui.contacts.search.listitem.OfficialAccountOneLineListItem;
import com.cydetec.sdk.chatui.contacts.search.listitem.SearchResultViewHolder;
import com.cydetec.sdk.chatui.contacts.ui.ContactsOperationCallbackImpl;
import com.cydetec.sdk.chatui.util.ToastUtil;
import com.cydetec.sdk.chatui.util.TrimOnAddCompositeSubscription;
import com.cydetec.sdk.im.bean.AccountListBean;
import com.cydetec.sdk.im.callback.CallBackListener;
import com.cydetec.sdk.im.exception.IMException;
import com.cydetec.sdk.im.net.response.AccountDetailInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * The official accounts the user can talk to (from the IM server); a tap opens one's conversation.
 */
public class SubscriptionListFragment extends Fragment {
    /**
     * Holds the fetch started in onCreateView; unsubscribed together with the view.
     */
    private final TrimOnAddCompositeSubscription mSubscriptions = new TrimOnAddCompositeSubscription();

    public static SubscriptionListFragment newInstance() {
        return new SubscriptionListFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        RecyclerView list = new RecyclerView(inflater.getContext());
        // A list made in code has no layout params of its own, so it is told to fill its
        // container.
        list.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        list.setLayoutManager(new LinearLayoutManager(inflater.getContext()));
        // A SearchContext of its own, on which startSearch is never called here.
        final ContactSearchResultAdapter adapter = new ContactSearchResultAdapter(new SearchContext(),
                (parent, viewType) -> viewType == IContactSearchResultListItem.TYPE_EMPTY
                        ? EmptyResultListItem.onCreateViewHolder(parent, R.layout.chatui_search_result_empty_item)
                        : SearchResultViewHolder.create(parent));
        list.setAdapter(adapter);
        // One callback shared by every account row.
        final ContactsOperationCallbackImpl callback = new ContactsOperationCallbackImpl(getActivity());
        mSubscriptions.add(IM.getInstance().fetchAccountList(new CallBackListener<AccountListBean>() {
            @Override
            public void onResponse(AccountListBean response) {
                List<IContactSearchResultListItem> items = new ArrayList<>();
                // A null response or account list gives no account rows and ends in the single
                // empty row.
                if (response != null && response.accountList != null) {
                    for (AccountDetailInfo account : response.accountList) {
                        items.add(new OfficialAccountOneLineListItem(account, callback));
                    }
                }
                // A successful fetch therefore never leaves the list blank.
                if (items.isEmpty()) {
                    items.add(new EmptyResultListItem());
                }
                adapter.updateItemList(items, false, false);
            }

            @Override
            public void onError(IMException e) {
                // Skipped when the fragment is no longer attached, since the toast needs a
                // Context.
                if (getContext() != null) {
                    ToastUtil.toast(getContext(), R.string.chatui_contacts_fail_to_get_contacts_list);
                }
            }
        }));
        return list;
    }

    @Override
    public void onDestroyView() {
        mSubscriptions.unsubscribe();
        super.onDestroyView();
    }
}
