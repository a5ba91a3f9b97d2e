/*
 * Opens DailyListActivity against four seeded dailies that differ by project, writer, draft flag
 * and creation time. It expects two rows, newest first, with the draft marker visible only on the
 * caller's own draft. Clicking the first row must start DailyDetailActivity for a result, with
 * that report's daily_id as the "id" extra.
 */
package com.cydetec.anchang.activity.daily.list;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.cydetec.anchang.R;
import com.cydetec.anchang.activity.BackendSession;
import com.cydetec.anchang.activity.daily.detail.DailyDetailActivity;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import backend.BackendServer;

/**
 * 日报 (DailyListActivity, from the mine tab): the reports of the caller's projects, newest first, with the
 * caller's own draft marked and another's draft left out; a row opens that report in DailyDetailActivity.
 */
@RunWith(RobolectricTestRunner.class)
public class DailyListScreenTest {
    private BackendServer server;

    @Before
    public void start() throws Exception {
        server = BackendSession.start("1000000000001001");
        // By the assertions, only two of the four are listed: the caller's own draft on project 2,
        // and another writer's published report on project 1. Another writer's draft on project 1
        // and the report on project 4 are left out.
        daily("1", "1000000000001002", "滨江花园 2026-12-10 日报", 0, "2026-12-10 20:00:00");
        daily("2", "1000000000001001", "春申公馆 2026-12-12 日报", 1, "2026-12-12 20:00:00");
        daily("1", "1000000000001002", "滨江花园 2026-12-13 日报", 1, "2026-12-13 20:00:00");
        daily("4", "1000000000001003", "珠江壹号 2026-12-13 日报", 0, "2026-12-13 21:00:00");
    }

    @After
    public void stop() {
        server.stop();
    }

    private void daily(String projectId, String operatorId, String title, int draft, String ctime) {
        JsonObject daily = new JsonObject();
        daily.addProperty("project_id", projectId);
        daily.addProperty("operator_id", operatorId);
        // Only the caller's id gets its own name; every other id shares the second name.
        daily.addProperty("operator_name", operatorId.equals("1000000000001001") ? "张伟" : "李娜");
        daily.addProperty("daily_title", title);
        // The first ten characters of ctime, the date part, become daily_date.
        daily.addProperty("daily_date", ctime.substring(0, 10));
        daily.addProperty("is_draft", draft);
        daily.addProperty("ctime", ctime);
        server.store.add("dailies", "daily_id", daily);
    }

    @Test
    public void theCallersReportsAreListedAndARowOpensIt() throws Exception {
        DailyListActivity activity = Robolectric.buildActivity(DailyListActivity.class).setup().get();
        ListView list = (ListView) activity.findViewById(R.id.lv_daily);
        // Counts data rows only, without header and footer, and waits until exactly two are there.
        BackendSession.idleUntil(() -> list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount() == 2);
        int first = list.getHeaderViewsCount();
        View newest = list.getAdapter().getView(first, null, list);
        assertEquals("春申公馆 2026-12-12 日报", ((TextView) newest.findViewById(R.id.tv_daily_title)).getText().toString());
        // The newer row is the caller's own draft, so its draft marker shows.
        assertEquals(View.VISIBLE, newest.findViewById(R.id.tv_daily_draft).getVisibility());
        View older = list.getAdapter().getView(first + 1, null, list);
        assertEquals("滨江花园 2026-12-10 日报", ((TextView) older.findViewById(R.id.tv_daily_title)).getText().toString());
        assertEquals(View.GONE, older.findViewById(R.id.tv_daily_draft).getVisibility());

        // The position is header-adjusted, so it is the first data row. The id argument is 0.
        list.performItemClick(null, first, 0);
        ShadowActivity.IntentForResult open = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(DailyDetailActivity.class.getName(), open.intent.getComponent().getClassName());
        // The "id" extra must equal the store's daily_id for the clicked report.
        assertEquals(server.store.find("dailies", "daily_title", "春申公馆 2026-12-12 日报").get("daily_id").getAsString(),
                open.intent.getStringExtra("id"));
    }
}
