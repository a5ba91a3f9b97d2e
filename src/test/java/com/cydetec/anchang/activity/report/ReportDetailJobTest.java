/*
 * Drives the report detail screen for each of two report ids against a backend that is started
 * before and stopped after every test, so each run sees a fresh store. The screen loads the
 * report. Its invalid button opens a reason popup. Submitting with no reason only raises a prompt
 * toast. Submitting with the first reason checked stores the report with status "other" and shows
 * the reason line.
 */
package com.cydetec.anchang.activity.report;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.cydetec.anchang.R;
import com.cydetec.anchang.activity.BackendSession;
import com.cydetec.anchang.activity.Toasts;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import backend.BackendServer;

/** A report's audit detail (ReportDetailActivity, ReportView): a waiting or valid one marked invalid with a chosen reason, which is required. */
@RunWith(RobolectricTestRunner.class)
public class ReportDetailJobTest {

    private BackendServer server;

    @Before
    public void start() throws Exception {
        // The server is kept in a field so the test can read its store after the screen's requests
        // have run.
        server = BackendSession.start("1000000000001001");
    }

    @After
    public void stop() {
        server.stop();
    }

    @Test
    public void aWaitingOrValidReportIsMarkedInvalidWithAReason() throws Exception {
        // Each pair holds a register id and the customer name the detail screen must show for it,
        // and both pairs go through the same steps.
        String[][] reports = {{"9001", "孙先生"}, {"9002", "钱女士"}}; // waiting, valid: both offer 报备无效
        for (String[] report : reports) {
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), ReportDetailActivity.class).putExtra("registerId", report[0]);
            ReportDetailActivity activity = Robolectric.buildActivity(ReportDetailActivity.class, intent).setup().get();
            TextView name = activity.findViewById(R.id.tv_customer_name);
            // Clicking before the name arrives would act on a screen whose report has not loaded
            // yet, so each pass waits for the backend reply first.
            BackendSession.idleUntil(() -> report[1].contentEquals(name.getText()));
            assertEquals(report[1], name.getText().toString());

            activity.findViewById(R.id.bt_invalid).performClick();
            PopupWindow reasons = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            View submit = reasons.getContentView().findViewById(R.id.tv_single_negative);
            // This first submit has no reason checked, so it must be refused with a toast; the
            // popup stays open for the second submit below.
            submit.performClick();
            assertEquals("请选择无效原因", Toasts.latest());

            CheckBox first = reasons.getContentView().findViewById(R.id.box_reason_1);
            first.setChecked(true);
            submit.performClick();
            View share = activity.findViewById(R.id.layout_bt_share);
            // The share bar going away is the screen's sign that the invalid status came back, so
            // the store is read only after this wait.
            BackendSession.idleUntil(() -> share.getVisibility() == View.GONE);
            assertEquals(View.GONE, share.getVisibility());
            assertEquals("other", server.store.get("registers", "register_id", report[0]).get("status").getAsString());
            assertEquals("0", server.store.get("registers", "register_id", report[0]).get("deal_id").getAsString()); // the report's own, no deal
            assertEquals("无效原因：客户信息不全", ((TextView) activity.findViewById(R.id.tv_reason_text)).getText().toString());
        }
    }
}
