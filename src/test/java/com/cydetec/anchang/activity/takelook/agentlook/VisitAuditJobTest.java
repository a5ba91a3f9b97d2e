/*
 * Drives AgentLookFragmentPresenter's visit audit against the fake back end through a view stub
 * that records which callback fired. The test first confirms visit 7001 with state "2" and checks
 * the stored audit_status. It then tries to reject the same visit with a reason, expects the
 * server's refusal text to arrive as a toast, and checks that no reject log was stored.
 */
package com.cydetec.anchang.activity.takelook.agentlook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;

import com.cydetec.anchang.activity.BackendSession;
import com.cydetec.anchang.entity.ConsultantListEntity;
import com.cydetec.anchang.entity.VisitListEntity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import backend.BackendServer;

/** The agent visits' audit (AgentLookFragmentPresenter): a waiting visit is confirmed; rejecting it afterwards is refused with the server's text. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class VisitAuditJobTest {

    private BackendServer server;
    /**
     * Each stub callback writes its own label, such as "audited", "failed", or "toast " plus the
     * text. One string therefore tells which callback ran and with what message.
     */
    private String outcome;

    @Before
    public void start() throws Exception {
        server = BackendSession.start("1000000000001001");
    }

    @After
    public void stop() {
        server.stop();
    }

    /**
     * Only the audit outcome callbacks, error, exit and showToast record anything. The list and
     * consultant callbacks are left empty because this test never triggers them.
     */
    private final AgentLookFragmentContract.View view = new AgentLookFragmentContract.View() {
        public void setPresenter(AgentLookFragmentContract.Presenter presenter) { }
        public void show() { }
        public void dismiss() { }
        public void error(String msg) { outcome = "error " + msg; }
        public void exit() { outcome = "exit"; }
        public void getConsultantListSuccess(ConsultantListEntity entity, String projectId, String name, String id) { }
        public void getConsultantListFailure() { }
        public void getVisitListSuccess(VisitListEntity entity) { }
        public void getVisitListFailure() { }
        public void getUpdateConsultantSuccess(String content) { }
        public void getUpdateConsultantFailure() { }
        public void getVisitAuditSuccess() { outcome = "audited"; }
        public void getVisitAuditFailure() { outcome = "failed"; }
        public void showToast(String s) { outcome = "toast " + s; }
    };

    @Test
    public void aWaitingVisitIsConfirmedAndThenCannotBeRejected() throws Exception {
        AgentLookFragmentPresenter presenter = new AgentLookFragmentPresenter(view);
        // State "2" with an empty reason confirms the waiting visit. The success callback sets
        // "audited", and the stored audit_status becomes "2".
        presenter.postVisitAudit("7001", "2", "");
        BackendSession.idleUntil(() -> outcome != null);
        assertEquals("audited", outcome);
        assertEquals("2", server.store.get("visits", "id", "7001").get("audit_status").getAsString());

        // Cleared so that the next wait ends only on the rejection's answer, not on the earlier
        // "audited".
        outcome = null;
        // State "3" with a JSON array of reasons. Since the visit is already confirmed, the server
        // refuses it, and the presenter passes the server's text to showToast.
        presenter.postVisitAudit("7001", "3", "[\"带看照片不清晰\"]");
        BackendSession.idleUntil(() -> outcome != null);
        assertEquals("toast 当前状态不可审核", outcome);
        // The refused rejection leaves no reject_log_list on the stored visit, so get returns
        // null.
        assertNull(server.store.get("visits", "id", "7001").get("reject_log_list"));
    }
}
