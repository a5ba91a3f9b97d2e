/*
 * Exercises the project tab and the project detail screen against the logged-in back end. Before
 * each test the back end gets a news item, two of today's registrations, one of today's visits and
 * a cooperation end far ahead. One test walks from the project list to the detail and its count
 * screen, checking the shown text and the counts for today and for the whole period. Another
 * checks that every detail entry is visible, labelled and opens its activity, and the last writes
 * selling points and reads them back from the store and the screens. A fixed 480x800 dp mdpi
 * screen gives views real sizes and positions, which the layout assertions rely on.
 */
package com.cydetec.anchang.activity.project;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.cydetec.anchang.R;
import com.cydetec.anchang.activity.BackendSession;
import com.cydetec.anchang.activity.browser.BrowserActivity;
import com.cydetec.anchang.activity.project.projectData.ProjectDataStatisticsActivity;
import com.cydetec.anchang.activity.project.projectInfoUpdate.ProjectInfoUpdateActivity;
import com.cydetec.anchang.activity.project.projectMarketingControl.ProjectMarketingControlActivity;
import com.cydetec.anchang.activity.project.projectMarketingDataBase.ProjectMarketingDatabaseActivity;
import com.cydetec.anchang.activity.project.projectNews.ProjectNewsEditActivity;
import com.cydetec.anchang.activity.project.projectNews.ProjectNewsListActivity;
import com.cydetec.anchang.activity.project.projectPreferntial.ProjectPreferentialActivity;
import com.cyrivia.support.recycleview.PullRefreshRecyclerWidget;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import backend.BackendServer;

