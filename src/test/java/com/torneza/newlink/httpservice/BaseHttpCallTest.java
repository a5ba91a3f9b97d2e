package com.torneza.newlink.httpservice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.sun.net.httpserver.HttpServer;
import com.torneza.newlink.httpservice.adapter.callAdapter.HttpCall;
import com.torneza.newlink.httpservice.callback.call.AbsHttpCallback;
import com.torneza.newlink.httpservice.client.ApiClient;
import com.torneza.newlink.httpservice.client.IApiClientListener;
import com.torneza.newlink.httpservice.errors.HttpException;
import com.torneza.newlink.httpservice.interceptor.HeaderInterceptor;
import com.torneza.newlink.httpservice.model.ListVo;
import com.torneza.newlink.httpservice.model.Result;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.Map;

import retrofit2.http.GET;
import retrofit2.http.Query;

/** A request through ApiClient and HttpCall to a server on 127.0.0.1, and the errno/data envelope it answers with. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BaseHttpCallTest {

    interface PageApi {
        @GET("page")
        HttpCall<Result<ListVo<String>>> page(@Query("page") int page);
    }

    private HttpServer server;
    private String lastToken;

    @Before
    public void startServer() throws Exception {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0);
        server.createContext("/page", exchange -> {
            lastToken = exchange.getRequestHeaders().getFirst("X-Token");
            String query = exchange.getRequestURI().getQuery();
            int status = 200;
            String body;
            if ("page=1".equals(query)) {
                body = "{\"errno\":0,\"error\":\"\",\"data\":{\"voList\":[\"a\",\"b\"],\"more\":true,\"total\":3}}";
            } else if ("page=9".equals(query)) {
                body = "{\"errorno\":100001,\"error\":\"token expired\",\"data\":null}";
            } else {
                status = 500;
                body = "boom";
            }
            byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(status, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
        server.start();
        final String baseUrl = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        ApiClient.init(new IApiClientListener() {
            @Override
            public String getBaseUrl() {
                return baseUrl;
            }

            @Override
            public HeaderInterceptor getHeaders() {
                return new HeaderInterceptor() {
                    @Override
                    public Map<String, String> headers() {
                        return Collections.singletonMap("X-Token", "tok");
                    }
                };
            }
        });
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    /** What a callback was handed, once the call is over. */
    static class Outcome<T> extends AbsHttpCallback<T> {
        boolean done;
        T entity;
        Result errorResult;
        String errorMsg;
        Throwable error;

        @Override
        public void onResponse(T entity) {
            this.entity = entity;
            done = true;
        }

        @Override
        public void onResponseError(Result result, String errorMsg, Throwable error) {
            this.errorResult = result;
            this.errorMsg = errorMsg;
            this.error = error;
            done = true;
        }
    }

    private static <T> Outcome<T> await(HttpCall<T> call) throws InterruptedException {
        Outcome<T> outcome = new Outcome<>();
        call.enqueue(outcome);
        long end = System.currentTimeMillis() + 10000;
        while (!outcome.done && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue("no answer from the server", outcome.done);
        return outcome;
    }

    @Test
    public void successEnvelopeIsParsedIntoTheResult() throws Exception {
        Outcome<Result<ListVo<String>>> outcome = await(ApiClient.create(PageApi.class).page(1));
        Result<ListVo<String>> result = outcome.entity;
        assertTrue(result.hasData());
        assertEquals(2, result.data.voList.size());
        assertEquals("b", result.data.voList.get(1));
        assertTrue(result.data.more);
        assertEquals(3, result.data.total);
        assertEquals("tok", lastToken);
    }

    @Test
    public void nonZeroErrnoAndHttpErrorGoToTheErrorPath() throws Exception {
        Outcome<Result<ListVo<String>>> refused = await(ApiClient.create(PageApi.class).page(9));
        assertNull(refused.entity);
        assertEquals(100001, refused.errorResult.errno);
        assertEquals("token expired", refused.errorMsg);

        Outcome<Result<ListVo<String>>> failed = await(ApiClient.create(PageApi.class).page(2));
        assertTrue(failed.error instanceof HttpException);
        assertEquals(500, ((HttpException) failed.error).code());
    }
}
