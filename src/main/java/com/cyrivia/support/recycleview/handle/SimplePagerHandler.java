/*
 * Wraps another PagerHandler and passes every call straight through to it, adding one shortcut for
 * single-page lists.
 */
package com.cyrivia.support.recycleview.handle;

import java.util.List;

/**
 * A PagerHandler for lists that come in one piece: addList(data) delivers the whole list, with no
 * further page.
 */
public class SimplePagerHandler<T> implements PagerHandler<T> {
    private final PagerHandler<T> mPagerHandler;

    public SimplePagerHandler(PagerHandler<T> pagerHandler) {
        mPagerHandler = pagerHandler;
    }

    /**
     * Delivers the data as the last page: hasMore is always false, so the wrapped handler is told
     * that nothing follows.
     */
    public void addList(List<T> data) {
        mPagerHandler.addList(data, false);
    }

    @Override
    public void addList(List<T> data, boolean hasMore) {
        mPagerHandler.addList(data, hasMore);
    }

    @Override
    public void addListError() {
        mPagerHandler.addListError();
    }

    @Override
    public int pageLimit() {
        return mPagerHandler.pageLimit();
    }

    @Override
    public int pageOffset() {
        return mPagerHandler.pageOffset();
    }

    @Override
    public boolean isRefreshFirstPage() {
        return mPagerHandler.isRefreshFirstPage();
    }
}
