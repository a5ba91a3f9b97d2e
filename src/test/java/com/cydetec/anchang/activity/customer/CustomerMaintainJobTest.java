/*
 * A Robolectric test that opens the maintenance page for customer 8001 against a local
 * BackendServer and waits for the scroll view to appear. It checks the first agent label and the
 * single progress row, then adds follow-ups through the popup. The empty submit must be refused
 * with a toast, and the filled one must reach the server store and the follow-up list.
 */
package com.cydetec.anchang.activity.customer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.cydetec.anchang.R;
import com.cydetec.anchang.activity.BackendSession;
import com.cydetec.anchang.activity.Toasts;
import com.cydetec.anchang.view.XCFlowLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import backend.BackendServer;

/** The customer's maintenance page (CustomerMaintainActvitiy): the reporting agents and progress, then a follow-up entry added (an empty one is refused). */
@RunWith(RobolectricTestRunner.class)
public class CustomerMaintainJobTest {

    private BackendServer server;

    @Before
    public void start() throws Exception {
        // Each test gets a fresh server, started for this id, and stopped in stop().
        server = BackendSession.start("1000000000001001");
    }

    @After
    public void stop() {
        server.stop();
    }

    @Test
    public void agentsProgressAndANewFollowUpAreShown() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CustomerMaintainActvitiy.class)
                .putExtra("customerId", "8001").putExtra("projectId", "1");
        CustomerMaintainActvitiy activity = Robolectric.buildActivity(CustomerMaintainActvitiy.class, intent).setup().get();
        View content = activity.findViewById(R.id.scrollview);
        // The page reveals its scroll view only after the detail has loaded, so this is the signal
        // that the data is in.
        BackendSession.idleUntil(() -> content.getVisibility() == View.VISIBLE);
        XCFlowLayout agents = activity.findViewById(R.id.flow_activity_customer_maintain_label);
        assertEquals("周经纪/示例地产浦东店", ((TextView) agents.getChildAt(0)).getText().toString());
        ListView progress = activity.findViewById(R.id.list_activity_customer_maintain_schedule);
        assertEquals(1, progress.getAdapter().getCount());
        // The adapter's row view is built directly; the progress list has exactly one entry, whose
        // status text is 待审核.
        assertEquals("待审核", ((TextView) progress.getAdapter().getView(0, null, progress).findViewById(R.id.tv_customer_name)).getText().toString());

        activity.findViewById(R.id.tv_addsomething).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // The positive button, pressed with the message field still empty, must be refused with
        // the toast and add nothing.
        popup.getContentView().findViewById(R.id.bt_positive).performClick();
        assertEquals("请输入跟进信息", Toasts.latest());
        ((EditText) popup.getContentView().findViewById(R.id.et_message)).setText("客户周末再来看样板间");
        popup.getContentView().findViewById(R.id.bt_positive).performClick();
        ListView followUps = activity.findViewById(R.id.list_activity_customer_maintain_news);
        // The list refreshes only after the server round trip, so the test waits for its first
        // row.
        BackendSession.idleUntil(() -> followUps.getAdapter().getCount() == 1);
        assertEquals(1, followUps.getAdapter().getCount());
        // The text must reach the server's customer_processes collection, not only the list on
        // screen.
        assertEquals("客户周末再来看样板间", server.store.list("customer_processes").get(0).get("content").getAsString());
    }
}
