/*
 * Tests the customer remark screen against a back-end replacement that is started fresh for each
 * test. A 120-character entry is cut to 100 by the edit field. The counter shows 100/100, and the
 * stored register for customer 8001 gets those 100 characters as its first remark. A remark of
 * spaces brings up a toast and leaves the activity open.
 */
package com.cydetec.anchang.activity.customer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.cydetec.anchang.R;
import com.cydetec.anchang.activity.BackendSession;
import com.cydetec.anchang.activity.Toasts;
import com.google.gson.JsonArray;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import backend.BackendServer;

/**
 * A remark on a customer (CustomerDetailRemarkActivity): typing past 100 characters is cut at 100, and the remark is saved;
 * one the server refuses keeps the screen open.
 */
@RunWith(RobolectricTestRunner.class)
public class CustomerRemarkJobTest {

    /**
     * Started in start() and stopped in stop(), so a remark saved in one test is gone in the next.
     */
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
    public void aTooLongRemarkIsCutToAHundredAndSaved() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CustomerDetailRemarkActivity.class).putExtra("customerId", "8001");
        CustomerDetailRemarkActivity activity = Robolectric.buildActivity(CustomerDetailRemarkActivity.class, intent).setup().get();
        EditText remark = activity.findViewById(R.id.et_queue_reason);
        StringBuilder text = new StringBuilder();
        // The input is 120 copies of one character: the field keeps the first 100, so the length
        // is 100 and the counter reads 100/100.
        for (int i = 0; i < 120; i++) {
            text.append('好');
        }
        remark.setText(text);
        assertEquals(100, remark.length());
        assertEquals("100/100", ((TextView) activity.findViewById(R.id.tv_wordNO)).getText().toString());

        activity.findViewById(R.id.btn_activity_project_news_detail_content_submit).performClick();
        // Saving goes through the server asynchronously, so the test idles until the screen
        // finishes rather than asserting right after the click.
        BackendSession.idleUntil(activity::isFinishing);
        assertTrue(activity.isFinishing());
        // The register is found by the same customer_id passed as the customerId extra; the new
        // remark is expected at index 0.
        JsonArray remarks = server.store.get("registers", "customer_id", "8001").getAsJsonArray("remarks");
        assertEquals(text.substring(0, 100), remarks.get(0).getAsJsonObject().get("content").getAsString());
    }

    @Test
    public void aRemarkOfSpacesIsRefusedAndTheScreenStays() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CustomerDetailRemarkActivity.class).putExtra("customerId", "8001");
        CustomerDetailRemarkActivity activity = Robolectric.buildActivity(CustomerDetailRemarkActivity.class, intent).setup().get();
        ((EditText) activity.findViewById(R.id.et_queue_reason)).setText("   ");
        activity.findViewById(R.id.btn_activity_project_news_detail_content_submit).performClick();
        // The wait ends on either outcome, the toast or finishing, so the two assertions below
        // tell which one happened.
        BackendSession.idleUntil(() -> "备注为1到100个字".equals(Toasts.latest()) || activity.isFinishing());
        // Three spaces get the same message as a remark outside the 1 to 100 range.
        assertEquals("备注为1到100个字", Toasts.latest());
        assertFalse(activity.isFinishing());
    }
}
