/*
 * Runs the contact search screen used while creating a group. performSearch passes the keyword to
 * a CreateGroupContactsSearcher, which reports back through the Callback methods. Local results
 * (followed users grouped by tag) and remote results (colleagues) are each turned into list items
 * by CreateGroupSearchContactsHelper and handed to a ContactSearchResultAdapter that shares the
 * searcher's SearchContext. When the search completes and the adapter holds nothing, a single
 * empty-result item is shown. onViewCreated must run before any callback arrives, because it
 * creates mAdapter and only then registers this fragment with the searcher; onDestroyView cancels
 * the search.
 */
package com.cydetec.sdk.chatui.conv.group.create.search;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cydetec.common.log.Logg;
import com.cydetec.sdk.chatui.R;
import com.cydetec.sdk.chatui.base.ChatUiBaseFragment;
import com.cydetec.sdk.chatui.contacts.search.ContactSearchResultAdapter;
import com.cydetec.sdk.chatui.contacts.search.CreateGroupContactsSearcher;
import com.cydetec.sdk.chatui.contacts.search.SearchContext;
import com.cydetec.sdk.chatui.contacts.search.SearchResultListDividerDecoration;
import com.cydetec.sdk.chatui.contacts.search.listitem.CreateGroupSearchResultLabelListItem;
import com.cydetec.sdk.chatui.contacts.search.listitem.EmptyResultListItem;
import com.cydetec.sdk.chatui.contacts.search.listitem.IContactSearchResultListItem;
import com.cydetec.sdk.chatui.conv.group.create.CreateGroupContactsListCallback;
import com.cydetec.sdk.chatui.conv.group.create.OnSelectionStatusChangeListener;
import com.cydetec.sdk.chatui.conv.group.create.search.childlist.ColleagueSearchResultListItem;
import com.cydetec.sdk.chatui.conv.group.create.search.childlist.MyFollowingSearchResultListItem;
import com.cydetec.sdk.chatui.util.ViewHelper;
import com.cydetec.sdk.im.bean.ContactsSearchBean;
import com.cydetec.sdk.im.bean.FollowTagBean;
import com.cydetec.sdk.im.exception.IMException;
import com.cydetec.sdk.im.net.response.ShortUserInfo;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.Collections;
import java.util.List;

/**
 * Description 新的联系人搜索页面
 */
