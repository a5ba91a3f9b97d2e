package com.cydetec.anchang.activity.takelook;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.cydetec.anchang.activity.BackendSession;
import com.cydetec.anchang.entity.ConsultantListEntity;
import com.cydetec.anchang.entity.ImageUrl;
import com.cydetec.anchang.entity.VisitEntry;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import backend.BackendServer;

/** Entering a visit (VisitEntryPresenter): a valid report gets a visit waiting for audit; four photos are refused. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class VisitEntryJobTest {

    private BackendServer server;
    private String outcome;

    @Before
    public void start() throws Exception {
        server = BackendSession.start("1000000000001001");
    }

    @After
    public void stop() {
        server.stop();
    }

    private final VisitActivityContract.View view = new VisitActivityContract.View() {
        public void setPresenter(VisitActivityContract.Presenter presenter) { }
        public void show() { }
        public void dismiss() { }
        public void error(String msg) { outcome = "error " + msg; }
        public void exit() { outcome = "exit"; }
        public void getVisitListFailure() { }
        public void showToast(String text) { }
        public void getConsultantListSuccess(ConsultantListEntity entity, String visitId) { }
        public void getConsultantListFailure() { }
        public void getUpdateConsultantSuccess(String visitId, String consultantId) { }
        public void getUpdateConsultantFailure() { }
        public void updateVisitEntrySuccess(String successInfo) { outcome = "entered"; }
        public void updateVisitEntryFailure() { }
        public void updateLoadImageSuccess(String imgUrl, String localUrl, int position) { }
        public void updateLoadImageFailure() { }
        public void updateLoadMultipleImageSuccess(String imgUrl, String localUrl, int position, boolean isUpdate) { }
        public void updateLoadMultipleImageFailure() { }
    };

    private VisitEntry entry(int photos) {
        VisitEntry entry = new VisitEntry();
        entry.setProjectId("1");
        entry.setRegister_id("9002");
        entry.setVisitTime("2026-12-15 10:00");
        entry.setContent("看了两套样板间");
        List<ImageUrl> urls = new ArrayList<>();
        for (int i = 0; i < photos; i++) {
            ImageUrl url = new ImageUrl();
            url.setUrl(server.baseUrl() + "uploads/p" + i + ".jpg");
            urls.add(url);
        }
        entry.setAttachmentIds(urls);
        return entry;
    }

    @Test
    public void aVisitIsEnteredForAValidReportAndFourPhotosAreRefused() throws Exception {
        VisitEntryPresenter presenter = new VisitEntryPresenter(view);
        int before = server.store.list("visits").size();
        presenter.updateVisitEntry(entry(4));
        BackendSession.idleUntil(() -> outcome != null);
        assertEquals("error 最多上传3张照片", outcome);
        assertEquals(before, server.store.list("visits").size());

        outcome = null;
        presenter.updateVisitEntry(entry(3));
        BackendSession.idleUntil(() -> outcome != null);
        assertEquals("entered", outcome);
        JsonObject visit = server.store.list("visits").get(before);
        assertEquals("9002", visit.get("register_id").getAsString());
        assertEquals("1", visit.get("audit_status").getAsString());
        assertEquals("看了两套样板间", visit.get("remark").getAsString());
    }
}
