/*
 * Starts a loopback HttpServer on a free port before each test, points UriConfig's domain at it
 * and saves a token, then sends calls built by NewApiClient through HttpCall.enqueue into a
 * callback that records the outcome. The /page handler picks its answer from the exact query
 * string: page=1 gives a success envelope, page=8 a non-zero errno, page=9 an envelope keyed
 * "errorno", and anything else an HTTP 500. The run helper pumps Robolectric's main looper between
 * polls so work posted to it can run. Each test then asserts on what the callback was handed, or
 * on the toast shown when it was handed nothing.
 */
package com.torneza.newlink.libbase.net.server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.sun.net.httpserver.HttpServer;
import com.torneza.newlink.httpservice.adapter.callAdapter.HttpCall;
import com.torneza.newlink.httpservice.errors.HttpException;
import com.torneza.newlink.httpservice.model.ListVo;
import com.torneza.newlink.httpservice.model.Result;
import com.torneza.newlink.libbase.net.callback.AbsNetWorkCallback;
import com.torneza.newlink.libcore.config.LibConfig;
import com.torneza.newlink.libcore.config.StoreConfig;
import com.torneza.newlink.libcore.config.UriConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * A request through NewApiClient and HttpCall to a server on 127.0.0.1, found through UriConfig's
 * saved domain, and how AbsNetWorkCallback splits the errno/data envelope it answers with.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class NewApiClientTest {

    /**
     * Relative paths with no leading slash, so they resolve under the domain saved in startServer.
     * The page argument becomes the raw query "page=N", which is the string the /page handler
     * compares.
     */
    interface PageApi {
        @GET("page")
        HttpCall<Result<ListVo<String>>> page(@Query("page") int page);

        @GET("ids")
        HttpCall<Result<ListVo<Long>>> ids();
    }

    private HttpServer server;
    /**
     * Header of the most recent /page request, written on the server's thread and read once run
     * has returned.
     */
    private String lastToken;

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the system pick a free port, and a backlog of 0 means the system default.
        server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0);
        server.createContext("/page", exchange -> {
            lastToken = exchange.getRequestHeaders().getFirst("Cydetec-Access-Token");
            String query = exchange.getRequestURI().getQuery();
            int status = 200;
            String body;
            // The raw query must match exactly, so "page=1&x=2" would fall through to the 500
            // branch.
            if ("page=1".equals(query)) {
                body = "{\"errno\":0,\"error\":\"\",\"data\":{\"voList\":[\"a\",\"b\"],\"more\":true,\"total\":3}}";
            } else if ("page=8".equals(query)) {
                body = "{\"errno\":200012,\"error\":\"ticket expired\",\"data\":null}";
            } else if ("page=9".equals(query)) {
                // This envelope carries "errorno" rather than "errno";
                // loggedInElsewhereIsToldAndNotPassedOn expects a toast and no callback for it.
                body = "{\"errorno\":100001,\"error\":\"token invalid\",\"data\":null}";
            } else {
                // page=2, as used in nonZeroErrnoAndHttpErrorGoToTheErrorPath, lands here: a 500
                // status with a body that is not JSON.
                status = 500;
                body = "boom";
            }
            byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
            // Headers must be sent before the body is written. The exact byte length becomes the
            // Content-Length, and it is counted in UTF-8 bytes, not characters.
            exchange.sendResponseHeaders(status, bytes.length);
            // Closing the body stream ends the exchange.
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
        // No executor is set, so handlers run on the thread that start creates, not on the test
        // thread.
        server.start();
        LibConfig.init(RuntimeEnvironment.getApplication(), () -> UriConfig.ONLINE);
        // The domain is built from the chosen port, so each test reaches its own server. The
        // trailing slash lets PageApi's "page" and "ids" land on /page and /ids.
        UriConfig.setDomain("http://127.0.0.1:" + server.getAddress().getPort() + "/");
        // successEnvelopeIsParsedIntoTheResult expects this value to arrive in the request header.
        StoreConfig.saveToken("tok");
    }

    @After
    public void stopServer() {
        // A delay of 0 closes the server at once, without waiting for open exchanges.
        server.stop(0);
    }

    /** What the callback was handed, once the call is over. */
    static class Outcome<T> extends AbsNetWorkCallback<T> {
        /**
         * Set by either callback; run polls this flag to know the call is over.
         */
        boolean done;
        T entity;
        String errorMsg;
        Throwable error;

        @Override
        public void onResponse(T entity) {
            this.entity = entity;
            done = true;
        }

        @Override
        public void onError(String errorMsg, Throwable error) {
            this.errorMsg = errorMsg;
            this.error = error;
            done = true;
        }
    }

    /** Runs the call and the main looper until the callback has spoken or the time is up. */
    private static <T> Outcome<T> run(HttpCall<T> call) throws InterruptedException {
        Outcome<T> outcome = new Outcome<>();
        call.enqueue(outcome);
        // The 3 s deadline stops run from hanging when neither callback fires, as in the page=9
        // test. There, run returns with done still false.
        long end = System.currentTimeMillis() + 3000;
        while (!outcome.done && System.currentTimeMillis() < end) {
            // Runs the tasks queued on Robolectric's paused main looper.
            shadowOf(Looper.getMainLooper()).idle();
            // The short sleep gives the server and network threads time to progress between idles.
            Thread.sleep(10);
        }
        return outcome;
    }

    @Test
    public void successEnvelopeIsParsedIntoTheResult() throws Exception {
        Outcome<Result<ListVo<String>>> outcome = run(NewApiClient.create(PageApi.class).page(1));
        Result<ListVo<String>> result = outcome.entity;
        assertTrue(result.hasData());
        assertEquals(2, result.data.voList.size());
        assertEquals("b", result.data.voList.get(1));
        assertTrue(result.data.more);
        // The total of 3 differs from the two listed items, so this checks that total is read from
        // the body rather than counted from voList.
        assertEquals(3, result.data.total);
        assertEquals("tok", lastToken);
    }

    @Test
    public void nonZeroErrnoAndHttpErrorGoToTheErrorPath() throws Exception {
        // errno 200012 is non-zero. The test expects no entity, and an error message taken from
        // the envelope's "error" text.
        Outcome<Result<ListVo<String>>> refused = run(NewApiClient.create(PageApi.class).page(8));
        assertNull(refused.entity);
        assertEquals("ticket expired", refused.errorMsg);

        // page=2 matches no branch, so the server answers 500. The error is expected to be an
        // HttpException carrying that code.
        Outcome<Result<ListVo<String>>> failed = run(NewApiClient.create(PageApi.class).page(2));
        assertTrue(failed.error instanceof HttpException);
        assertEquals(500, ((HttpException) failed.error).code());
    }

    @Test
    public void loggedInElsewhereIsToldAndNotPassedOn() throws Exception {
        Outcome<Result<ListVo<String>>> kicked = run(NewApiClient.create(PageApi.class).page(9));
        // False means neither onResponse nor onError ran within run's 3 s wait.
        assertFalse(kicked.done);
        assertEquals("该账号已在其它设备登录。", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aLongIdAboveTwoToThe53IsReadExactly() throws Exception {
        // The context is added after the server has started, and only this test registers it.
        server.createContext("/ids", exchange -> {
            // 9007199254740993 is 2^53 + 1, which a double cannot hold; it would round to
            // 9007199254740992. The assertion below therefore fails if the number is parsed
            // through a double.
            byte[] bytes = "{\"errno\":0,\"data\":{\"voList\":[9007199254740993]}}".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
        Outcome<Result<ListVo<Long>>> outcome = run(NewApiClient.create(PageApi.class).ids());
        assertEquals(Long.valueOf(9007199254740993L), outcome.entity.data.voList.get(0));
    }
}
