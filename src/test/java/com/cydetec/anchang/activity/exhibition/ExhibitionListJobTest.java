/*
 * Drives ExhibitionListPresenter with a recording implementation of ExhibitionListContract.View
 * against a back end seeded with exhibition visitors. The test opens a session for the caller,
 * closes it, and saves its token as the one requests send. The presenter's list request then meets
 * a token the server no longer accepts. It waits until the view is dismissed, then expects the
 * exit call and no listed visitors.
 */
package com.cydetec.anchang.activity.exhibition;

import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.cydetec.anchang.activity.BackendSession;
import com.google.gson.JsonObject;
import com.torneza.newlink.libcore.config.StoreConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import backend.BackendServer;

/**
 * The exhibition visitor list (展厅消息): ExhibitionListPresenter sends a logged-out caller to the exit path
 * (ExhibitionScreenTest lists the caller's waiting visitors).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ExhibitionListJobTest {

    private BackendServer server;

    /** What the list screen was told. */
    static class ListView implements ExhibitionListContract.View {
        /**
         * getExhibitionListSuccess appends to this list, so results from repeated calls
         * accumulate.
         */
        List<Exhibition.DataBean.ResultsBean> shown = new ArrayList<>();
        /**
         * These flags and the error text only record which callbacks ran; the test reads them
         * after the wait.
         */
        boolean dismissed;
        boolean exited;
        String error;

        @Override
        public void getExhibitionListSuccess(List<Exhibition.DataBean.ResultsBean> results) {
            shown.addAll(results);
        }

        @Override
        public void setPullLoadEnable(boolean enable) {
        }

        @Override
        public void setPresenter(ExhibitionListContract.Presenter presenter) {
        }

        @Override
        public void show() {
        }

        @Override
        public void dismiss() {
            dismissed = true;
        }

        @Override
        public void error(String msg) {
            error = msg;
        }

        @Override
        public void exit() {
            exited = true;
        }
    }

    @Before
    public void start() throws Exception {
        server = BackendSession.start("1000000000001001");
        // Twelve waiting visitors for the caller. The day of month is 10 + i % 10, so i = 10 gives
        // 10 and i = 11 gives 11, and some days repeat.
        for (int i = 1; i <= 12; i++) {
            visitor("1000000000001001", "0", "2026-12-" + (10 + i % 10) + " 10:00");
        }
        // One visitor with status "1" and one for another agent, besides the caller's waiting
        // ones.
        visitor("1000000000001001", "1", "2026-12-01 09:00");
        visitor("1000000000001002", "0", "2026-12-02 09:00");
    }

    @After
    public void stop() {
        server.stop();
    }

    private void visitor(String agentId, String status, String time) {
        JsonObject visitor = new JsonObject();
        visitor.addProperty("agent_id", agentId);
        visitor.addProperty("status", status);
        visitor.addProperty("city_id", "310000");
        visitor.addProperty("customer_name", "访客");
        visitor.addProperty("visit_time", time);
        server.store.add("exhibition_visitors", "customer_id", visitor);
    }

    @Test
    public void aLoggedOutCallerIsSentToTheExitPath() throws Exception {
        // A session opened and then closed yields a token the server has seen but no longer
        // accepts.
        String token = server.store.openSession("1000000000001001");
        server.store.closeSession(token);
        // Saving it through StoreConfig makes it the token the presenter's request carries.
        StoreConfig.saveToken(token);
        ListView view = new ListView();
        new ExhibitionListPresenter(view).getExhibitionList("1000000000001001", null, "张伟", "13800000001");
        // dismiss is the signal that the request has finished, so the flags below are final.
        BackendSession.idleUntil(() -> view.dismissed);

        assertTrue(view.exited);
        // The rejected request listed nothing.
        assertTrue(view.shown.isEmpty());
    }
}
