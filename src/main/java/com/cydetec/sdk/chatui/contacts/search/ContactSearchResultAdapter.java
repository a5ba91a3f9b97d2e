package com.cydetec.sdk.chatui.contacts.search;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.cydetec.common.log.Logg;
import com.cydetec.sdk.chatui.contacts.search.listitem.IContactSearchResultListItem;

import java.util.ArrayList;
import java.util.List;

/**
 * The rows of a contacts search. Results arrive in parts (local, then remote): a part is appended
 * to the rows of the same keyword; the first part of a new keyword, or a part that is not to be
 * appended, replaces them.
 */
public class ContactSearchResultAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final String TAG = "ContactSearchResultAdapter";

    public interface ViewHolderCreator {
        RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType);
    }

    private final SearchContext mSearchContext;
    private final ViewHolderCreator mViewHolderCreator;
    private final List<IContactSearchResultListItem> mItems = new ArrayList<>();
    private String mRowsKeyword;

    public ContactSearchResultAdapter(SearchContext searchContext, ViewHolderCreator viewHolderCreator) {
        mSearchContext = searchContext;
        mViewHolderCreator = viewHolderCreator;
    }

    /**
     * @param append add after the rows already shown for this keyword (else replace them)
     * @param failed the part could not be had in full (logged)
     */
    public void updateItemList(List<IContactSearchResultListItem> items, boolean append, boolean failed) {
        String keyword = mSearchContext.getSearchKeyword();
        // Rows are cleared unless this part appends to rows of the same keyword. TextUtils.equals
        // counts two nulls as equal.
        if (!append || !TextUtils.equals(keyword, mRowsKeyword)) {
            mItems.clear();
        }
        // Remembered so the next part can tell whether it belongs to these rows.
        mRowsKeyword = keyword;
        mItems.addAll(items);
        // A failed part is still shown like any other; the failure is only logged.
        if (failed) {
            Logg.w(TAG, "search for %s gave a partial result", keyword);
        }
        // The whole list is redrawn, for both replacing and appending.
        notifyDataSetChanged();
    }

    public List<IContactSearchResultListItem> getItems() {
        // This is the live list, so any change to it needs a notify call.
        return mItems;
    }

    @Override
    public int getItemViewType(int position) {
        // Each item names its own view type, and the ViewHolderCreator maps that type to a row
        // view.
        return mItems.get(position).getViewType();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return mViewHolderCreator.onCreateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        mItems.get(position).onBindViewHolder(holder, mSearchContext);
    }

    @Override
    public int getItemCount() {
        return mItems.size();
    }
}
