/*
 * Holds one page instance: its key, the key of the page that was on top when it was created or
 * re-entered, and its events newest first in a synchronized linked list.
 */
package com.cydetec.common.dig.refer.page;

import com.cydetec.common.dig.DigPostItemData;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public class PageItem {
    public List<DigPostItemData> list;
    public String uicode;
    public String refUICode;

    public PageItem(String uicode) {
        this.uicode = uicode;
        list = Collections.synchronizedList(new LinkedList<DigPostItemData>());
    }

    public void updateRefUICode(String uicode) {
        this.refUICode = uicode;
    }

    /**
     * Null items are ignored; index 0 is always the newest event.
     */
    public void addFirst(DigPostItemData item) {
        if (item == null) {
            return;
        }
        list.add(0, item);
    }

    public DigPostItemData getFirst() {
        if (list.size() > 0) {
            return list.get(0);
        }
        return null;
    }

    /**
     * Returns the oldest stored event, or null when the list is empty.
     */
    public DigPostItemData getLast() {
        if (list.size() > 0) {
            return list.get(list.size() - 1);
        }
        return null;
    }
}
