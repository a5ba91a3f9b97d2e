/*
 * Opens SearchVisitActivity and checks that the list shows only its end-of-list footer before any
 * search. It then enters a phone tail, fires the keyboard search action and waits for the first
 * result row. Last, it checks that row's customer name and its date label.
 */
package com.cydetec.anchang.activity.visit.search;

import static org.junit.Assert.assertEquals;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.cydetec.anchang.R;
import com.cydetec.anchang.activity.BackendSession;
import com.cyrivia.support.recycleview.PullRefreshRecyclerWidget;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import backend.BackendServer;

/** 带看搜索 (SearchVisitActivity): a phone's tail finds the visit's customer, its date labelled. */
@RunWith(RobolectricTestRunner.class)
public class SearchVisitJobTest {

    private BackendServer server;

    @Before
    public void start() throws Exception {
        server = BackendSession.start("1000000000001001");
    }

    @After
    public void stop() {
        server.stop();
    }

    @Test
    public void aTailFindsTheVisitsCustomer() throws Exception {
        SearchVisitActivity screen = Robolectric.buildActivity(SearchVisitActivity.class).setup().get();
        // PullRefreshRecyclerWidget wraps the RecyclerView, and the rows are read from the one it
        // exposes.
        RecyclerView list = ((PullRefreshRecyclerWidget<?>) screen.findViewById(R.id.pull_refresh_view)).getRecyclerView();
        // nothing is asked for before a search (a page asked for on opening took the search's place)
        assertEquals("没有更多了", ((TextView) list.getChildAt(0)).getText().toString());
        EditText box = screen.findViewById(R.id.et_input);
        box.setText("2222");
        // IME_ACTION_SEARCH triggers the search, just as the keyboard's search key would.
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // A footer can also occupy position 0, so the wait also requires a tv_name view. This
        // ensures a real result row has been bound.
        BackendSession.idleUntil(() -> list.findViewHolderForAdapterPosition(0) != null
                && list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_name) != null);
        View row = list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("钱女士", ((TextView) row.findViewById(R.id.tv_name)).getText().toString());
        assertEquals("带看日期", ((TextView) row.findViewById(R.id.tv_visit_time_label)).getText().toString());
    }
}
