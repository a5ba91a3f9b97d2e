/*
 * Tests the analytics pipeline end to end against a local HttpServer. recordEvent stores the event
 * in AnalyticsDb, which the test polls because storing may not be immediate, and then runs one
 * upload pass directly through AnalyticsUploader. The server records every body and answers with
 * errno 0, after which the stored event must be gone.
 */
package com.cydetec.sdk.analytics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.cydetec.common.utils.ContextHolder;
import com.cydetec.sdk.analytics.dependency.AnalyticsSdkDependency;
import com.cydetec.sdk.analytics.internal.storage.db.AnalyticsDb;
import com.cydetec.sdk.analytics.internal.upload.AnalyticsUploader;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** A recorded event is stored, batched and posted to the upload server, then leaves the store. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AnalyticsBatchUploadTest {
    private HttpServer server;
    /**
     * Written by the server thread and read by the test thread, hence a thread-safe list.
     */
    private final List<String> bodies = new CopyOnWriteArrayList<>();

    @Before
    public void start() throws Exception {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0);
        server.createContext("/t.gif", exchange -> {
            InputStream in = exchange.getRequestBody();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            // Reads until read returns 0 or -1, so the whole request body ends up in out.
            for (int n; (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
            }
            bodies.add(out.toString("UTF-8"));
            // A JSON answer with errno 0; its fixed length is sent in the headers before the body.
            byte[] ok = "{\"errno\":0}".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, ok.length);
            exchange.getResponseBody().write(ok);
            exchange.close();
        });
        server.start();
        // The context holder is set before AnalyticsSdk.init runs.
        ContextHolder.setAppContext(RuntimeEnvironment.getApplication());
        AnalyticsSdk.init(RuntimeEnvironment.getApplication(), dependency("http://127.0.0.1:" + server.getAddress().getPort() + "/t.gif"),
                null, true);
    }

    @After
    public void stop() {
        server.stop(0);
    }

    @Test
    public void recordedEventIsUploadedInABatchAndRemoved() throws Exception {
        AnalyticsSdk.recordEvent("21001", Collections.singletonMap("project_id", "p7"));
        // Polls up to 200 times at 10 ms, about 2 s in all, until queryEventsSince(0L) returns the
        // stored event.
        for (int i = 0; i < 200 && AnalyticsDb.getInstance().queryEventsSince(0L).isEmpty(); i++) {
            Thread.sleep(10);
        }
        assertEquals(1, AnalyticsDb.getInstance().queryEventsSince(0L).size());

        // Runs the upload on the test thread; the server records the body before it answers, so
        // the body is already in the list when this returns true.
        assertTrue(new AnalyticsUploader().handleActionUploadAnalyticsData());

        assertEquals(1, bodies.size());
        assertTrue(bodies.get(0), bodies.get(0).contains("21001"));
        assertTrue(bodies.get(0), bodies.get(0).contains("p7"));
        // Timestamps from 0 cover every stored event, so a count of zero means the uploaded event
        // was deleted.
        assertEquals(0, AnalyticsDb.getInstance().queryEventsSince(0L).size());
    }

    /**
     * Fixed identity values; only the upload url comes from the running server, so the batch is
     * posted to it.
     */
    private static AnalyticsSdkDependency dependency(String uploadUrl) {
        return new AnalyticsSdkDependency() {
            public boolean isDebug() { return false; }
            public String getProductId() { return "anchang"; }
            public String getCityId() { return "110000"; }
            public String getToken() { return "tok"; }
            public String getChannel() { return "test"; }
            public String getUploadServerType() { return uploadUrl; }
            public String getSsid() { return "s1"; }
            public String getProvince() { return ""; }
            public String getUserAgent() { return "ua"; }
            public String getUcid() { return "u1"; }
            public String getUuid() { return "uuid1"; }
            public String getUdid() { return "udid1"; }
            public double[] getLongitudeAndLatitude() { return new double[0]; }
        };
    }
}
