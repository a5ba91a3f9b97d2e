/*
 * Searches everything for a keyword in two chained IM calls: the general search first, then,
 * whether it succeeded or failed, the colleague search. Each callback carries the generation that
 * performSearch took from the SearchContext and does nothing once a newer keyword has started. The
 * general result replaces the list; the colleague rows are passed to updateItemList with true as
 * the second flag, the only such call here. Afterwards the empty-result row is added if the
 * adapter still holds nothing. Subscriptions are cleared per search and unsubscribed with the
 * view.
 */
package com.cydetec.sdk.chatui.contacts.search;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cydetec.sdk.IM;
import com.cydetec.sdk.chatui.contacts.search.listitem.IContactSearchResultListItem;
import com.cydetec.sdk.chatui.contacts.ui.ContactsOperationCallback;
import com.cydetec.sdk.chatui.contacts.ui.ContactsOperationCallbackImpl;
import com.cydetec.sdk.chatui.util.TrimOnAddCompositeSubscription;
import com.cydetec.sdk.im.bean.IMSearchBean;
import com.cydetec.sdk.im.callback.CallBackListener;
import com.cydetec.sdk.im.exception.IMException;
import com.cydetec.sdk.im.net.response.ShortUserInfo;

import java.util.Collections;
import java.util.List;

/**
 * Searches everything at once as the user types: contacts (followed and recent), groups, official
 * accounts and message records on this device (a few of each, with "more"), then colleagues on
 * the IM server. An empty keyword clears the list; a result of an older keyword is dropped.
 */
public class TotalSearchFragment extends Fragment {
    private final SearchContext mSearchContext = new SearchContext();
    private final TrimOnAddCompositeSubscription mSubscriptions = new TrimOnAddCompositeSubscription();
    private ContactSearchResultAdapter mAdapter;
    private ContactsOperationCallback mOperationCallback;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is only the list; the adapter and the callback are rebuilt each time the view
        // is created.
        RecyclerView recyclerView = new RecyclerView(inflater.getContext());
        recyclerView.setLayoutManager(new LinearLayoutManager(inflater.getContext()));
        mAdapter = new ContactSearchResultAdapter(mSearchContext, new SearchResultViewHolderCreator());
        recyclerView.setAdapter(mAdapter);
        mOperationCallback = new ContactsOperationCallbackImpl(getActivity());
        return recyclerView;
    }

    @Override
    public void onDestroyView() {
        // Pending calls are unsubscribed together with the view that their callbacks update.
        mSubscriptions.unsubscribe();
        super.onDestroyView();
    }

    /**
     * Null until onCreateView has run.
     */
    public ContactSearchResultAdapter getAdapter() {
        return mAdapter;
    }

    /**
     * Requires onCreateView to have run, because mAdapter is created there; an empty keyword
     * clears the list and makes no IM call.
     */
    public void performSearch(final String keyword) {
        mSubscriptions.clear();
        // Taken before the empty check, so clearing the input also makes older replies stale.
        final int generation = mSearchContext.startSearch(keyword);
        if (TextUtils.isEmpty(keyword)) {
            mAdapter.updateItemList(Collections.<IContactSearchResultListItem>emptyList(), false, false);
            return;
        }
        mSubscriptions.add(IM.getInstance().search(keyword, new CallBackListener<IMSearchBean>() {
            @Override
            public void onResponse(IMSearchBean response) {
                // getContext() is null once the fragment is detached; the conversion needs a
                // Context, so the reply is dropped then.
                if (!mSearchContext.isCurrent(generation) || getContext() == null) {
                    return;
                }
                mAdapter.updateItemList(TotalSearchHelper.convertTotalSearchResult(getContext(), keyword, response,
                        mOperationCallback), false, false);
                // The colleague search starts only after the general rows have been handed to the
                // adapter, so its update always comes second.
                searchColleagues(keyword, generation);
            }

            @Override
            public void onError(IMException e) {
                if (mSearchContext.isCurrent(generation)) {
                    // On failure the list is emptied, with true as the third flag, and colleagues
                    // are still searched.
                    mAdapter.updateItemList(Collections.<IContactSearchResultListItem>emptyList(), false, true);
                    searchColleagues(keyword, generation);
                }
            }
        }));
    }

    /**
     * Second step of a search, run with the same keyword and generation; stale or detached replies
     * are ignored here too.
     */
    private void searchColleagues(final String keyword, final int generation) {
        mSubscriptions.add(IM.getInstance().searchWorkmate(keyword, new CallBackListener<List<ShortUserInfo>>() {
            @Override
            public void onResponse(List<ShortUserInfo> response) {
                if (!mSearchContext.isCurrent(generation) || getContext() == null) {
                    return;
                }
                mAdapter.updateItemList(TotalSearchHelper.convertColleagueList(getContext(), keyword, response,
                        mOperationCallback, true), true, false);
                // Checked after the colleague rows are handed over, so the empty-result row
                // appears only if the adapter is still empty after both steps.
                showEmptyIfNothing();
            }

            @Override
            public void onError(IMException e) {
                if (mSearchContext.isCurrent(generation)) {
                    // A failed colleague search still shows the empty-result row when the adapter
                    // holds nothing.
                    showEmptyIfNothing();
                }
            }
        }));
    }

    /**
     * Adds the row only when the count is 0; e.g. if the general search gave 3 rows and colleagues
     * failed, the count is 3 and the list stays as it is.
     */
    private void showEmptyIfNothing() {
        if (mAdapter.getItemCount() == 0) {
            mAdapter.updateItemList(TotalSearchHelper.getEmptyResultList(), false, false);
        }
    }
}
