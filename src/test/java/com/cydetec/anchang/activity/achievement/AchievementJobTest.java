package com.cydetec.anchang.activity.achievement;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;

import com.cydetec.anchang.activity.BackendSession;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;

import backend.BackendServer;

/**
 * 我的业绩 through AchievementPresenter: the tab counts, the waiting tab's entries and rejecting one of them,
 * after which its row goes and the counts move; auditing the same entry twice shows the server's reason.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AchievementJobTest {

    private BackendServer server;

    /** What AchievementFragment was told. */
    static class TabView implements AchievementContract.View {
        AchievementStatistics.DataBean counts;
        List<Achievement.DataBean.ResultsBean> entries;
        Integer removed;
        String error;

        @Override
        public void getAchievementStatisticsSuccess(AchievementStatistics.DataBean dataBean) {
            counts = dataBean;
        }

        @Override
        public void getAchievementsSuccess(List<Achievement.DataBean.ResultsBean> resultsBeanList) {
            entries = resultsBeanList;
        }

        @Override
        public void getAchievementsTab4Success(List<AchievementTab4.DataBean.ResultsBean> resultsBeanList) {
        }

        @Override
        public void setPullLoadEnable(boolean enable) {
        }

        @Override
        public void updateposition(int position) {
            removed = position;
        }

        @Override
        public void setPresenter(AchievementContract.Presenter presenter) {
        }

        @Override
        public void show() {
        }

        @Override
        public void dismiss() {
        }

        @Override
        public void error(String msg) {
            error = msg;
        }

        @Override
        public void exit() {
        }
    }

    @Before
    public void start() throws Exception {
        server = BackendSession.start("1001");
        String[] statuses = {"1", "1", "2", "3", "4", "4"};
        for (int i = 0; i < statuses.length; i++) {
            JsonObject entry = new JsonObject();
            entry.addProperty("agent_id", "1001");
            entry.addProperty("status", statuses[i]);
            entry.addProperty("project_name", "滨江花园");
            entry.addProperty("order_time", "2026-0" + (i + 1) + "-01 10:00");
            entry.addProperty("person_commission", "1000");
            server.store.add("performances", "performance_id", entry);
        }
    }

    @After
    public void stop() {
        server.stop();
    }

    @Test
    public void rejectingAWaitingEntryRemovesItsRowAndMovesTheCounts() throws Exception {
        TabView view = new TabView();
        AchievementPresenter presenter = new AchievementPresenter(view);
        presenter.getPerformanceStatistics();
        BackendSession.idleUntil(() -> view.counts != null);
        assertEquals(2, view.counts.getAudit_count());
        assertEquals(1, view.counts.getReject_count());
        assertEquals(1, view.counts.getApprove_count());
        assertEquals(2, view.counts.getAccount_count());

        presenter.getAchievements("1", "1", "10");
        BackendSession.idleUntil(() -> view.entries != null);
        assertEquals(2, view.entries.size());

        String id = view.entries.get(0).getPerformance_id();
        presenter.postPerformanceAudit(id, "2", "4", "客户信息有误", 0);
        BackendSession.idleUntil(() -> view.removed != null);
        assertEquals(Integer.valueOf(0), view.removed);
        assertEquals("客户信息有误", server.store.find("performances", "performance_id", id).get("remark").getAsString());
        view.counts = null;
        presenter.getPerformanceStatistics();
        BackendSession.idleUntil(() -> view.counts != null);
        assertEquals(1, view.counts.getAudit_count());
        assertEquals(2, view.counts.getReject_count());

        view.removed = null;
        presenter.postPerformanceAudit(id, "1", "", "", 0);
        BackendSession.idleUntil(() -> view.error != null);
        assertEquals("该业绩已审核", view.error);
        assertNull(view.removed);
    }
}
