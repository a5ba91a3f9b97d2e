package com.cydetec.anchang.activity.project.projectMarketingControl;

import android.app.Application;

import com.cydetec.anchang.activity.BackendSession;
import com.cydetec.anchang.entity.ProjectMarketingControlGet;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** 项目销控: the sales-control presenter saves a project's buildings and reads them back; another one's project is refused. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ProjectSalesControlJobTest {
    private BackendServer server;

    @Before
    public void logIn() throws IOException {
        server = BackendSession.start("1001");
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void savedBuildingsAreReadBackAndForeignProjectFails() throws InterruptedException {
        Map<String, Object> building = new HashMap<>();
        building.put("id", "7");
        building.put("name", "7号楼");
        building.put("checked", true);
        View view = new View();
        ProjectMarketingControlPresenter presenter = new ProjectMarketingControlPresenter(view);
        presenter.postMktCtrlData("2", 1, "在售", Collections.singletonList(building), new ArrayList<>(), "", 0, "", "", "", 0);
        BackendSession.idleUntil(() -> view.posted != null || view.error != null);
        assertEquals(Boolean.TRUE, view.posted);

        presenter.getMktCtrlData("2");
        BackendSession.idleUntil(() -> view.data != null || view.error != null);
        assertNull(view.error);
        List<ProjectMarketingControlGet.DataBean.BuildingsBean> buildings = view.data.getBuildings();
        assertEquals(1, buildings.size());
        assertEquals("7号楼", buildings.get(0).getName());

        View other = new View();
        new ProjectMarketingControlPresenter(other).getMktCtrlData("4");
        BackendSession.idleUntil(() -> other.data != null || other.error != null);
        assertTrue(String.valueOf(other.error), other.error != null && other.error.contains("project_id=4"));
    }

    private static class View implements ProjectMarketingControlContract.View {
        ProjectMarketingControlGet.DataBean data;
        Boolean posted;
        String error;

        @Override
        public void getMktCtrlDataSuccess(ProjectMarketingControlGet.DataBean data) {
            this.data = data;
        }

        @Override
        public void postMktCtrlDataSuccess() {
            posted = true;
        }

        @Override
        public void postMktCtrlDataFail() {
            posted = false;
        }

        @Override
        public void setPresenter(ProjectMarketingControlContract.Presenter presenter) {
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
