/*
 * Checks the sales-office position screen, opened the way a web page opens it: through a router
 * link carrying project names and a latitude and longitude. Setup starts a session against the
 * back-end replacement and points analytics at the same server. It also calls Router.init before
 * any link is navigated. One test confirms the upload and reads the stored coordinates back from
 * the projects store. The other leaves the screen while the upload is pending and checks that the
 * loading dialog is closed. open() returns only once the screen holds a position, so both tests
 * can press upload straight away.
 */
package com.cydetec.anchang.activity.location;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;

import com.cydetec.anchang.R;
import com.cydetec.anchang.activity.BackendSession;
import com.cydetec.router2.Router;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.BackendServer;

/**
 * 校准售楼处经纬度 (LocationAlignActivity, reached through its route lianjialinkac://location/align): the map opens
 * on the passed position; 确认 uploads it for the project and the screen closes. Needs only the Kotlin build, not
 * the app's core: it moves to src/test as soon as LocationAlignActivity.kt compiles.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LocationAlignScreenTest {
    private BackendServer server;

    @Before
    public void start() throws Exception {
        server = BackendSession.start("1000000000001001");
        BackendSession.startAnalytics(server);
        // open() asserts that navigate succeeds for the link, so the routes are set up here before
        // any test runs.
        Router.init("com.cydetec.anchang", "");
    }

    @After
    public void stop() {
        server.stop();
    }

    @Test
    public void thePassedPositionIsUploadedForTheProject() throws Exception {
        LocationAlignActivity activity = open().get();

        activity.findViewById(R.id.tv_upload).performClick();
        // The upload button first shows a confirmation dialog, and its btn_sure starts the
        // request.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_sure).performClick();
        // The screen finishes itself after the upload answers, so waiting for isFinishing also
        // waits for the server's write.
        BackendSession.idleUntil(activity::isFinishing);
        assertEquals("上传成功", ShadowToast.getTextOfLatestToast());
        JsonObject project = server.store.find("projects", "id", "1");
        // The link carries lnt=121.499763 and lat=31.239703. The stored longitude and latitude
        // must match them to within 1e-9, which would fail if the two were swapped.
        assertEquals(121.499763, project.get("longitude").getAsDouble(), 1e-9);
        assertEquals(31.239703, project.get("latitude").getAsDouble(), 1e-9);
    }

    @Test
    public void leavingWhileUploadingClosesTheLoading() throws Exception {
        ActivityController<LocationAlignActivity> screen = open();

        screen.get().findViewById(R.id.tv_upload).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_sure).performClick();
        // Read before the server has answered, the latest dialog is the loading one shown for the
        // upload.
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading.isShowing());
        // finish followed by pause, stop and destroy acts out leaving the screen mid-request; by
        // destroy the loading dialog must no longer be showing.
        screen.get().finish();
        screen.pause().stop().destroy();
        assertFalse(loading.isShowing());
    }

    /** Opens the screen through its route, as a web page does, and waits for the passed position. */
    private static ActivityController<LocationAlignActivity> open() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // navigate returning true means the link matched the route; the position keys are lat and
        // lnt as written here.
        assertTrue(Router.create("lianjialinkac://location/align?project_name=滨江花园&c_project_name=滨江花园"
                + "&lat=31.239703&lnt=121.499763").navigate(app));
        // The router starts the screen from the application, so the intent is read from the
        // application's shadow.
        Intent open = shadowOf(app).getNextStartedActivity();
        ActivityController<LocationAlignActivity> screen = Robolectric.buildActivity(LocationAlignActivity.class, open).setup();
        // The position is set after setup, so the wait ends once getLatLng is non-null.
        BackendSession.idleUntil(() -> screen.get().getLatLng() != null);
        return screen;
    }
}
