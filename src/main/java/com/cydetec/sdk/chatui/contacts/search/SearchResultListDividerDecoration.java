package com.cydetec.sdk.chatui.contacts.search;

import android.content.Context;
import android.support.annotation.DrawableRes;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.DividerItemDecoration;

/**
 * The line between search result rows, drawn with the drawable the list names.
 */
public class SearchResultListDividerDecoration extends DividerItemDecoration {
    private final Context mContext;

    public SearchResultListDividerDecoration(Context context) {
        // VERTICAL draws the lines between the rows of a vertical list.
        super(context, VERTICAL);
        mContext = context;
    }

    public void setDrawable(@DrawableRes int drawableRes) {
        // Resolved against the context given at construction, then handed to
        // DividerItemDecoration.setDrawable(Drawable).
        setDrawable(ContextCompat.getDrawable(mContext, drawableRes));
    }
}
