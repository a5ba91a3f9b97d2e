/*
 * Starts a JDK HttpServer on loopback that answers /im/user/detail/fetch with an errno envelope
 * and points the IMNetManager singleton at it. Calls made through IMNetManager.request report to a
 * Result listener. The envelope's data should arrive on errno 0, and an IMException with the
 * server's code and text otherwise. A stopped server should give a local error code. await pumps
 * the main looper, because the callbacks run there.
 */
package com.cydetec.sdk.im.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.cydetec.sdk.im.callback.CallBackListener;
import com.cydetec.sdk.im.exception.IMException;
import com.cydetec.sdk.im.net.response.BaseResponse;
import com.cydetec.sdk.im.net.response.UserDetailResult;
import com.cydetec.sdk.im.param.IMParam;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicReference;

/** An IM HTTP call through IMNetManager: the envelope's data on errno 0, an IMException otherwise. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ImHttpEnvelopeTest {
    /**
     * One server per case; stopServer() releases its port.
     */
    private HttpServer server;
    /**
     * Holds the Cookie header of the latest request, to check the credentials IMNetManager
     * attaches from IMParam.
     */
    private final AtomicReference<String> cookie = new AtomicReference<>();

    @Before
    public void startServer() throws Exception {
        // Port 0 asks the system for a free port; the actual port is read back through
        // getAddress() when the base URL is built.
        server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0);
        server.createContext("/im/user/detail/fetch", exchange -> {
            cookie.set(exchange.getRequestHeaders().getFirst("Cookie"));
            String query = exchange.getRequestURI().getQuery();
            // Only the exact query "ucids=u2" gets the success envelope. fetchUserDetail("nobody")
            // gets errno 20001 with "no such user".
            String body = query.equals("ucids=u2")
                    ? "{\"errno\":0,\"error\":\"\",\"data\":{\"list\":[{\"ucid\":\"u2\",\"name\":\"Wang\",\"uc_code\":\"S01\"}]}}"
                    : "{\"errno\":20001,\"error\":\"no such user\"}";
            byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
            // The length passed is the UTF-8 byte count, which is what the header needs, not the
            // string length.
            exchange.sendResponseHeaders(200, bytes.length);
            exchange.getResponseBody().write(bytes);
            exchange.close();
        });
        server.start();
        // "tok" and "dev1" are the values that reappear in the expected Cookie header.
        IMParam param = new IMParam("u1", true, 3, "tok", "app", "key", "ua", "dev1");
        // The base URL ends in "/im/", so the API's relative path resolves to
        // /im/user/detail/fetch on this server.
        IMNetManager.getInstance().init("http://127.0.0.1:" + server.getAddress().getPort() + "/im/", param);
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    /**
     * Fields are volatile because a callback may set them on another thread while await reads
     * them. done is written after the result so a reader that sees done also sees the value.
     */
    private static class Result<T> implements CallBackListener<T> {
        volatile T response;
        volatile IMException error;
        volatile boolean done;

        @Override
        public void onResponse(T response) {
            this.response = response;
            done = true;
        }

        @Override
        public void onError(IMException e) {
            error = e;
            done = true;
        }
    }

    /**
     * Waits at most 500 rounds of 10 ms, about 5 s, idling the main looper each round so posted
     * callbacks run. On timeout it returns quietly, leaving the fields null for the assertions to
     * catch.
     */
    private static void await(Result<?> result) throws InterruptedException {
        for (int i = 0; i < 500 && !result.done; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void successfulEnvelopeHandsOnItsData() throws Exception {
        Result<BaseResponse<UserDetailResult>> result = new Result<>();
        IMNetManager.request(IMNetManager.getInstance().getUserApi().fetchUserDetail("u2"), result);
        await(result);
        assertNull(result.error);
        // The JSON key "uc_code" maps to the userCode field.
        assertEquals("Wang", result.response.data.list.get(0).name);
        assertEquals("S01", result.response.data.list.get(0).userCode);
        // The device id comes before the token, joined by ";" with no space.
        assertEquals("cydetec_udid=dev1;cydetec_token=tok", cookie.get());
    }

    @Test
    public void nonZeroErrnoAndTransportFailureBecomeIMException() throws Exception {
        Result<BaseResponse<UserDetailResult>> result = new Result<>();
        IMNetManager.request(IMNetManager.getInstance().getUserApi().fetchUserDetail("nobody"), result);
        await(result);
        assertNull(result.response);
        // The envelope's errno becomes the error code, and its error text becomes the exception
        // message.
        assertEquals(20001, result.error.getErrorCode());
        assertEquals("no such user", result.error.getMessage());

        // With the server stopped, the request fails in transport. It is reported as
        // IMException.ERROR_LOCAL, not as a server errno.
        server.stop(0);
        Result<BaseResponse<UserDetailResult>> down = new Result<>();
        IMNetManager.request(IMNetManager.getInstance().getUserApi().fetchUserDetail("u2"), down);
        await(down);
        assertNull(down.response);
        assertEquals(IMException.ERROR_LOCAL, down.error.getErrorCode());
    }
}
