package com.cydetec.anchang.activity.project;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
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

import backend.BackendServer;

/** 项目 tab: the staff member's projects are listed; a tapped one opens its detail with the latest news counted. */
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
    }
}