/**
 * 项目 tab: its title bar's 数据统计 opens the statistics; the staff member's projects are listed; a tapped one opens its detail with its followers, dates and the
 * latest news counted, and its 楼栋统计 the project's counts of today and of the cooperation period; each entry of the
 * detail is laid out with its label and opens its screen.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h800dp-mdpi")
public class ProjectTabJobTest {
    private BackendServer server;

    @Before
    public void logIn() throws Exception {
        // BaseActivity posts on EventBus: a fresh default bus each test.
        Field defaultBus = EventBus.class.getDeclaredField("defaultInstance");
        defaultBus.setAccessible(true);
        defaultBus.set(null, null);
        server = BackendSession.start("1000000000001001");
        // One news item for project 1; it shows as the detail's news count (1).
        JsonObject news = new JsonObject();
        news.addProperty("project_id", "1");
        news.addProperty("title", "样板间开放");
        news.addProperty("ctime", "2026-12-10 10:00:00");
        server.store.add("project_events", "id", news);
        // Today: a valid report that reached subscription, one waiting for audit, a visit; the period runs on.
        String today = LocalDate.now() + " 09:00";
        // Two registrations, subscribed and pendding; the expected today grid counts only one
        // 有效报备.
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
        // Moving cooperation_end far ahead keeps today inside the period, and it shows as the end
        // of the 代理期限 text.
        server.store.get("projects", "id", "1").addProperty("cooperation_end", "2099-12-31");
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void tappedProjectOpensItsDetail() throws InterruptedException {
        // A bare FragmentActivity hosts the tab; commitNow attaches it before its views are read.
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        ProjectFragment2 tab = new ProjectFragment2();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
        RecyclerView list = ((PullRefreshRecyclerWidget) tab.getView().findViewById(R.id.pull_refresh_view)).getRecyclerView();
        // A holder at position 2 means the third project row has been laid out.
        BackendSession.idleUntil(() -> list.findViewHolderForAdapterPosition(2) != null);
        // all three rows are on screen, one under another
        assertTrue(list.findViewHolderForAdapterPosition(2).itemView.getTop() > list.findViewHolderForAdapterPosition(1).itemView.getBottom() - 1);
        assertTrue(list.findViewHolderForAdapterPosition(2).itemView.getBottom() <= list.getHeight());
        assertEquals("滨江花园", ((TextView) list.findViewHolderForAdapterPosition(0).itemView
                .findViewById(R.id.tv_fragment_project_name)).getText().toString());

        // the tab's title bar shows 数据统计, which opens the statistics
        ArrayList<View> statistics = new ArrayList<>();
        // findViewsWithText finds the entry by its visible text; isShown then checks that it and
        // all its parents are visible.
        tab.getView().findViewsWithText(statistics, "数据统计", View.FIND_VIEWS_WITH_TEXT);
        assertTrue(statistics.get(0).isShown());
        statistics.get(0).performClick();
        assertEquals(ProjectDataStatisticsActivity.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());

        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent detailIntent = shadowOf(host).getNextStartedActivity();
        assertEquals("1", detailIntent.getStringExtra("projectId"));
        // The detail is built from the intent the row click started, so it receives that intent's
        // projectId 1.
        ProjectDetailActivity detail = Robolectric.buildActivity(ProjectDetailActivity.class, detailIntent).setup().get();
        TextView name = detail.findViewById(R.id.tv_activity_project_name);
        // The name fills in once the detail has loaded, with the district in brackets before it.
        BackendSession.idleUntil(() -> name.getText().length() > 0);
        assertEquals("[浦东]滨江花园", name.getText().toString());
        assertEquals("(1)", ((TextView) detail.findViewById(R.id.tv_activity_project_news_title_count)).getText().toString());
        assertEquals("128人已关注", ((TextView) detail.findViewById(R.id.tv_activity_project_is_top2)).getText().toString());
        assertEquals("交房时间:2027-06-30    开盘时间:2026-03-18",
                ((TextView) detail.findViewById(R.id.tv_activity_project_cooperation_time)).getText().toString());

        detail.findViewById(R.id.layout_activity_project_count).performClick();
        // The count screen is built from the intent the detail started.
        ProjectCountActivity count = Robolectric.buildActivity(ProjectCountActivity.class, shadowOf(detail).getNextStartedActivity()).setup().get();
        assertEquals("代理期限:2026-01-01-2099-12-31", ((TextView) count.findViewById(R.id.tv_activity_project_count_time)).getText().toString());
        // 有效报备, 带看, 排卡, 团购, 认购, 网签, then the four cancellations
        assertEquals(Arrays.asList("1", "1", "0", "0", "1", "0", "0", "0", "0", "0"), counts(count.findViewById(R.id.gv_activity_project_count)));
        // the period adds data.json's valid report and two visits of 滨江花园
        assertEquals(Arrays.asList("2", "3", "0", "0", "1", "0", "0", "0", "0", "0"), counts(count.findViewById(R.id.gv_activity_project_count3)));
    }

    @Test
    public void everyHubEntryIsLabelledAndOpensItsScreen() throws InterruptedException {
        // Before the detail is built, project 1 gets a slogan, the has_eyes flag with a URL on the
        // test server, and a special-price house.
        JsonObject project = server.store.get("projects", "id", "1");
        project.addProperty("slogan", "地铁口现房");
        project.addProperty("has_eyes", "1");
        project.addProperty("eyes_url", server.baseUrl() + "eyes");
        JsonObject house = new JsonObject();
        house.addProperty("project_id", "1");
        house.addProperty("cms_status", "0");
        house.addProperty("building_name", "3号楼");
        house.addProperty("unit_name", "1单元");
        house.addProperty("house_name", "1201");
        house.addProperty("original_price", "500");
        house.addProperty("now_price", "450");
        server.store.add("special_houses", "special_id", house);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ProjectDetailActivity.class)
                .putExtra("projectId", "1").putExtra("projectName", "滨江花园");
        ProjectDetailActivity detail = Robolectric.buildActivity(ProjectDetailActivity.class, intent).setup().get();
        TextView name = detail.findViewById(R.id.tv_activity_project_name);
        // Waiting also for a nonzero height means the detail has been laid out, which the size
        // checks below need.
        BackendSession.idleUntil(() -> name.getText().length() > 0 && name.getHeight() > 0);

        // Each entry holds a view id, the text its subtree must start with, and the activity its
        // click must start; a count can be part of the label, as in 项目资料库(0).
        Object[][] entries = {
                {R.id.btn_more_1, "信息更新", ProjectInfoUpdateActivity.class},
                {R.id.tv_activity_project_edit_control_market, "项目销控", ProjectMarketingControlActivity.class},
                {R.id.tv_activity_project_edit_preferential, "项目优惠", ProjectPreferentialActivity.class},
                {R.id.btn_sell_add, "写卖点", ProjectSellActivity.class},
                {R.id.btn_special_price_room, "添加特价房", ProjectHouseEditActivity.class},
                {R.id.btn_news_add, "添加动态", ProjectNewsEditActivity.class},
                {R.id.layout_activity_project_file, "项目资料库(0)", ProjectMarketingDatabaseActivity.class},
                {R.id.layout_activity_project_count, "楼栋统计", ProjectCountActivity.class},
                {R.id.rl_kongkan_manager, "空看管理", BrowserActivity.class},
                {R.id.layout_activity_project_tianyan, "天眼", BrowserActivity.class},
                {R.id.layout_activity_project_5_layout, "项目规则", ProjectRuleActivity.class},
                {R.id.layout_activity_project_7_layout, "项目卖点", ProjectSellDefaultActivity.class},
                {R.id.layout_activity_project_news_title, "项目动态", ProjectNewsListActivity.class},
                {R.id.layout_activity_project_4, "特价房", ProjectHouseListActivity.class},
        };
        // getNextStartedActivity takes each intent off the queue, so every round sees only the one
        // its own click started.
        for (Object[] entry : entries) {
            View view = detail.findViewById((Integer) entry[0]);
            assertTrue(entry[1] + " shown", view.isShown() && view.getHeight() > 0 && view.getWidth() > 0);
            assertTrue(entry[1] + " labelled", texts(view).startsWith((String) entry[1]));
            view.performClick();
            Intent started = shadowOf(detail).getNextStartedActivity();
            assertEquals(((Class<?>) entry[2]).getName(), started.getComponent().getClassName());
            // asSubclass narrows Class<?> to an Activity class for buildActivity; the screen is
            // built from the started intent and must lay out with a nonzero height.
            Activity screen = Robolectric.buildActivity(((Class<?>) entry[2]).asSubclass(Activity.class), started).setup().get();
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue(entry[1] + " opens its screen", screen.getWindow().getDecorView().getHeight() > 0);
        }
    }

    @Test
    public void writtenSellingPointsAreSavedAndShownUnderTheirRow() throws InterruptedException {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ProjectDetailActivity.class).putExtra("projectId", "1");
        ProjectDetailActivity detail = Robolectric.buildActivity(ProjectDetailActivity.class, intent).setup().get();
        BackendSession.idleUntil(() -> ((TextView) detail.findViewById(R.id.tv_activity_project_name)).getText().length() > 0);
        // 写卖点 starts ProjectSellActivity, which is built from that intent.
        detail.findViewById(R.id.btn_sell_add).performClick();
        ProjectSellActivity sell = Robolectric.buildActivity(ProjectSellActivity.class, shadowOf(detail).getNextStartedActivity()).setup().get();
        RecyclerView policies = sell.findViewById(R.id.rv_incentive_policy);
        // One policy row is expected when the screen first loads.
        BackendSession.idleUntil(() -> policies.getChildCount() == 1);
        // The first 激励政策 offers the shipped company categories, all ticked: 分销渠道 is unticked.
        View policy = policies.getChildAt(0);
        RecyclerView categories = policy.findViewById(R.id.rv_channel);
        // Index 2 of the category list is 分销渠道; clicking it unticks it.
        assertEquals("分销渠道", ((TextView) categories.getChildAt(2)).getText().toString());
        categories.getChildAt(2).performClick();
        ((EditText) policy.findViewById(R.id.et_sell_stimulate)).setText("成交奖励一万元");
        ((EditText) sell.findViewById(R.id.et_sell_slogan)).setText("地铁口现房");
        sell.findViewById(R.id.btn_sell_confirm).performClick();
        // Confirm saves and finishes the screen, so idleUntil waits for isFinishing.
        BackendSession.idleUntil(sell::isFinishing);

        // The stored stimulate field is itself a JSON string: it is parsed, and its first policy
        // is read.
        JsonObject stimulation = JsonParser.parseString(server.store.list("project_sells").get(0).get("stimulate").getAsString())
                .getAsJsonArray().get(0).getAsJsonObject();
        assertEquals("成交奖励一万元", stimulation.get("text").getAsString());
        // With the third category unticked, the saved platform array must be [1,2].
        assertEquals("[1,2]", stimulation.get("platform").toString());
        // A new detail built from the same intent must show what was saved.
        ProjectDetailActivity again = Robolectric.buildActivity(ProjectDetailActivity.class, intent).setup().get();
        TextView slogan = again.findViewById(R.id.tv_activity_project_detail_slogan);
        BackendSession.idleUntil(() -> slogan.getText().length() > 0);
        assertEquals("地铁口现房", slogan.getText().toString());
        assertTrue(again.findViewById(R.id.layout_activity_project_7_layout).isShown());
        // 项目卖点 reads the policies as their texts
        again.findViewById(R.id.layout_activity_project_7_layout).performClick();
        ProjectSellDefaultActivity shown = Robolectric.buildActivity(ProjectSellDefaultActivity.class, shadowOf(again).getNextStartedActivity()).setup().get();
        TextView stimulate = shown.findViewById(R.id.et_sell_stimulate);
        BackendSession.idleUntil(() -> stimulate.getText().length() > 0);
        assertEquals("成交奖励一万元", stimulate.getText().toString());
    }

    /** The texts of a view and the views inside it, in order. */
    private static String texts(View view) {
        // A TextView gives its own text, a ViewGroup gives its children's texts joined
        // depth-first, and any other view gives an empty string; a layout holding an icon and the
        // TextView 楼栋统计 yields 楼栋统计.
        if (view instanceof TextView) {
            return ((TextView) view).getText().toString();
        }
        StringBuilder texts = new StringBuilder();
        // The instanceof test in the loop condition makes a view that is not a group skip the
        // loop.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            texts.append(texts(((ViewGroup) view).getChildAt(i)));
        }
        return texts.toString();
    }

    /** The numbers of a 楼栋统计 grid, row by row. */
    private static List<String> counts(GridView grid) {
        // Each cell is created through adapter.getView, so every position is read, whether it is
        // on screen or not.
        List<String> counts = new ArrayList<>();
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            counts.add(((TextView) grid.getAdapter().getView(i, null, grid).findViewById(R.id.tv_project_count_item_num)).getText().toString());
        }
        return counts;
    }
}
