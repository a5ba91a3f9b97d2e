/*
 * A Robolectric test against a local BackendServer that seeds three waiting visitors, two of them
 * for the session's agent. It opens the exhibition list and follows the first row into the confirm
 * page. It checks the refusal when no intent is chosen, then picks an intent and a project and
 * confirms. The server record must change, and the still-open list must reload with one row.
 */
package com.cydetec.anchang.activity.exhibition;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.CheckBox;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.cydetec.anchang.R;
import com.cydetec.anchang.activity.BackendSession;
import com.cydetec.anchang.activity.Toasts;
import com.google.gson.JsonObject;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

import backend.BackendServer;

/**
 * 展厅消息 (ExhibitionListActivity, from the exhibition account's push): the caller's waiting visitors are listed;
 * a row opens 确认到场 (ConfirmVisitActivity), which refuses a confirmation without the visitor's intent, then sends
 * intent and project; the visitor is confirmed and the list, told by the event, loads again without them.
 */
@RunWith(RobolectricTestRunner.class)
public class ExhibitionScreenTest {
    private BackendServer server;

    @Before
    public void start() throws Exception {
        // Clears EventBus's default instance through reflection, so each test starts with a fresh
        // bus and no subscribers left over from earlier tests.
        Field defaultBus = EventBus.class.getDeclaredField("defaultInstance");
        defaultBus.setAccessible(true);
        defaultBus.set(null, null);
        server = BackendSession.start("1000000000001001");
        // Two visitors belong to the session's agent and one to another agent, so the list must
        // show exactly two.
        visitor("1000000000001001", "陈先生", "2026-12-12 10:00");
        visitor("1000000000001001", "刘女士", "2026-12-13 15:30");
        visitor("1000000000001002", "周先生", "2026-12-13 16:00");
    }

    @After
    public void stop() {
        server.stop();
    }

    /**
     * Stores a visitor with status "0", the status the list shows. The store supplies its
     * customer_id, which the test later reads back from the intent.
     */
    private void visitor(String agentId, String name, String time) {
        JsonObject visitor = new JsonObject();
        visitor.addProperty("agent_id", agentId);
        visitor.addProperty("status", "0");
        visitor.addProperty("city_id", "310000");
        visitor.addProperty("customer_name", name);
        visitor.addProperty("customer_phone", "139****0000");
        visitor.addProperty("visit_time", time);
        server.store.add("exhibition_visitors", "customer_id", visitor);
    }

    private static int rows(ListView list) {
        ListAdapter adapter = list.getAdapter();
        // Counts data rows only, leaving out headers and footers; with no adapter yet, the count
        // is 0.
        return adapter == null ? 0 : adapter.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    private static PopupWindow popup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    @Test
    public void aVisitorIsConfirmedAndLeavesTheList() throws Exception {
        ExhibitionListActivity list = Robolectric.buildActivity(ExhibitionListActivity.class).setup().get();
        ListView rows = (ListView) list.findViewById(R.id.lv_exhibition);
        BackendSession.idleUntil(() -> rows(rows) == 2);
        assertEquals(2, rows(rows));

        // Position getHeaderViewsCount() is the first visitor row.
        rows.performItemClick(null, rows.getHeaderViewsCount(), 0);
        Intent open = shadowOf(list).getNextStartedActivity();
        assertEquals(ConfirmVisitActivity.class.getName(), open.getComponent().getClassName());
        // Kept so the visitor's server record can be looked up after confirming.
        String customerId = open.getStringExtra("customer_id");
        ConfirmVisitActivity confirm = Robolectric.buildActivity(ConfirmVisitActivity.class, open).setup().get();
        // The condition is never true, so this only lets the confirm page's pending loading run
        // before the clicks.
        BackendSession.idleUntil(() -> false);

        // Confirming with no intent chosen must be refused with the toast.
        confirm.findViewById(R.id.tv_header_right).performClick();
        assertEquals("未选择客户意向", Toasts.latest());

        confirm.findViewById(R.id.tv_exhibition_feedback).performClick();
        popup().getContentView().findViewById(R.id.rb_confirm_visit_intent).performClick();
        confirm.findViewById(R.id.tv_exhibition_project).performClick();
        ListView projects = (ListView) popup().getContentView().findViewById(R.id.list_status);
        ((CheckBox) projects.getAdapter().getView(0, null, projects).findViewById(R.id.checkbox_item_lv_confirm_visit)).setChecked(true);
        popup().getContentView().findViewById(R.id.bt_show_time_ok).performClick();
        confirm.findViewById(R.id.tv_header_right).performClick();
        BackendSession.idleUntil(confirm::isFinishing);

        JsonObject visitor = server.store.find("exhibition_visitors", "customer_id", customerId);
        // Confirming sets the status to "1", records the chosen intent, and records the project as
        // 滨江花园·住宅.
        assertEquals("1", visitor.get("status").getAsString());
        assertEquals("1", visitor.get("client_indicate").getAsString());
        assertEquals("滨江花园·住宅", visitor.get("indicate_projects").getAsString());
        // The list reloads on the event, without the confirmed visitor.
        BackendSession.idleUntil(() -> rows(rows) == 1);
        assertEquals(1, rows(rows));
        // The list page reloads in place and stays open.
        assertFalse(list.isFinishing());
    }
}
