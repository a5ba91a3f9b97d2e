/*
 * Holds the stack of pages in a synchronized linked list, with the newest at index 0. Lookups scan
 * from the front, so "recent" means the matching page with the lowest index. findRecentIndex is
 * the single search that the remove and find methods build on.
 */
package com.cydetec.common.dig.refer.page;

import android.text.TextUtils;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public class PageList {
    public List<PageItem> list;

    public PageList() {
        list = Collections.synchronizedList(new LinkedList<PageItem>());
    }

    public boolean isEmpty() {
        return list.size() == 0 ? true : false;
    }

    public void addFirst(PageItem items) {
        if (items == null) {
            return;
        }
        list.add(0, items);
    }

    public PageItem getFirst() {
        if (list.size() > 0) {
            return list.get(0);
        }
        return null;
    }

    public PageItem getLast() {
        if (list.size() > 0) {
            return list.get(list.size() - 1);
        }
        return null;
    }

    public void removeLast() {
        if (list.size() > 0) {
            list.remove(list.size() - 1);
        }
    }

    /**
     * Removes only the first match from the front, leaving older pages with the same key in place;
     * an unknown key removes nothing.
     */
    public void removeRecent(String uicode) {
        int index = findRecentIndex(uicode);
        if (index >= 0 && index < list.size()) {
            list.remove(index);
        }
    }

    public PageItem findRecent(String uicode) {
        int index = findRecentIndex(uicode);
        if (index >= 0 && index < list.size()) {
            return list.get(index);
        }
        return null;
    }

    public PageItem findRecent(String uicode, int startIndex) {
        int index = findRecentIndex(uicode, startIndex);
        if (index >= 0 && index < list.size()) {
            return list.get(index);
        }
        return null;
    }

    /**
     * Fetches by position; an out-of-range index gives null instead of throwing.
     */
    public PageItem findRecent(int index) {
        if (index >= 0 && index < list.size()) {
            return list.get(index);
        }
        return null;
    }

    public int findRecentIndex(String uicode) {
        return findRecentIndex(uicode, 0);
    }

    /**
     * Returns -1 for an empty key, for no match, or when startIndex is at or past the end. The
     * loop holds the list's own lock because the synchronized wrapper only locks single calls, not
     * the size/get sequence of an iteration.
     */
    public int findRecentIndex(String uicode, int startIndex) {
        int index = -1;
        if (TextUtils.isEmpty(uicode)) {
            return index;
        }
        synchronized (list) {
            for (int i = startIndex; i < list.size(); i++) {
                if (uicode.equals(list.get(i).uicode)) {
                    index = i;
                    break;
                }
            }
        }
        return index;
    }
}
