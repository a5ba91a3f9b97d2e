package com.cydetec.anchang.activity.location;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.cydetec.anchang.RequestApi;
import com.cydetec.anchang.activity.BackendSession;
import com.torneza.newlink.httpservice.model.Result;
import com.torneza.newlink.httpservice.network.AbsCallback;
import com.torneza.newlink.libbase.net.server.NewApiClient;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import backend.BackendServer;

/**
 * 校准售楼处经纬度, the route's rules (LocationAlignScreenTest drives the upload itself): through the call that
 * LocationAlignActivity sends (RequestApi.alignLocation), a project that is not the caller's and a position off the
 * globe are refused, with the server's reason in the answer, and nothing moves.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LocationAlignRouteTest {

    private BackendServer server;

    /** What the screen's callback was handed. */
    static class Upload extends AbsCallback<Result> {
        boolean done;
        Result result;
        String error;

        @Override
        public void onResponse(Result entity) {
            result = entity;
            done = true;
        }

        @Override
        public void onError(String errorMsg, Throwable throwable) {
            error = errorMsg;
            done = true;
        }
    }

    @Before
    public void start() throws Exception {
        server = BackendSession.start("1000000000001001");
    }

    @After
    public void stop() {
        server.stop();
    }

    private Upload upload(double longitude, double latitude, String projectName) throws InterruptedException {
        Upload upload = new Upload();
        NewApiClient.create(RequestApi.class).alignLocation(longitude, latitude, projectName).enqueue(upload);
        BackendSession.idleUntil(() -> upload.done);
        return upload;
    }

    @Test
    public void anotherStaffMembersProjectAndAnImpossiblePositionAreRefused() throws Exception {
        Upload other = upload(113.3, 23.1, "珠江壹号");
        assertFalse(other.result.isSuccess());
        assertTrue(other.result.error.startsWith("记录不存在"));
        assertFalse(server.store.find("projects", "id", "4").has("longitude"));

        Upload impossible = upload(181.0, 31.2, "滨江花园");
        assertFalse(impossible.result.isSuccess());
        assertEquals("经纬度无效", impossible.result.error);
        assertFalse(server.store.find("projects", "id", "1").has("longitude"));
    }
}
