/*
 * Runs report and customer searches against the fake back end. search() reproduces the list
 * screen's fetch: it enqueues RequestApi.searchReport with a PagerHandler that captures the first
 * page into the fields found and hasMore, then idles until an answer arrives. The first test
 * searches the same four digits twice, once as a phone tail and once as a full number. The second
 * test types a name into SearchCustomerActivity, waits for a data row, checks the agent label and
 * taps the row to check the MainActivity2 intent and its extras.
 */
package com.cydetec.anchang.activity.report;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.cydetec.anchang.R;
import com.cydetec.anchang.RequestApi;
import com.cydetec.anchang.activity.customer.SearchCustomerActivity;
import com.cydetec.anchang.activity.main.MainActivity2;
import com.cydetec.anchang.activity.BackendSession;
import com.cyrivia.support.recycleview.handle.PagerHandler;
import com.torneza.newlink.httpservice.callback.call.Callback;
import com.torneza.newlink.libbase.net.server.NewApiClient;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import backend.BackendServer;

/**
 * Searching reports as SearchReportActivity.onFetchList does (RequestApi.searchReport into
 * SearchReportFetchCallback): a phone tail finds the report with its tab position; the same digits taken as a
 * full number find nothing. The customer search (SearchCustomerActivity) shows a found customer's agent and opens the
 * customer tab on its status.
 */
@RunWith(RobolectricTestRunner.class)
public class ReportSearchJobTest {

    private BackendServer server;
    /**
     * Written only by the PagerHandler's addList. search() sets it to null first so the wait can
     * tell when this call's page has arrived.
     */
    private List<SearchReportInfo> found;
    /**
     * The "more pages" flag from the same addList call. It is checked only after search() has
     * returned.
     */
    private boolean hasMore;

    @Before
    public void start() throws Exception {
        server = BackendSession.start("1000000000001001");
    }

    @After
    public void stop() {
        server.stop();
    }

    /**
     * Asks for page 1 with 10 rows. isTail is passed through unchanged: 1 matches the keyword
     * against the end of the phone, and 0 needs it to match the whole number.
     */
    private List<SearchReportInfo> search(String keyword, int isTail) throws InterruptedException {
        // Reset before the request so that a non-null value from an earlier search cannot end the
        // wait early.
        found = null;
        NewApiClient.create(RequestApi.class).searchReport(keyword, isTail, "0", 1, 10)
                // raw: Kotlin's ListVo2<out T> reaches Java as ListVo2<? extends T> in the callback's type
                .enqueue((Callback) new SearchReportFetchCallback(new PagerHandler<SearchReportInfo>() {
                    @Override
                    public void addList(List<SearchReportInfo> data, boolean more) {
                        // The handler runs on the main looper while BackendSession idles it, so
                        // these writes are visible when the wait ends.
                        found = data;
                        hasMore = more;
                    }

                    @Override
                    public void addListError() {
                    }

                    @Override
                    public boolean isRefreshFirstPage() {
                        // Reporting a first-page refresh together with offset 0 and limit 10
                        // matches the page size requested above.
                        return true;
                    }

                    @Override
                    public int pageLimit() {
                        return 10;
                    }

                    @Override
                    public int pageOffset() {
                        return 0;
                    }
                }));
        BackendSession.idleUntil(() -> found != null);
        return found;
    }

    @Test
    public void aPhoneTailFindsTheReportAFullNumberMustMatchWhole() throws Exception {
        // Four digits taken as a phone tail find exactly one report. Its status of 1 is the tab
        // position the search result carries.
        List<SearchReportInfo> reports = search("1111", 1);
        assertEquals(1, reports.size());
        assertEquals("孙先生", reports.get(0).getCustomer_name());
        assertEquals(Integer.valueOf(1), reports.get(0).getStatus());
        // The only report fits on the first page, so the handler is told there are no more pages.
        assertFalse(hasMore);

        // The same digits sent with isTail 0 must equal a whole number, so nothing is found.
        assertTrue(search("1111", 0).isEmpty());
    }

    @Test
    public void aCustomerFoundBySearchOpensTheCustomerTabOnItsStatus() throws Exception {
        SearchCustomerActivity activity = Robolectric.buildActivity(SearchCustomerActivity.class).setup().get();
        EditText keyword = activity.findViewById(R.id.et_search_costomer);
        keyword.setText("钱女士");
        // Firing IME_ACTION_SEARCH on the field starts the search, just as pressing the keyboard's
        // search key would.
        keyword.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        ListView list = activity.findViewById(R.id.fragment_customer_list);
        // A header or footer view counts in the adapter too. The wait therefore ends only once at
        // least one real customer row is present.
        BackendSession.idleUntil(() -> list.getAdapter().getCount() > list.getHeaderViewsCount() + list.getFooterViewsCount());
        // The first data row sits right after the header views. It is built through the adapter,
        // so the test does not depend on the list having laid it out.
        View row = list.getAdapter().getView(list.getHeaderViewsCount(), null, list);
        assertEquals("经纪人：周经纪/Z2001", ((TextView) row.findViewById(R.id.tv_search_broker_name)).getText().toString());

        // Tapping the row starts MainActivity2. The intent carries the customer's id in "top_id"
        // and the tab index for its status in "status_position".
        list.performItemClick(row, list.getHeaderViewsCount(), 0);
        Intent tab = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity2.class.getName(), tab.getComponent().getClassName());
        assertEquals("9002", tab.getStringExtra("top_id"));
        assertEquals(1, tab.getIntExtra("status_position", -1)); // 报备有效
    }
}
