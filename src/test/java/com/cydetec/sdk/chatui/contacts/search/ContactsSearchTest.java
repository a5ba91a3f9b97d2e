/*
 * Builds the total-search rows from an IMSearchBean holding three matching groups and one official
 * account, then binds chosen rows through ContactSearchResultAdapter. TotalSearchHelper puts a
 * LabelListItem heading above each kind it found and keeps at most two entries of a kind. The
 * heading's more link shows only when a kind was cut. Kinds passed as null get no heading and no
 * rows.
 */
package com.cydetec.sdk.chatui.contacts.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;

import com.cydetec.sdk.chatui.R;
import com.cydetec.sdk.chatui.contacts.search.listitem.GroupTwoLineItem;
import com.cydetec.sdk.chatui.contacts.search.listitem.IContactSearchResultListItem;
import com.cydetec.sdk.chatui.contacts.search.listitem.LabelListItem;
import com.cydetec.sdk.chatui.contacts.search.listitem.OfficialAccountOneLineListItem;
import com.cydetec.sdk.chatui.contacts.search.listitem.SearchResultViewHolder;
import com.cydetec.sdk.im.bean.ConvBean;
import com.cydetec.sdk.im.bean.IMSearchBean;
import com.cydetec.sdk.im.net.response.AccountDetailInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** The total contacts search: what a search found, as the result list's rows. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ContactsSearchTest {

    /**
     * convType 2 is the value that puts these conversations in the group section.
     */
    private static ConvBean group(long id, String name) {
        ConvBean conv = new ConvBean();
        conv.convId = id;
        conv.convType = 2;
        conv.name = name;
        return conv;
    }

    @Test
    public void eachKindGetsAHeadingAndAKindWithMoreThanTwoIsCutWithAMoreLink() {
        Context context = RuntimeEnvironment.getApplication();
        AccountDetailInfo account = new AccountDetailInfo();
        account.accountId = "NEWH_REGISTER";
        account.name = "Sales notices";
        // Only the group and account lists are given; every other kind is null.
        IMSearchBean found = new IMSearchBean(null, null,
                Arrays.asList(group(1, "Sales east"), group(2, "Sales west"), group(3, "Sales north")),
                Collections.singletonList(account), null);

        List<IContactSearchResultListItem> rows = TotalSearchHelper.convertTotalSearchResult(context, "Sales", found, null);

        // Five rows: the group heading, the first two of the three groups, the account heading and
        // the one account.
        assertEquals(5, rows.size());
        assertTrue(rows.get(0) instanceof LabelListItem);
        assertTrue(rows.get(1) instanceof GroupTwoLineItem);
        assertTrue(rows.get(2) instanceof GroupTwoLineItem);
        assertTrue(rows.get(3) instanceof LabelListItem);
        assertTrue(rows.get(4) instanceof OfficialAccountOneLineListItem);

        // The search context carries the keyword, which the adapter has when it binds rows.
        SearchContext searchContext = new SearchContext("Sales");
        ContactSearchResultAdapter adapter = new ContactSearchResultAdapter(searchContext, new SearchResultViewHolderCreator());
        // A false append flag replaces any rows, so the list holds exactly these five.
        adapter.updateItemList(rows, false, false);
        FrameLayout parent = new FrameLayout(context);
        // Each holder is created for its own row's view type and then bound, the same two steps
        // RecyclerView performs.
        RecyclerView.ViewHolder groupHeading = adapter.onCreateViewHolder(parent, adapter.getItemViewType(0));
        adapter.onBindViewHolder(groupHeading, 0);
        RecyclerView.ViewHolder accountHeading = adapter.onCreateViewHolder(parent, adapter.getItemViewType(3));
        adapter.onBindViewHolder(accountHeading, 3);
        assertEquals(View.VISIBLE, groupHeading.itemView.findViewById(R.id.chatui_search_result_label_more).getVisibility());
        // The account kind has one entry, under the cut of two, so its heading gets no more link.
        assertEquals(View.GONE, accountHeading.itemView.findViewById(R.id.chatui_search_result_label_more).getVisibility());
        RecyclerView.ViewHolder groupRow = adapter.onCreateViewHolder(parent, adapter.getItemViewType(1));
        adapter.onBindViewHolder(groupRow, 1);
        // Rows keep the order of the input list, so the first group row is the first group given.
        assertEquals("Sales east", ((SearchResultViewHolder) groupRow).titleTextView.getText().toString());
    }
}
