/*
 * Checks CompetitorListActivity and CompetitorEditActivity against a back end seeded with two
 * competitor companies, one created by the caller id and one by another id. The list test walks
 * the bound RecyclerView rows and expects the edit control to be visible only on the caller's
 * company. It then opens the editor from that row's started-for-result intent. There, an empty
 * name is refused with a toast, and a new name is saved to the store.
 */
package com.cydetec.anchang.activity.daily.competitorlist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.cydetec.anchang.R;
import com.cydetec.anchang.activity.BackendSession;
import com.cyrivia.support.recycleview.PullRefreshRecyclerWidget;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import backend.BackendServer;

/**
 * 竞对列表 (CompetitorListActivity, from the daily report's competitor data): every company is listed, only the
 * caller's own can be edited; the edit screen refuses an empty name and saves a renamed company.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CompetitorListScreenTest {

    private BackendServer server;

    @Before
    public void start() throws Exception {
        server = BackendSession.start("1000000000001001");
        BackendSession.startAnalytics(server);
        // The creator ids decide which row may be edited: the first matches the caller passed to
        // BackendSession.start, the second does not.
        company("海岸置业", "1000000000001001");
        company("样例地产", "1000000000001002");
    }

    @After
    public void stop() {
        server.stop();
    }

    private void company(String name, String creator) {
        JsonObject company = new JsonObject();
        company.addProperty("company_name", name);
        company.addProperty("city_id", "310000");
        company.addProperty("city_name", "上海");
        company.addProperty("creator_id", creator);
        // The store assigns company_id, the key the edit screen works with.
        server.store.add("competitors", "company_id", company);
    }

    private static View row(RecyclerView list, int position) {
        // Returns null when that adapter position has no bound view holder, for example before
        // layout or when the row is off screen.
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        return holder == null ? null : holder.itemView;
    }

    @Test
    public void onlyTheCallersCompanyIsEditedAndAnEmptyNameIsRefused() throws Exception {
        CompetitorListActivity screen = Robolectric.buildActivity(CompetitorListActivity.class).setup().get();
        RecyclerView list = ((PullRefreshRecyclerWidget) screen.findViewById(R.id.pull_refresh_view)).getRecyclerView();
        // Waits for at least two items and for row 1 to be bound, so the loop below has views to
        // read.
        BackendSession.idleUntil(() -> list.getAdapter().getItemCount() >= 2 && row(list, 1) != null);
        int own = -1;
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            View row = row(list, i);
            // Skips unbound positions and rows without a company-name view.
            if (row == null || row.findViewById(R.id.tv_company_name) == null) {
                continue;
            }
            String name = ((TextView) row.findViewById(R.id.tv_company_name)).getText().toString();
            // Each named row must show the edit control exactly when it is the caller's company.
            assertEquals("海岸置业".equals(name) ? View.VISIBLE : View.GONE, row.findViewById(R.id.tv_edit).getVisibility());
            if ("海岸置业".equals(name)) {
                own = i;
            }
        }
        // Fails unless the caller's company was actually among the bound rows.
        assertTrue(own >= 0);

        row(list, own).findViewById(R.id.tv_edit).performClick();
        // The list starts the editor for a result; that intent is reused to build the editor,
        // which carries the row's data.
        Intent edit = shadowOf(screen).getNextStartedActivityForResult().intent;
        CompetitorEditActivity editor = Robolectric.buildActivity(CompetitorEditActivity.class, edit).setup().get();
        EditText name = (EditText) editor.findViewById(R.id.et_edit_text);
        assertEquals("海岸置业", name.getText().toString());

        name.setText("");
        editor.findViewById(R.id.tv_save).performClick();
        assertEquals("公司名称不可为空", ShadowToast.getTextOfLatestToast());
        // The empty name was refused before any request was made, so the editor stays open.
        assertFalse(editor.isFinishing());

        name.setText("海岸置业集团");
        editor.findViewById(R.id.tv_save).performClick();
        // Saving is asynchronous; the editor finishes once the server accepts the name.
        BackendSession.idleUntil(editor::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(editor).getResultCode());
        // The store's company created by the caller now holds the new name.
        assertEquals("海岸置业集团", server.store.find("competitors", "creator_id", "1000000000001001").get("company_name").getAsString());
    }
}
