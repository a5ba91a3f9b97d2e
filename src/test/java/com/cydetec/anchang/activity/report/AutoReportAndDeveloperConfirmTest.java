/*
 * Calls RequestApi directly against the fake back end, with no screen involved, and checks the
 * resulting state both through later API answers and through server.store. A register that starts
 * in the waiting list is auto-reported. A second identical auto report is refused. The register
 * then leaves the audit state "1" list and shows up in the state "2" list with audit status 2.
 * Separately, a visit's developer confirmation succeeds once and a repeat is refused.
 */
package com.cydetec.anchang.activity.report;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.cydetec.anchang.RequestApi;
import com.cydetec.anchang.activity.BackendSession;
import com.cydetec.anchang.entity.CommonResultInfo;
import com.torneza.newlink.httpservice.model.Result;
import com.torneza.newlink.libbase.net.server.NewApiClient;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import backend.BackendServer;

/**
 * The report card's auto report (ReportView) turns a waiting register valid once, moving it from the report tab's
 * waiting list (audit state 1) to the valid one (2); the visit card's developer
 * confirmation (TakeLookActionView) is submitted once.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AutoReportAndDeveloperConfirmTest {

    private BackendServer server;
    /**
     * A RequestApi proxy built by NewApiClient. Each test gets a new one, created after its server
     * is started.
     */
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

    @Test
    public void aWaitingRegisterIsAutoReportedOnceAndAVisitConfirmedOnce() throws Exception {
        // Precondition: in the list queried with audit state "1", the first register has audit
        // status 1 before anything is reported.
        assertEquals(Integer.valueOf(1), BackendSession.run(api.getRegisterList("1", "1", null, null, 1, 10)).data.getList().get(0).getAudit_status());
        // The returned status of 1 and the stored status "valid" both show the change. The next
        // line reads the stored register directly through server.store.
        Result<CommonResultInfo> reported = BackendSession.run(api.autoReport("9001", "8001", "孙先生", "13700001111", "310101199001011234"));
        assertEquals(Integer.valueOf(1), reported.data.getStatus());
        assertEquals("valid", server.store.get("registers", "register_id", "9001").get("status").getAsString());
        // The same arguments again fail, because the register is no longer waiting. This is what
        // makes the report a one-time action.
        assertFalse(BackendSession.run(api.autoReport("9001", "8001", "孙先生", "13700001111", "310101199001011234")).isSuccess());
        // total_records of zero under state "1" shows the register has left the waiting list.
        assertEquals(0, BackendSession.run(api.getRegisterList("1", "1", null, null, 1, 10)).data.getTotal_records());
        // Querying state "2" with "9001" as the third argument narrows the valid list to that
        // register.
        ReportInfo valid = BackendSession.run(api.getRegisterList("1", "2", "9001", null, 1, 10)).data.getList().get(0);
        assertEquals("9001", valid.getRegister_id());
        assertEquals(Integer.valueOf(2), valid.getAudit_status());

        // Visit 7001 is confirmed with value 1. The stored is_developer_confirm then reads 1, and
        // a second identical call is refused.
        assertTrue(BackendSession.run(api.saveVisitDeveloperInfo("7001", 1)).isSuccess());
        assertEquals(1, server.store.get("visits", "id", "7001").get("is_developer_confirm").getAsInt());
        assertFalse(BackendSession.run(api.saveVisitDeveloperInfo("7001", 1)).isSuccess());
    }
}
