package com.cyrivia.support.recycleview.handle;

import java.util.List;

/**
 * What a page fetch gets: where the page starts and how long it is, and where to put the result.
 */
public interface PagerHandler<T> {

    /**
     * When hasMore is false, no further page is requested.
     */
    void addList(List<T> data, boolean hasMore);

    void addListError();

    int pageLimit();

    int pageOffset();

    boolean isRefreshFirstPage();
}
