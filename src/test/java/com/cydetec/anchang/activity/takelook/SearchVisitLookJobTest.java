/*
 * Tests the visit-look presenter's search against the fake back end. search() builds a new
 * SearchVisitLookPresent per call and attaches a view stub that captures the ListVo. It then
 * starts the search and idles until the result field is set. The test covers three cases: a phone
 * tail finding one report, an agent name finding two, and a keyword that matches nothing.
 */
package com.cydetec.anchang.activity.takelook;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.cydetec.anchang.activity.BackendSession;
import com.torneza.newlink.httpservice.model.ListVo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import backend.BackendServer;

/**
 * Searching the reports to enter a visit for (SearchVisitLookPresent): a phone tail finds the customer's report with
 * its audit state, an agent's name finds the agent's reports, and a keyword that matches nothing gives an empty list.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SearchVisitLookJobTest {

    private BackendServer server;
    /**
     * Set only by the stub's onGetResult. It is cleared before each search so that the wait ends
     * on this search's answer.
     */
    private ListVo<SearchVisitResultInfo> result;

    @Before
    public void start() throws Exception {
        server = BackendSession.start("1000000000001001");
    }

    @After
    public void stop() {
        server.stop();
    }

    private ListVo<SearchVisitResultInfo> search(String keyword) throws InterruptedException {
        SearchVisitLookPresent presenter = new SearchVisitLookPresent();
        // onGetFail, showLoading and dismissLoading do nothing. A failure therefore leaves result
        // null, and the wait is not met.
        presenter.onAttach(new SearchVisitLookContract.View() {
            public void onGetResult(ListVo<SearchVisitResultInfo> found) {
                result = found;
            }

            public void onGetFail(boolean networkError) {
            }

            public void showLoading() {
            }

            public void dismissLoading() {
            }
        });
        // Cleared after attaching and before searching, so a value from a previous call cannot
        // satisfy the wait.
        result = null;
        presenter.search(keyword);
        BackendSession.idleUntil(() -> result != null);
        return result;
    }

    @Test
    public void aPhoneTailFindsTheCustomersReportAndNoMatchIsEmpty() throws Exception {
        ListVo<SearchVisitResultInfo> byPhone = search("1111");
        assertEquals(1, byPhone.total);
        assertEquals("孙先生", byPhone.voList.get(0).customer_name);
        // The one match has status 0 and type 1. The agent-name search below returns type 2
        // instead.
        assertEquals(0, byPhone.voList.get(0).status);
        assertEquals(1, byPhone.voList.get(0).type);

        ListVo<SearchVisitResultInfo> byAgent = search("周经纪");
        assertEquals(2, byAgent.total);
        assertEquals(2, byAgent.voList.get(0).type);

        // No match still delivers a non-null ListVo, whose total is zero. That is why the wait
        // ends here.
        assertEquals(0, search("不存在的客户").total);
    }
}
