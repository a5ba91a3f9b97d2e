/*
 * Runs a search in two steps through the IM singleton. performSearch cancels the pending calls,
 * advances the search generation and asks for the local contacts; the answer or error from that
 * call starts the remote colleague search, and the answer or error from the remote search is
 * followed by onSearchComplete. Every callback first checks that its generation is still current
 * and that a callback is set.
 */
package com.cydetec.sdk.chatui.contacts.search;

import android.content.Context;
import android.text.TextUtils;

import com.cydetec.sdk.IM;
import com.cydetec.sdk.chatui.util.TrimOnAddCompositeSubscription;
import com.cydetec.sdk.im.bean.ContactsSearchBean;
import com.cydetec.sdk.im.callback.CallBackListener;
import com.cydetec.sdk.im.exception.IMException;
import com.cydetec.sdk.im.net.response.ShortUserInfo;

import java.util.List;

/**
 * Searches people to add to a group: the followed contacts on this device first, then the
 * colleagues on the IM server. Answers of a search that a newer one replaced are dropped; errCode
 * is 0 for an answer, the IMException's code for a failure. onSearchComplete follows the last
 * part.
 */
public class CreateGroupContactsSearcher {
    public interface Callback {
        void onLocalSearchResult(SearchContext searchContext, ContactsSearchBean result, int errCode);

        void onLocalSearchError(SearchContext searchContext, IMException e, int errCode);

        void onRemoteSearchResult(SearchContext searchContext, List<ShortUserInfo> remoteResultList, int errCode);

        void onRemoteSearchError(SearchContext searchContext, IMException e, int errCode);

        void onSearchComplete(SearchContext searchContext, boolean hasRemoteSearchTask);
    }

    /**
     * This object is handed to every callback, and its generation decides whether an answer still
     * belongs to the current search.
     */
    private final SearchContext mSearchContext = new SearchContext();
    /**
     * Holds the pending local and remote calls; cancelSearch clears it before each new search.
     */
    private final TrimOnAddCompositeSubscription mSubscriptions = new TrimOnAddCompositeSubscription();
    /**
     * While this is null, answers are dropped, and the remote step never starts, because it is
     * launched only from inside the checked branch.
     */
    private Callback mCallback;

    public SearchContext getSearchContext() {
        return mSearchContext;
    }

    public void setCallback(Callback callback) {
        mCallback = callback;
    }

    public void cancelSearch() {
        mSubscriptions.clear();
    }

    public void performSearch(Context context, final String searchKeyword) {
        // Cancelling comes before advancing the generation, and the generation check then also
        // drops any answer from the previous search that is already on its way.
        cancelSearch();
        final int generation = mSearchContext.startSearch(searchKeyword);
        // An empty or null keyword still advances the generation, so older answers are dropped,
        // but no callback fires at all, not even onSearchComplete.
        if (TextUtils.isEmpty(searchKeyword)) {
            return;
        }
        mSubscriptions.add(IM.getInstance().searchContacts(searchKeyword, new CallBackListener<ContactsSearchBean>() {
            @Override
            public void onResponse(ContactsSearchBean response) {
                if (mSearchContext.isCurrent(generation) && mCallback != null) {
                    mCallback.onLocalSearchResult(mSearchContext, response, 0);
                    // The remote search starts only after the local part has been delivered, so
                    // remote results always reach the callback after the local ones.
                    searchRemote(searchKeyword, generation);
                }
            }

            @Override
            public void onError(IMException e) {
                if (mSearchContext.isCurrent(generation) && mCallback != null) {
                    mCallback.onLocalSearchError(mSearchContext, e, e.getErrorCode());
                    // A failed local search still goes on to the remote step.
                    searchRemote(searchKeyword, generation);
                }
            }
        }));
    }

    private void searchRemote(String searchKeyword, final int generation) {
        // The same generation is carried into the remote step. If the user searches "a"
        // (generation 1) and then "ab" (generation 2), answers for "a" fail isCurrent and are
        // dropped.
        mSubscriptions.add(IM.getInstance().searchWorkmate(searchKeyword, new CallBackListener<List<ShortUserInfo>>() {
            @Override
            public void onResponse(List<ShortUserInfo> response) {
                if (mSearchContext.isCurrent(generation) && mCallback != null) {
                    mCallback.onRemoteSearchResult(mSearchContext, response, 0);
                    // hasRemoteSearchTask is true on both paths here, because completion is
                    // reported only from the remote step.
                    mCallback.onSearchComplete(mSearchContext, true);
                }
            }

            @Override
            public void onError(IMException e) {
                if (mSearchContext.isCurrent(generation) && mCallback != null) {
                    mCallback.onRemoteSearchError(mSearchContext, e, e.getErrorCode());
                    mCallback.onSearchComplete(mSearchContext, true);
                }
            }
        }));
    }
}
