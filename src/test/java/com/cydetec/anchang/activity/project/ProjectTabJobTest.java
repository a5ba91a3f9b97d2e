package com.cydetec.anchang.activity.project;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.widget.GridView;
import android.widget.TextView;

import com.cydetec.anchang.R;
import com.cydetec.anchang.activity.BackendSession;
import com.cyrivia.support.recycleview.PullRefreshRecyclerWidget;
import com.google.gson.JsonObject;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import backend.BackendServer;

/**
 * 项目 tab: the staff member's projects are listed; a tapped one opens its detail with its followers, dates and the
 * latest news counted, and
 * its 楼栋统计 the project's counts of today and of the cooperation period.
 */
@RunWith(RobolectricTestRunner.class)
public class ProjectTabJobTest {
    private BackendServer server;

    @Before
    public void logIn() throws Exception {
        // BaseActivity posts on EventBus: a fresh default bus each test.
        Field defaultBus = EventBus.class.getDeclaredField("defaultInstance");
        defaultBus.setAccessible(true);
        defaultBus.set(null, null);
        server = BackendSession.start("1000000000001001");
        JsonObject news = new JsonObject();
        news.addProperty("project_id", "1");
        news.addProperty("title", "样板间开放");
        news.addProperty("ctime", "2026-12-10 10:00:00");
        server.store.add("project_events", "id", news);
        // Today: a valid report that reached subscription, one waiting for audit, a visit; the period runs on.
        String today = LocalDate.now() + " 09:00";
        for (String status : new String[]{"subscribed", "pendding"}) {
            JsonObject register = new JsonObject();
            register.addProperty("project_id", "1");
            register.addProperty("status", status);
            register.addProperty("reg_ctime", today);
            server.store.add("registers", "register_id", register);
        }
        JsonObject visit = new JsonObject();
        visit.addProperty("project_id", "1");
        visit.addProperty("visit_time", today);
        server.store.add("visits", "id", visit);
        server.store.get("projects", "id", "1").addProperty("cooperation_end", "2099-12-31");
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void tappedProjectOpensItsDetail() throws InterruptedException {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        ProjectFragment2 tab = new ProjectFragment2();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
        RecyclerView list = ((PullRefreshRecyclerWidget) tab.getView().findViewById(R.id.pull_refresh_view)).getRecyclerView();
        BackendSession.idleUntil(() -> list.findViewHolderForAdapterPosition(2) != null);
        assertEquals("滨江花园", ((TextView) list.findViewHolderForAdapterPosition(0).itemView
                .findViewById(R.id.tv_fragment_project_name)).getText().toString());

        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent detailIntent = shadowOf(host).getNextStartedActivity();
        assertEquals("1", detailIntent.getStringExtra("projectId"));
        ProjectDetailActivity detail = Robolectric.buildActivity(ProjectDetailActivity.class, detailIntent).setup().get();
        TextView name = detail.findViewById(R.id.tv_activity_project_name);
        BackendSession.idleUntil(() -> name.getText().length() > 0);
        assertEquals("[浦东]滨江花园", name.getText().toString());
        assertEquals("(1)", ((TextView) detail.findViewById(R.id.tv_activity_project_news_title_count)).getText().toString());
        assertEquals("128人已关注", ((TextView) detail.findViewById(R.id.tv_activity_project_is_top2)).getText().toString());
        assertEquals("交房时间:2027-06-30    开盘时间:2026-03-18",
                ((TextView) detail.findViewById(R.id.tv_activity_project_cooperation_time)).getText().toString());

        detail.findViewById(R.id.layout_activity_project_count).performClick();
        ProjectCountActivity count = Robolectric.buildActivity(ProjectCountActivity.class, shadowOf(detail).getNextStartedActivity()).setup().get();
        assertEquals("代理期限:2026-01-01-2099-12-31", ((TextView) count.findViewById(R.id.tv_activity_project_count_time)).getText().toString());
        // 有效报备, 带看, 排卡, 团购, 认购, 网签, then the four cancellations
        assertEquals(Arrays.asList("1", "1", "0", "0", "1", "0", "0", "0", "0", "0"), counts(count.findViewById(R.id.gv_activity_project_count)));
        // the period adds data.json's valid report and two visits of 滨江花园
        assertEquals(Arrays.asList("2", "3", "0", "0", "1", "0", "0", "0", "0", "0"), counts(count.findViewById(R.id.gv_activity_project_count3)));
    }

    /** The numbers of a 楼栋统计 grid, row by row. */
    private static List<String> counts(GridView grid) {
        List<String> counts = new ArrayList<>();
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            counts.add(((TextView) grid.getAdapter().getView(i, null, grid).findViewById(R.id.tv_project_count_item_num)).getText().toString());
        }
        return counts;
    }
}
