/*
 * Tests the delayed dig upload client against a local JDK HttpServer that records each request's
 * Cookie header and body and can answer 500 a set number of times. Each test posts an event
 * through postInTime, then lets background threads run and advances the Robolectric clock until a
 * body arrives. The failure counter, shared by the handler thread and the test, decides whether an
 * upload fails, so the second test can check that a rejected event is sent again with the next
 * one.
 */
package com.cydetec.common.dig;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.cydetec.common.utils.CommonSdk;
import com.cydetec.common.utils.init.CommonSdkDependencyDefaultImpl;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowSystemClock;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.time.Duration;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/** A dig event is stored, then uploaded to the tracker url after the send delay; a failed upload keeps it for the next try. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DigUploadQueueTest {
    private HttpServer mServer;
    /**
     * Each request shows up here as the Cookie header, a newline, then the decoded body; the
     * blocking queue hands it from the server thread to awaitUpload.
     */
    private final BlockingQueue<String> mBodies = new LinkedBlockingQueue<>();
    /**
     * Count of uploads still to reject; getAndDecrement lets it go below zero, which then means
     * every later request gets 200.
     */
    private final AtomicInteger mFailuresLeft = new AtomicInteger();

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the system pick a free port, read back in client(); a backlog of 0 takes the
        // system default.
        mServer = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0);
        mServer.createContext("/t.gif", exchange -> {
            InputStream in = exchange.getRequestBody();
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int n;
            while ((n = in.read(buf)) != -1) {
                bos.write(buf, 0, n);
            }
            mBodies.add(exchange.getRequestHeaders().getFirst("Cookie") + "\n" + bos.toString("UTF-8"));
            // Example: set to 1, the first request sees 1 and gets 500, the second sees 0 and gets
            // 200.
            int code = mFailuresLeft.getAndDecrement() > 0 ? 500 : 200;
            // A length of -1 sends no response body.
            exchange.sendResponseHeaders(code, -1);
            exchange.close();
        });
        mServer.start();
        CommonSdk.init(RuntimeEnvironment.getApplication(), new CommonSdkDependencyDefaultImpl());
    }

    @After
    public void tearDown() {
        mServer.stop(0);
    }

    private DigDelayedSendApiClient client() {
        final String url = "http://127.0.0.1:" + mServer.getAddress().getPort() + "/t.gif";
        // getServerType returns the complete tracker url, so uploads go to this local server.
        return new DigDelayedSendApiClient(RuntimeEnvironment.getApplication(), null, new DigConfig() {
            @Override
            public String getServerType() {
                return url;
            }

            @Override
            public boolean isPrintLogCat() {
                return false;
            }
        });
    }

    private void post(DigDelayedSendApiClient client, String eventId) {
        Map<String, String> map = new HashMap<>();
        map.put(DigDataKey.eventId, eventId);
        map.put(DigDataKey.udid, "udid-1");
        map.put(DigDataKey.uiCode, "page_a");
        map.put(DigDataKey.action, "{\"key\":\"v\"}");
        List<DigPostItemData> items = Collections.singletonList(DigDataAssembleFactory.assembleDigPostItem(map));
        // Posts a single item built from the same map that also supplies the request parameters.
        client.postInTime(items, null, DigDataAssembleFactory.assembleDigParams(map), 0);
    }

    /** Lets the store threads write, then moves the clock past the 5 s send delay. */
    private String awaitUpload() throws InterruptedException {
        for (int i = 0; i < 20; i++) {
            Thread.sleep(500);
            // Each round gives the storing threads 500 ms, then moves the clock 6 s, past the 5 s
            // delay; twenty rounds bound the wait to about 20 s of real time.
            ShadowSystemClock.advanceBy(Duration.ofSeconds(6));
            String body = mBodies.poll(500, TimeUnit.MILLISECONDS);
            if (body != null) {
                return body;
            }
        }
        return null;
    }

    @Test
    public void queuedEventIsUploadedWithDerivedEventName() throws Exception {
        post(client(), "7");
        String body = awaitUpload();
        assertTrue("no upload reached the server", body != null);
        assertTrue(body, body.startsWith("cydetec_udid=udid-1;"));
        assertTrue(body, body.contains("\"event\":\"AllTrackClick\""));
        assertTrue(body, body.contains("\"uicode\":\"page_a\""));
        assertTrue(body, body.contains("\"key\":\"v\""));
    }

    @Test
    public void failedUploadKeepsTheEventForTheNextSend() throws Exception {
        mFailuresLeft.set(1);
        DigDelayedSendApiClient client = client();
        post(client, "6");
        String first = awaitUpload();
        assertTrue(first != null && first.contains("AppViewScreen"));
        post(client, "6");
        String second = awaitUpload();
        assertTrue(second != null);
        // the failed event is sent again together with the new one
        assertEquals(2, second.split("AppViewScreen", -1).length - 1);
    }
}
