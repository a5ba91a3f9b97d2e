package com.cydetec.sdk.chatui.contacts.search;

/**
 * The search a result list shows: its keyword, which rows highlight. A new search replaces the
 * keyword; results of an older one are told apart by their generation.
 */
public class SearchContext {
    private String mSearchKeyword;
    private int mGeneration;

    public SearchContext() {
    }

    public SearchContext(String searchKeyword) {
        mSearchKeyword = searchKeyword;
    }

    public String getSearchKeyword() {
        return mSearchKeyword;
    }

    /**
     * The keyword and the generation change together under the lock. Every earlier generation then
     * fails isCurrent.
     */
    public synchronized int startSearch(String searchKeyword) {
        mSearchKeyword = searchKeyword;
        return ++mGeneration;
    }

    public synchronized boolean isCurrent(int generation) {
        return generation == mGeneration;
    }
}