public class CreateGroupSearchContactsFragment extends ChatUiBaseFragment
        implements CreateGroupContactsSearcher.Callback, OnSelectionStatusChangeListener {

    private static final String TAG = "CreateGroupSearchContactsFragment";

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Created in the constructor, so it exists before any view and survives view recreation. Each
     * adapter built in onViewCreated reads this searcher's SearchContext.
     */
    private final CreateGroupContactsSearcher mContactsSearcher;
    private ContactSearchResultAdapter mAdapter;
    /**
     * Null until setCallback is called. It is passed unchanged into every list item built from
     * results, so it should be set before a search starts.
     */
    private CreateGroupContactsListCallback mCallback;

    public CreateGroupSearchContactsFragment() {
        mContactsSearcher = new CreateGroupContactsSearcher();
    }

    public void setCallback(CreateGroupContactsListCallback callback) {
        mCallback = callback;
    }

    @Override
    public Context getPluginContext() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 12155, new Class[0], Context.class);
        if (result.isSupported) {
            return (Context)result.result;
        }
        // When PatchProxy does not take over, the fragment's own Context is returned.
        return getContext();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, 12156, new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class);
        if (result.isSupported) {
            return (View)result.result;
        }
        return inflater.inflate(R.layout.chatui_fragment_create_group_search_contacts, container, false);
    }

    @Override
    public void onViewCreated(final View view, Bundle savedInstanceState) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{view, savedInstanceState}, this, changeQuickRedirect, false, 12157, new Class[]{View.class, Bundle.class}, Void.TYPE);
        if (result.isSupported) {
            return;
        }

        super.onViewCreated(view, savedInstanceState);

        // A local variable despite its m prefix; the fragment keeps only the adapter, not the
        // RecyclerView.
        final RecyclerView mRvSearchResult = ViewHelper.findView(view, R.id.chatui_group_create_rv_search_result_list);
        mRvSearchResult.setLayoutManager(new LinearLayoutManager(getContext()));
        // The adapter reads the searcher's SearchContext and gets its view holders from
        // ViewHolderCreator, which maps each view type to a row layout.
        mAdapter = new ContactSearchResultAdapter(mContactsSearcher.getSearchContext(), new ViewHolderCreator());
        mRvSearchResult.setAdapter(mAdapter);
        // setup RecyclerView.ItemDecoration
        // step 1: new and setup SearchResultListDividerDecoration
        SearchResultListDividerDecoration itemDecoration = new SearchResultListDividerDecoration(getContext());
        // step 2: set drawable
        itemDecoration.setDrawable(R.drawable.chatui_group_create_contacts_search_result_list_divider);
        // step 3: add ItemDecoration to RecyclerView
        mRvSearchResult.addItemDecoration(itemDecoration);

        // The Callback methods use mAdapter without a null check. Registering only after the
        // adapter is built keeps them from being wired up before it exists.
        mContactsSearcher.setCallback(this);
    }

    @Override
    public void onDestroyView() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 12158, new Class[0], Void.TYPE);
        if (result.isSupported) {
            return;
        }
        // The running search is cancelled when the view goes away, before super tears the view
        // down, because the result callbacks write into this view's adapter.
        mContactsSearcher.cancelSearch();
        super.onDestroyView();
    }

    // -- 业务逻辑 START------------------------------------------------------------------------------

    /**
     * 搜索。
     * @param context       Context
     * @param searchKeyword 搜索关键字
     */
    public void performSearch(Context context, String searchKeyword) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context, searchKeyword}, this, changeQuickRedirect, false, 12159, new Class[]{Context.class, String.class}, Void.TYPE);
        if (result.isSupported) {
            return;
        }
        // No result is returned here; results come back through the Callback methods below.
        mContactsSearcher.performSearch(context, searchKeyword);
    }

    // region ---------- ContactsSearcher.Callback implementation ------------------------------------

    // --- 本地结果回调 ---

    @Override
    public void onLocalSearchResult(SearchContext searchContext, ContactsSearchBean result, int errCode) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{searchContext, result, new Integer(errCode)}, this, changeQuickRedirect, false, 12160, new Class[]{SearchContext.class, ContactsSearchBean.class, Integer.TYPE}, Void.TYPE);
        if (proxyResult.isSupported) {
            return;
        }

        // Logs the result before conversion; result may be null, and the log handles that case.
        logSearchContactsResponse(result);
        // A null result becomes a null tag list, which convertList turns into an empty list with
        // no label.
        List<FollowTagBean> followTagList = (result != null) ? result.followTagList : null;
        List<IContactSearchResultListItem> list = CreateGroupSearchContactsHelper.convertList(getActivity(), mCallback, followTagList);
        // The second flag is true only when errCode is 0, and the third only when it is non-zero.
        // For example, errCode 0 gives (list, true, false) and errCode 5 gives (list, false,
        // true).
        mAdapter.updateItemList(list, errCode == 0, errCode != 0);
    }

    @Override
    public void onLocalSearchError(SearchContext searchContext, IMException e, int errCode) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{searchContext, e, new Integer(errCode)}, this, changeQuickRedirect, false, 12161, new Class[]{SearchContext.class, IMException.class, Integer.TYPE}, Void.TYPE);
        if (result.isSupported) {
            return;
        }
        // Errors replace the items with an empty list. Unlike a local result, the third flag is
        // always false here.
        mAdapter.updateItemList(Collections.<IContactSearchResultListItem>emptyList(), errCode == 0, false);
        Logg.e(TAG, "local search for " + searchContext.getSearchKeyword() + " error", e);
    }

    // --- 远端结果回调 ---

    @Override
    public void onRemoteSearchResult(SearchContext searchContext, List<ShortUserInfo> remoteResultList, int errCode) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{searchContext, remoteResultList, new Integer(errCode)}, this, changeQuickRedirect, false, 12162, new Class[]{SearchContext.class, List.class, Integer.TYPE}, Void.TYPE);
        if (result.isSupported) {
            return;
        }

        // convertColleagueList returns an empty list for a null or empty input, so the colleague
        // label appears only when at least one colleague was found.
        List<IContactSearchResultListItem> list = CreateGroupSearchContactsHelper.convertColleagueList(getActivity(), mCallback, remoteResultList);
        mAdapter.updateItemList(list, errCode == 0, false);
    }

    @Override
    public void onRemoteSearchError(SearchContext searchContext, IMException e, int errCode) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{searchContext, e, new Integer(errCode)}, this, changeQuickRedirect, false, 12163, new Class[]{SearchContext.class, IMException.class, Integer.TYPE}, Void.TYPE);
        if (result.isSupported) {
            return;
        }
        // Same handling as a local error: the items are cleared, the second flag is set only for
        // errCode 0, and the failure is logged with the keyword.
        mAdapter.updateItemList(Collections.<IContactSearchResultListItem>emptyList(), errCode == 0, false);
        Logg.e(TAG, "remote search for " + searchContext.getSearchKeyword() + " error", e);
    }

    @Override
    public void onSearchComplete(SearchContext searchContext, boolean hasRemoteSearchTask) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{searchContext, new Byte(hasRemoteSearchTask ? (byte)1 : (byte)0)}, this, changeQuickRedirect, false, 12164, new Class[]{SearchContext.class, Boolean.TYPE}, Void.TYPE);
        if (result.isSupported) {
            return;
        }
        // update empty view item
        if (mAdapter.getItemCount() == 0) {
            List<IContactSearchResultListItem> list = CreateGroupSearchContactsHelper.getEmptyResultList();
            mAdapter.updateItemList(list, false, false);
        }
        Logg.d(TAG, "search for %s complete", searchContext.getSearchKeyword());
    }

    // endregion -----------------------------------------------------------------------------------

    // region ---------- private methods------------------------------------------------------------

    static class ViewHolderCreator implements ContactSearchResultAdapter.ViewHolderCreator {

        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{parent, new Integer(viewType)}, this, changeQuickRedirect, false, 12167, new Class[]{ViewGroup.class, Integer.TYPE}, RecyclerView.ViewHolder.class);
            if (result.isSupported) {
                return (RecyclerView.ViewHolder)result.result;
            }
            switch (viewType) {
                case 1:
                    return MyFollowingSearchResultListItem.onCreateViewHolder(parent);
                case 0:
                    return ColleagueSearchResultListItem.onCreateViewHolder(parent);
                case 3:
                    return CreateGroupSearchResultLabelListItem.onCreateViewHolder(parent);
                case 6:
                    return EmptyResultListItem.onCreateViewHolder(parent, R.layout.chatui_create_group_search_result_list_empty);
                default:
                    Logg.e(TAG, "unknown viewType = %d", viewType);
                    // An unknown type is logged and then raised as an AssertionError, which stops
                    // the holder from being created.
                    throw new AssertionError("unknown viewType = " + viewType);
            }
        }

    }

    /**
     * Builds one debug line that gives null or a size for each list, for example
     * "searchContacts.result: followTagList: size = 2, commonConvList: null".
     */
    private void logSearchContactsResponse(ContactsSearchBean result) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{result}, this, changeQuickRedirect, false, 12165, new Class[]{ContactsSearchBean.class}, Void.TYPE);
        if (proxyResult.isSupported) {
            return;
        }
        StringBuilder sb = new StringBuilder();
        sb.append("searchContacts.result: ");
        if (result == null) {
            sb.append("null");
        } else {
            sb.append("followTagList: ");
            if (result.followTagList == null) {
                sb.append("null");
            } else {
                sb.append("size = ").append(result.followTagList.size());
            }
            sb.append(", commonConvList: ");
            if (result.commonConvList == null) {
                sb.append("null");
            } else {
                sb.append("size = ").append(result.commonConvList.size());
            }
        }
        Logg.d(TAG, "searchContacts.response: %s", sb.toString());
    }

    @Override
    public void onSelectionStatusChanged(ShortUserInfo userInfo, boolean isSelected, int listItemType) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{userInfo, new Byte(isSelected ? (byte)1 : (byte)0), new Integer(listItemType)}, this, changeQuickRedirect, false, 12166, new Class[]{ShortUserInfo.class, Boolean.TYPE, Integer.TYPE}, Void.TYPE);
        if (result.isSupported) {
            return;
        }
        // mAdapter is null until onViewCreated runs, and this check skips the refresh in that
        // case. Otherwise every row is redrawn, so each row rebinds from the current selection
        // state.
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }

    // endregion -----------------------------------------------------------------------------------

}
