package com.cydetec.sdk.chatui.conv.chat.chatfunc;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * The temporary function items that the server pushed for each conversation (menu_action), kept until the
 * conversation is left or a delete command names their uniq_id.
 */
public class ChatFunctionCache {
    /**
     * Keyed by convId. There is no locking, so all access must come from one thread.
     */
    private final Map<Long, List<ChatFunctionItem>> mTempItems = new HashMap<>();

    /** Runs once the function list has been rebuilt. */
    public interface Callback {
        void work();
    }

    public List<ChatFunctionItem> getTempItems(long convId) {
        List<ChatFunctionItem> items = mTempItems.get(convId);
        // A conversation with no entry gets a fresh list that is not stored, so adding to it keeps
        // nothing.
        return items != null ? items : new ArrayList<ChatFunctionItem>();
    }

    /** An item with the uniq_id of one already kept replaces it. */
    public void addTempItem(long convId, ChatFunctionItem item) {
        // Removing first keeps each uniq_id at most once per conversation. An item with a null
        // uniq_id is never removed this way, so such items accumulate.
        removeTempItem(convId, item.uniq_id);
        List<ChatFunctionItem> items = mTempItems.get(convId);
        if (items == null) {
            items = new ArrayList<>();
            mTempItems.put(convId, items);
        }
        items.add(item);
    }

    public void removeTempItem(long convId, String uniqId) {
        List<ChatFunctionItem> items = mTempItems.get(convId);
        // A null uniqId removes nothing.
        if (items == null || uniqId == null) {
            return;
        }
        for (Iterator<ChatFunctionItem> it = items.iterator(); it.hasNext(); ) {
            if (uniqId.equals(it.next().uniq_id)) {
                it.remove();
            }
        }
    }

    public void clear(long convId) {
        // This drops all of the conversation's pushed items at once.
        mTempItems.remove(convId);
    }
}
