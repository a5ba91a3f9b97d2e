/*
 * Opens CustomerDetailActvitiy with a customerId and a registerId, waits for the back end to fill
 * in the customer's name, and then checks the intents started by two clicks. Before each test,
 * EventBus's static default instance is cleared by reflection, so EventBus.getDefault() builds a
 * fresh bus rather than reusing one left from an earlier test in the same process. The test runs
 * with a plain Application.
 */
package com.cydetec.anchang.activity.customer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Application;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.cydetec.anchang.R;
import com.cydetec.anchang.activity.BackendSession;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;

import backend.BackendServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * A customer's detail (CustomerDetailActvitiy): name and phone from the back end, the report's project opening the
 * maintenance page of that customer and project, then the remark screen opened for the customer.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CustomerDetailJobTest {

    private BackendServer server;

    @Before
    public void start() throws Exception {
        // defaultInstance is private and static, so it is read reflectively and set to null with a
        // null target.
        Field defaultBus = EventBus.class.getDeclaredField("defaultInstance");
        defaultBus.setAccessible(true);
        defaultBus.set(null, null);
        server = BackendSession.start("1000000000001001");
    }

    @After
    public void stop() {
        server.stop();
    }

    @Test
    public void theCustomerIsShownAndARemarkCanBeAdded() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CustomerDetailActvitiy.class)
                .putExtra("customerId", "8001").putExtra("registerId", "9001");
        CustomerDetailActvitiy activity = Robolectric.buildActivity(CustomerDetailActvitiy.class, intent).setup().get();
        TextView name = activity.findViewById(R.id.tv_customer_detail_name);
        // Empty text means the back end's answer has not been shown yet.
        BackendSession.idleUntil(() -> name.getText().length() > 0);
        assertEquals("孙先生", name.getText().toString());
        // Only checks that a phone number is present; its format is not asserted.
        assertFalse(((TextView) activity.findViewById(R.id.tv_customer_detail_tel)).getText().toString().isEmpty());

        ListView projects = activity.findViewById(R.id.list_customer_detail_customer_rate);
        projects.performItemClick(null, 0, 0); // the report's project opens its maintenance
        // getNextStartedActivity removes the intent it returns, so the later call sees only the
        // remark screen's intent.
        Intent maintain = shadowOf(activity).getNextStartedActivity();
        assertEquals(CustomerMaintainActvitiy.class.getName(), maintain.getComponent().getClassName());
        assertEquals("8001", maintain.getStringExtra("customerId"));
        // "1" is the project of the seeded report that row 0 shows.
        assertEquals("1", maintain.getStringExtra("projectId"));

        activity.findViewById(R.id.tv_customer_detail_remark_add).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(CustomerDetailRemarkActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("8001", next.getStringExtra("customerId"));
    }
}
