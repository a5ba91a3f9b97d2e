package com.cydetec.anchang.activity.project.projectMarketingDataBase;

import android.app.Application;

import com.cydetec.anchang.activity.BackendSession;
import com.cydetec.anchang.entity.MarketingFileListEntity;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.IOException;
import java.util.List;

import backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** 营销资料库: the marketing database presenter lists a project's files of one type from the replacement. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ProjectMarketingDatabaseJobTest {
    private BackendServer server;

    @Before
    public void logIn() throws IOException {
        server = BackendSession.start("1001");
        file("1", "1", "户型图.pdf");
        file("1", "2", "沙盘.jpg");
        file("4", "2", "别的项目.jpg");
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void listsPicturesOfTheProjectAndRefusesAnotherOnesProject() throws InterruptedException {
        View view = new View();
        new ProjectMarketingDataBasePresenter(view).getMarketingFileList("1", "2");
        BackendSession.idleUntil(() -> view.files != null || view.error != null);
        assertNull(view.error);
        assertEquals(1, view.files.size());
        assertEquals("沙盘.jpg", view.files.get(0).getName());

        View other = new View();
        new ProjectMarketingDataBasePresenter(other).getMarketingFileList("4", "2");
        BackendSession.idleUntil(() -> other.files != null || other.error != null);
        assertNull(other.files);
        assertTrue(other.error, other.error.contains("project_id=4"));
    }

    private void file(String projectId, String type, String name) {
        JsonObject file = new JsonObject();
        file.addProperty("project_id", projectId);
        file.addProperty("file_type", type);
        file.addProperty("name", name);
        file.addProperty("file_url", "uploads/" + name);
        server.store.add("project_files", "id", file);
    }

    private static class View implements ProjectMarketingDataBaseContract.View {
        List<MarketingFileListEntity.FileBean> files;
        String error;

        @Override
        public void getMarketingFileSuccess(List<MarketingFileListEntity.FileBean> data) {
            files = data;
        }

        @Override
        public void setPullLoadEnable(boolean status) {
        }

        @Override
        public void setPresenter(ProjectMarketingDataBaseContract.Presenter presenter) {
        }

        @Override
        public void show() {
        }

        @Override
        public void dismiss() {
        }

        @Override
        public void error(String msg) {
            error = String.valueOf(msg);
        }

        @Override
        public void exit() {
        }
    }
}
