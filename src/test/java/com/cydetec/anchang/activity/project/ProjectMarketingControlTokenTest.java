/*
 * Checks that a project-marketing-control request sent with a token the replacement server never
 * issued ends in the view's exit call rather than its error call. The test stores the bad token
 * and asks a presenter for project 1's data. It then pumps the main looper until the stub view
 * records either outcome; the test runs under a plain Application.
 */
package com.cydetec.anchang.activity.project;

import android.app.Application;
import android.os.Looper;

import com.cydetec.anchang.api.ApiClientServerTest;
import com.cydetec.anchang.entity.ProjectMarketingControlGet;
import com.torneza.newlink.libcore.config.StoreConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.IOException;

import backend.BackendServer;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A screen's presenter, its ApiClient.newBuild() call and BeanCheckUtil against the back-end replacement:
 * a token the server did not issue ends in the view's exit (back to login).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ProjectMarketingControlTokenTest {
    private BackendServer server;

    @Before
    public void pointAppAtReplacement() throws IOException {
        server = ApiClientServerTest.startReplacement();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void refusedTokenSendsViewToLogin() throws InterruptedException {
        StoreConfig.saveToken("not-issued");
        View view = new View();
        new ProjectMarketingControlPresenter(view).getMktCtrlData("1");
        // At most 1000 rounds of idling plus a 10 ms sleep, about ten seconds; the loop stops
        // early once exit or error has been recorded.
        for (int i = 0; i < 1000 && !view.exited && view.error == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue("error instead: " + view.error, view.exited);
    }

    /**
     * Stub view: only exit and error record anything, and every other callback does nothing.
     */
    private static class View implements ProjectMarketingControlContract.View {
        boolean exited;
        String error;

        @Override
        public void exit() {
            exited = true;
        }

        @Override
        public void error(String msg) {
            // String.valueOf turns a null message into "null", so even a null error stops the loop
            // above.
            error = String.valueOf(msg);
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
        public void getMktCtrlDataSuccess(ProjectMarketingControlGet.DataBean dataBeen) {
        }

        @Override
        public void postMktCtrlDataSuccess() {
        }

        @Override
        public void postMktCtrlDataFail() {
        }
    }
}
