package com.cydetec.anchang.api;

import android.app.Application;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.client.HttpRequest;
import com.torneza.newlink.httpservice.adapter.callAdapter.HttpCall;
import com.torneza.newlink.httpservice.callback.call.Callback;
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

import java.io.IOException;
import java.nio.file.Paths;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Consumer;

import backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * The app's HTTP clients against the back-end replacement on 127.0.0.1, pointed at it through UriConfig's
 * saved domain: a newBuild() call with its callback, and a new ApiClient(context) request sent with the caller's own
 * HttpUtils.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ApiClientServerTest {
    private BackendServer server;

    @Before
    public void pointAppAtReplacement() throws IOException {
        server = startReplacement();
        // Requests are made as this agent through the token saved here.
        StoreConfig.saveToken(server.store.openSession("1000000000001001"));
    }

    /** Starts the back-end replacement on a free port and points the app at it through UriConfig's domain. */
    public static BackendServer startReplacement() throws IOException {
        // Port 0 lets the system pick a free port, and baseUrl() then carries the real one.
        BackendServer server = BackendServer.start(0, Paths.get("stubs/backend/data.json"));
        // The order is LibConfig, then the domain, then ApiClient.init(). The clients are set up
        // only once the replacement's address is in place.
        LibConfig.init(RuntimeEnvironment.getApplication(), () -> UriConfig.ONLINE);
        UriConfig.setDomain(server.baseUrl());
        ApiClient.init();
        return server;
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** The look tab's list: newBuild().getVisitList(...).callBack(...), answered on the main thread. */
    @Test
    public void newBuildRequestAnswersThroughCallback() {
        JSONObject body = JSON.parseObject(send(cb -> ApiClient.newBuild().getVisitList("1", "1", "1", "10", "", "0").callBack(cb)));
        assertEquals(0, body.getIntValue("errno"));
        JSONArray visits = body.getJSONObject("data").getJSONArray("results");
        assertEquals(2, visits.size());
        // sort_by "0": the earlier visit first
        assertEquals("7001", visits.getJSONObject(0).getString("id"));
        assertEquals("7003", visits.getJSONObject(1).getString("id"));
    }

    /** TakeLookInfoActivity's way: new ApiClient(context), then HttpUtils.send with url_t and params_t. */
    @Test
    public void instanceRequestSentWithOwnHttpUtils() {
        ApiClient api = new ApiClient(RuntimeEnvironment.getApplication());
        api.getVisitInfo("9003", "2", "2");
        // getVisitInfo only fills url_t and params_t. The request itself is sent here through a
        // separate HttpUtils.
        JSONObject body = JSON.parseObject(send(cb -> new HttpUtils(300000).send(HttpRequest.HttpMethod.GET, api.url_t, ApiClient.params_t, cb)));
        JSONArray visits = body.getJSONObject("data").getJSONArray("results");
        assertEquals(1, visits.size());
        assertEquals("7002", visits.getJSONObject(0).getString("id"));
    }

    /** Enqueues the call as the app does and runs the main looper until its callback has the answer. */
    public static <T> T execute(HttpCall<T> call) {
        // The reference holds either the result or the Throwable, so one slot records both
        // outcomes, and null means none yet.
        AtomicReference<Object> answer = new AtomicReference<>();
        call.enqueue(new Callback<T>() {
            @Override
            public void onResult(HttpCall<T> c, T result) {
                answer.set(result);
            }

            @Override
            public void onFailure(HttpCall<T> c, Throwable t) {
                answer.set(t);
            }
        });
        // Up to 1000 rounds of 10 ms, about ten seconds. Callbacks post to the main looper, which
        // runs only when idled, and the sleep gives the network thread time.
        for (int i = 0; i < 1000 && answer.get() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                // Restores the interrupt flag and keeps polling.
                Thread.currentThread().interrupt();
            }
        }
        // A null result also fails, since it cannot be told apart from no answer.
        if (answer.get() == null || answer.get() instanceof Throwable) {
            fail("no answer: " + answer.get());
        }
        @SuppressWarnings("unchecked") T result = (T) answer.get();
        return result;
    }

    /** Sends through xUtils and runs the main looper until the callback has the answer. */
    private static String send(Consumer<ApiClient.RequestCallBack2<String>> request) {
        AtomicReference<Object> answer = new AtomicReference<>();
        request.accept(new ApiClient.RequestCallBack2<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                answer.set(responseInfo.result);
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                answer.set(error);
            }
        });
        for (int i = 0; i < 1000 && answer.get() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        // Only a String counts as an answer. An HttpException or nothing at all fails.
        if (!(answer.get() instanceof String)) {
            fail("no answer: " + answer.get());
        }
        return (String) answer.get();
    }
}
