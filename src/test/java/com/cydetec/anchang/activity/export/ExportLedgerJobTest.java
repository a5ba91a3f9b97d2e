package com.cydetec.anchang.activity.export;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.cydetec.anchang.activity.BackendSession;
import com.google.gson.JsonObject;
import com.torneza.newlink.httpservice.model.Result;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import backend.BackendServer;

/**
 * Exporting the customer ledger (ExportChooseActivity → ExportRecordViewModel) and reading the export
 * records (ExportRecordActivity): the export lands in the records with the customers paid inside the ranges;
 * a project that is not the caller's comes back refused, with the text the screen toasts.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ExportLedgerJobTest {

    private BackendServer server;

    @Before
    public void start() throws Exception {
        server = BackendSession.start("1000000000001001");
        customer("1", "陈先生", "2026-12-08", "");
        customer("1", "刘女士", "", "2026-11-02");
        customer("2", "周先生", "2026-12-09", "");
    }

    @After
    public void stop() {
        server.stop();
    }

    private void customer(String projectId, String name, String goldDate, String orderDate) {
        JsonObject customer = new JsonObject();
        customer.addProperty("project_id", projectId);
        customer.addProperty("name", name);
        customer.addProperty("phone", "139****0000");
        customer.addProperty("gold_pay_date", goldDate);
        customer.addProperty("order_pay_date", orderDate);
        server.store.add("online_customers", "id", customer);
    }

    @Test
    public void anExportShowsInTheRecordsWithTheCustomersPaidInRange() throws Exception {
        ExportRecordViewModel model = new ExportRecordViewModel();
        model.exportLedger("1", "2026-12-07", "2026-12-13", "2026-12-07", "2026-12-13");
        Result exported = BackendSession.await(model.mExportliveData);
        assertTrue(exported.isSuccess());

        model.getRecordData(1);
        Result<com.torneza.newlink.httpservice.model.ListVo<ExportRecordBean>> records = BackendSession.await(model.mRecordliveData);
        assertEquals(1, records.data.voList.size());
        ExportRecordBean record = records.data.voList.get(0);
        assertEquals("滨江花园", record.resblock_name);
        assertEquals("2026-12-07~2026-12-13", record.gold_pay_date);
        assertFalse(records.data.more);

        String csv;
        try (InputStream in = new URL(record.file_url).openStream()) {
            csv = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        assertTrue(csv.contains("陈先生"));
        assertFalse(csv.contains("刘女士"));
        assertFalse(csv.contains("周先生"));
    }

    @Test
    public void anotherStaffMembersProjectIsRefusedWithItsReason() throws Exception {
        ExportRecordViewModel model = new ExportRecordViewModel();
        model.exportLedger("4", "2026-12-07", "2026-12-13", "2026-12-07", "2026-12-13");
        Result refused = BackendSession.await(model.mExportliveData);
        assertFalse(refused.isSuccess());
        assertNotNull(refused.error);
        assertTrue(server.store.list("export_records").isEmpty());
    }
}
