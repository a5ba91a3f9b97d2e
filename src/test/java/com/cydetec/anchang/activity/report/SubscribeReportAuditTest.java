/*
 * Drives the subscription report API the way the report view model calls it, directly through
 * RequestApi against the fake back end. audit() builds the operation parameters for one person of
 * project "1". The single test reads the waiting list, sends an invalid audit that has no reason
 * and expects it refused, then sends a valid audit. After that it checks that the report left the
 * waiting list and appears in the state "2" list with its per-person states.
 */
package com.cydetec.anchang.activity.report;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.cydetec.anchang.RequestApi;
import com.cydetec.anchang.activity.BackendSession;
import com.torneza.newlink.httpservice.model.ListVo;
import com.torneza.newlink.httpservice.model.Result;
import com.torneza.newlink.libbase.net.server.NewApiClient;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.HashMap;
import java.util.Map;

import backend.BackendServer;

/**
 * The subscription (认筹) reports as ReportViewModel asks for them: the tab of waiting reports of a project,
 * an audit that marks the chosen person valid, and an invalid audit without a reason, which is refused.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SubscribeReportAuditTest {

    private BackendServer server;
    private RequestApi api;

    @Before
    public void start() throws Exception {
        server = BackendSession.start("1000000000001001");
        api = NewApiClient.create(RequestApi.class);
    }

    @After
    public void stop() {
        server.stop();
    }

    /**
     * Builds the form sent to operationSubscribeReport. Project, phone, id card and name are
     * fixed, so each call targets the same person. invalid_reason is added only when one is
     * passed, so audit("3", null) sends no reason key at all.
     */
    private Map<String, String> audit(String operateType, String reason) {
        Map<String, String> param = new HashMap<>();
        param.put("project_id", "1");
        param.put("phone", "13700001111");
        param.put("idcard", "310101199202022345");
        param.put("operate_type", operateType);
        param.put("name", "孙太太");
        if (reason != null) {
            param.put("invalid_reason", reason);
        }
        return param;
    }

    @Test
    public void aWaitingReportTurnsValidForTheChosenPersonAndInvalidNeedsAReason() throws Exception {
        // Arguments are the project, the list state and the page. State "1" holds exactly one
        // report, 6001.
        Result<ListVo<SubscribeReportBean>> waiting = BackendSession.run(api.getSubscribeReport("1", "1", 1));
        assertEquals(1, waiting.data.total);
        assertEquals("6001", waiting.data.voList.get(0).id);

        // operate_type "3" with no invalid_reason must come back unsuccessful. The report stays
        // waiting, which the valid audit below depends on.
        Result refused = BackendSession.run(api.operationSubscribeReport(audit("3", null)));
        assertFalse(refused.isSuccess());

        // operate_type "2" succeeds. The waiting total then drops to zero.
        assertTrue(BackendSession.run(api.operationSubscribeReport(audit("2", null))).isSuccess());
        assertEquals(0, BackendSession.run(api.getSubscribeReport("1", "1", 1)).data.total);
        // In the state "2" list the report reads "报备有效". Its first order person has status 1, and
        // the second counts as a valid order through isValidOrder().
        SubscribeReportBean valid = BackendSession.run(api.getSubscribeReport("1", "2", 1)).data.voList.get(0);
        assertEquals("报备有效", valid.status_text);
        assertEquals(1, valid.order_person.get(0).status);
        assertTrue(valid.order_person.get(1).isValidOrder());
    }
}
