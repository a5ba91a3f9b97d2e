/*
 * Checks how ContactSearchResultAdapter.updateItemList treats its append flag against the
 * SearchContext it was given. Appending adds rows only while the keyword is still the one the
 * current rows belong to. Once startSearch sets a new keyword, even an append replaces the rows.
 */
package com.cydetec.sdk.chatui.contacts.search;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.cydetec.sdk.chatui.contacts.search.listitem.IContactSearchResultListItem;
import com.cydetec.sdk.chatui.contacts.search.listitem.LabelListItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Collections;

/** A contacts search's result rows arrive in parts: local first, then the colleagues from the server. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SearchResultAdapterTest {

    @Test
    public void aLaterPartOfTheSameSearchIsAppendedButANewKeywordReplacesTheRows() {
        SearchContext searchContext = new SearchContext();
        ContactSearchResultAdapter adapter = new ContactSearchResultAdapter(searchContext, new SearchResultViewHolderCreator());
        searchContext.startSearch("Li");
        // A false flag here replaces the rows, starting the list for keyword Li.
        adapter.updateItemList(Collections.<IContactSearchResultListItem>singletonList(new LabelListItem("a", null)), false, false);
        // Same keyword with append true: the list grows to two.
        adapter.updateItemList(Collections.<IContactSearchResultListItem>singletonList(new LabelListItem("b", null)), true, false);
        assertEquals(2, adapter.getItemCount());
        searchContext.startSearch("Lin");
        // Append is requested, but the keyword changed since the rows were added, so only c
        // remains.
        adapter.updateItemList(Collections.<IContactSearchResultListItem>singletonList(new LabelListItem("c", null)), true, false);
        assertEquals(1, adapter.getItemCount());
        assertEquals("c", ((LabelListItem) adapter.getItems().get(0)).getLabel());
    }
}
