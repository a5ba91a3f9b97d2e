/*
 * Drives the ledger export screen against a local back-end replacement and checks both the
 * server's store and what the user sees. Setup starts a session for one staff member and stores
 * one online customer of project 1 whose gold payment date is today, so this week's export has a
 * row to cover. The single test first opens the chooser for project 4 and expects a refusal with
 * nothing stored. It then exports project 1, follows the header button to the record list, and
 * opens the record's ledger in the browser screen. The server is stopped after each test.
 */
package com.cydetec.anchang.activity.export;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.cydetec.anchang.R;
import com.cydetec.anchang.activity.BackendSession;
import com.cydetec.anchang.activity.Toasts;
import com.cydetec.anchang.activity.browser.BrowserActivity;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.Date;

import backend.BackendServer;

/**
 * 导出客户台帐 (ExportChooseActivity, from the online-customer tab): exporting this week's ledger of the caller's
 * project is started and shows in 导出记录 (ExportRecordActivity), whose row opens the ledger; another staff member's
 * project is refused with the server's reason.
 */
@RunWith(RobolectricTestRunner.class)
public class ExportScreenTest {
    private BackendServer server;

    @Before
    public void start() throws Exception {
        // The session's agent id is the caller: per the assertions below, project 1 may be
        // exported under it and project 4 may not.
        server = BackendSession.start("1000000000001001");
        JsonObject customer = new JsonObject();
        customer.addProperty("project_id", "1");
        customer.addProperty("name", "陈先生");
        customer.addProperty("phone", "139****0000");
        // Formatting today's date as yyyy-MM-dd keeps the customer inside this week's range
        // whenever the test runs.
        customer.addProperty("gold_pay_date", new SimpleDateFormat("yyyy-MM-dd").format(new Date()));
        customer.addProperty("order_pay_date", "");
        server.store.add("online_customers", "id", customer);
    }

    @After
    public void stop() {
        server.stop();
    }

    /**
     * Puts the project id in the intent extra "project_id" and runs the chooser through setup so
     * its views exist and can be clicked.
     */
    private static ExportChooseActivity open(String projectId) {
        Intent intent = new Intent().putExtra("project_id", projectId);
        return Robolectric.buildActivity(ExportChooseActivity.class, intent).setup().get();
    }

    @Test
    public void theCallersLedgerIsExportedAndListedAndAnotherProjectIsRefused() throws Exception {
        ExportChooseActivity refused = open("4");
        refused.findViewById(R.id.tv_export_text).performClick();
        // idleUntil runs the main looper until the condition holds. Waiting for any toast catches
        // the refusal, whose text comes from the server, so only its prefix is compared with the
        // success message.
        BackendSession.idleUntil(() -> Toasts.latest() != null);
        // The refusal comes before anything is written, so the export_records list stays empty.
        assertTrue(server.store.list("export_records").isEmpty());
        String reason = Toasts.latest();
        assertTrue(reason != null && !reason.startsWith("正在导出"));

        ExportChooseActivity choose = open("1");
        choose.findViewById(R.id.tv_export_text).performClick();
        // The success toast is awaited by its exact text, because the refusal's toast is still the
        // latest one when this export starts.
        BackendSession.idleUntil(() -> "正在导出，稍后可在导出记录中查看".equals(Toasts.latest()));
        assertEquals("正在导出，稍后可在导出记录中查看", Toasts.latest());
        // The refused export wrote nothing, so a count of exactly one shows the second export
        // wrote once.
        assertEquals(1, server.store.list("export_records").size());

        // The header's submit button starts the record list; its intent is taken from the shadow
        // and used to build that screen.
        choose.findViewById(R.id.header_submit).performClick();
        Intent records = shadowOf(choose).getNextStartedActivity();
        assertEquals(ExportRecordActivity.class.getName(), records.getComponent().getClassName());
        ExportRecordActivity recordScreen = Robolectric.buildActivity(ExportRecordActivity.class, records).setup().get();
        ListView list = (ListView) recordScreen.findViewById(R.id.lv_listview);
        // the list's footer is a child before the records come: wait for a record row
        BackendSession.idleUntil(() -> list.getChildCount() > list.getHeaderViewsCount()
                && list.getChildAt(list.getHeaderViewsCount()).findViewById(R.id.tv_project_name) != null);
        // The first row after any header views is the record just exported.
        View record = list.getChildAt(list.getHeaderViewsCount());
        assertEquals("滨江花园", ((TextView) record.findViewById(R.id.tv_project_name)).getText().toString());
        assertEquals("导出成功", ((TextView) record.findViewById(R.id.tv_record_status)).getText().toString());
        record.performClick();
        Intent ledger = shadowOf(recordScreen).getNextStartedActivity();
        assertEquals(BrowserActivity.class.getName(), ledger.getComponent().getClassName());
        // The ledger's address is the server's base URL plus the first export's upload path. Only
        // its presence somewhere in the extras is checked, not the key it sits under.
        assertTrue(ledger.getExtras().toString().contains(server.baseUrl() + "uploads/export_1.csv"));
    }
}
