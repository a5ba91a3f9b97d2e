/*
 * Drives the daily report screen against a server replacement that stores reports in its dailies
 * list. The stored report's id arrives as the id extra, and the screen loads it through
 * DailyDetailViewModel. The tests wait on that view model's mDailyDetail and on the submit row's
 * visibility before acting. A blank intent opens a new report, whose submit is refused without a
 * project. Drafts by the session's agent are editable: back opens a sheet whose 删除草稿 removes the
 * draft. Changing the focus answer and submitting also updates the stored report.
 */
package com.cydetec.anchang.activity.daily.detail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.arch.lifecycle.ViewModelProviders;
import android.content.Intent;
import android.view.View;
import android.widget.RadioButton;

import com.cydetec.anchang.R;
import com.cydetec.anchang.activity.BackendSession;
import com.google.gson.JsonArray;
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
 * 日报 on its screen (DailyDetailActivity): a new report without a project is not sent; the writer's own draft
 * opens for editing, and 删除草稿 in the sheet that back brings up deletes it and closes the screen with RESULT_OK;
 * a draft answered 否 to 当日是否聚焦专场 shows that answer, and once 是 is ticked on the screen the report is submitted.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DailyDetailScreenTest {

    private BackendServer server;

    @Before
    public void start() throws Exception {
        server = BackendSession.start("1000000000001001");
        // Analytics is started against the same server, in addition to the session opened above.
        BackendSession.startAnalytics(server);
    }

    @After
    public void stop() {
        server.stop();
    }

    @Test
    public void aReportWithoutProjectStaysAndAnOwnDraftIsDeleted() throws Exception {
        // An intent without an id opens the screen for a new report, which has no project yet.
        DailyDetailActivity blank = Robolectric.buildActivity(DailyDetailActivity.class, new Intent()).setup().get();
        blank.findViewById(R.id.ll_tv_submit).performClick();
        assertEquals("项目名称未填写，请填写后提交", ShadowToast.getTextOfLatestToast());
        // The refusal keeps the screen open; nothing is sent.
        assertFalse(blank.isFinishing());

        JsonObject draft = new JsonObject();
        draft.addProperty("project_id", "1");
        // The operator is the agent the session was started with, which makes this the writer's
        // own draft; is_draft 1 marks a draft in these tests.
        draft.addProperty("operator_id", "1000000000001001");
        draft.addProperty("operator_name", "张伟");
        draft.addProperty("daily_title", "滨江花园 2026-12-14 日报");
        draft.addProperty("daily_date", "2026-12-14");
        draft.addProperty("visit_count", "5");
        draft.addProperty("is_draft", 1);
        draft.addProperty("ctime", "2026-12-14 20:00:00");
        // store.add returns the stored object with the generated daily_id, which the screen
        // receives as its id extra.
        String id = server.store.add("dailies", "daily_id", draft).get("daily_id").getAsString();

        DailyDetailActivity screen = Robolectric.buildActivity(DailyDetailActivity.class, new Intent().putExtra("id", id)).setup().get();
        View submit = screen.findViewById(R.id.ll_tv_submit);
        DailyDetailViewModel model = ViewModelProviders.of(screen).get(DailyDetailViewModel.class);
        // Both conditions are awaited: the submit row is visible for this draft but hidden for a
        // submitted report, as the next test shows.
        BackendSession.idleUntil(() -> model.mDailyDetail.getValue() != null && submit.getVisibility() == View.VISIBLE);
        // For an own draft, back opens the dw_dialog sheet with the modify layout shown and the
        // save layout gone.
        screen.onBackPressed();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.dw_dialog).getVisibility());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.ll_modify_layout).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.ll_save_layout).getVisibility());

        screen.findViewById(R.id.tv_del_draft).performClick();
        BackendSession.idleUntil(screen::isFinishing);
        assertTrue(screen.isFinishing());
        // Deleting closes the screen with RESULT_OK and empties the server's dailies list.
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        assertTrue(server.store.list("dailies").isEmpty());
    }

    @Test
    public void aSubmittedReportWithoutCompetitorsOffersNoAdd() throws Exception {
        JsonObject sent = new JsonObject();
        sent.addProperty("project_id", "1");
        sent.addProperty("operator_id", "1000000000001001");
        sent.addProperty("daily_date", "2026-12-14");
        // is_draft 2 is the value a submitted report has in these tests, as the last test's
        // assertion shows.
        sent.addProperty("is_draft", 2);
        String id = server.store.add("dailies", "daily_id", sent).get("daily_id").getAsString();

        DailyDetailActivity screen = Robolectric.buildActivity(DailyDetailActivity.class, new Intent().putExtra("id", id)).setup().get();
        DailyDetailViewModel model = ViewModelProviders.of(screen).get(DailyDetailViewModel.class);
        BackendSession.idleUntil(() -> model.mDailyDetail.getValue() != null);
        assertEquals(View.GONE, screen.findViewById(R.id.ll_tv_submit).getVisibility());
        // For a submitted report without competitors, the submit row is gone and the competitor
        // add view takes no clicks.
        assertFalse(screen.findViewById(R.id.tv_competitor_add).isClickable());
    }

    @Test
    public void theFocusAnswerIsChangedOnTheScreenAndTheReportGoesOut() throws Exception {
        JsonObject competitor = new JsonObject();
        competitor.addProperty("company_name", "海岸置业");
        competitor.addProperty("visit_count", "2");
        JsonArray competitors = new JsonArray();
        competitors.add(competitor);
        JsonObject draft = new JsonObject();
        draft.addProperty("project_id", "1");
        draft.addProperty("operator_id", "1000000000001001");
        draft.addProperty("daily_date", "2026-12-14");
        draft.addProperty("project_policy", "首付分期");
        draft.addProperty("left_count", "12");
        draft.add("competition_info", competitors);
        draft.addProperty("order_money", "300");
        // The test expects is_focus 2 to show as rb_no checked, and 1 to be stored once 是 is
        // ticked.
        draft.addProperty("is_focus", 2);
        draft.addProperty("is_draft", 1);
        String id = server.store.add("dailies", "daily_id", draft).get("daily_id").getAsString();

        DailyDetailActivity screen = Robolectric.buildActivity(DailyDetailActivity.class, new Intent().putExtra("id", id)).setup().get();
        View submit = screen.findViewById(R.id.ll_tv_submit);
        DailyDetailViewModel model = ViewModelProviders.of(screen).get(DailyDetailViewModel.class);
        BackendSession.idleUntil(() -> model.mDailyDetail.getValue() != null && submit.getVisibility() == View.VISIBLE);
        RadioButton yes = screen.findViewById(R.id.rb_yes);
        assertTrue(((RadioButton) screen.findViewById(R.id.rb_no)).isChecked());
        // The decor view is measured at 480 by 800 so the 是 button gets a real measured size; a
        // button that is gone measures zero.
        screen.getWindow().getDecorView().measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        assertEquals("是", yes.getText().toString());
        assertTrue(yes.getMeasuredHeight() > 0);
        yes.performClick();
        // Submitting after the change updates the same stored report, so get(0) below is that
        // report with is_draft now 2.
        submit.performClick();
        BackendSession.idleUntil(screen::isFinishing);
        assertTrue(screen.isFinishing());
        JsonObject sent = server.store.list("dailies").get(0);
        assertEquals(1, sent.get("is_focus").getAsInt());
        assertEquals(2, sent.get("is_draft").getAsInt());
    }
}
