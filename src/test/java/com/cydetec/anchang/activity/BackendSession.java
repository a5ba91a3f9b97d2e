package com.cydetec.anchang.activity;

import static org.robolectric.Shadows.shadowOf;

import android.arch.lifecycle.MutableLiveData;
import android.os.Looper;

import com.cydetec.common.utils.ContextHolder;
import com.cydetec.sdk.analytics.AnalyticsSdk;
import com.cydetec.sdk.analytics.dependency.AnalyticsSdkDependency;
import com.torneza.newlink.httpservice.adapter.callAdapter.HttpCall;
import com.torneza.newlink.libbase.net.callback.SimpleCallback;
import com.torneza.newlink.libcore.config.LibConfig;
import com.torneza.newlink.libcore.config.StoreConfig;
import com.torneza.newlink.libcore.config.UriConfig;

import butterknife.internal.DebouncingOnClickListener;

import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.file.Paths;
import java.util.function.BooleanSupplier;

import backend.BackendServer;

/** The feature tests' back end: the replacement on a free port, the app pointed at it, one staff member logged in. */
public final class BackendSession {
    private BackendSession() {
    }

    /**
     * Port 0 lets the server take a free port, so its URL is known only after it starts. The app's
     * domain is then pointed at that URL. The token opened for agentId is saved as the app's
     * token, so every call the app makes runs as that staff member.
     */
    public static BackendServer start(String agentId) throws IOException {
        BackendServer server = BackendServer.start(0, Paths.get("stubs/backend/data.json"));
        LibConfig.init(RuntimeEnvironment.getApplication(), () -> UriConfig.ONLINE);
        UriConfig.setDomain(server.baseUrl());
        StoreConfig.saveToken(server.store.openSession(agentId));
        return server;
    }

    /**
     * Turns ButterKnife's click debouncer back on: it is static and re-enables itself from the clicked view's queue,
     * so a click an earlier test made on a view never attached (or on a torn-down looper) leaves the next click lost.
     */
    public static void enableClicks() throws ReflectiveOperationException {
        Field enabled = DebouncingOnClickListener.class.getDeclaredField("enabled");
        enabled.setAccessible(true);
        enabled.set(null, true);
    }

    /** Runs the main looper until done says so or five seconds pass. */
    public static void idleUntil(BooleanSupplier done) throws InterruptedException {
        // The condition is checked before each idle, so one that already holds costs a single
        // idle. On timeout this returns without failing and leaves the failure to the caller's
        // assertion.
        long end = System.currentTimeMillis() + 5000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            // The pause gives the server and the HTTP client's threads time to deliver before the
            // next idle.
            Thread.sleep(10);
        }
        // This last idle runs what the answer itself posted before the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Sends the app's call and runs the main looper until its answer arrives. */
    public static <T> T run(HttpCall<T> call) throws InterruptedException {
        // The answer is kept in an array because the callback can only write through an
        // effectively final local. A null result looks the same as no answer, so it waits the full
        // five seconds and comes back null.
        Object[] answer = new Object[1];
        call.enqueue(new SimpleCallback<T>() {
            @Override
            public void onResponse(HttpCall<T> c, T result) {
                answer[0] = result;
            }
        });
        idleUntil(() -> answer[0] != null);
        @SuppressWarnings("unchecked") T result = (T) answer[0];
        return result;
    }

    /** The value the call posted, taken out so the next call can be awaited the same way. */
    public static <T> T await(MutableLiveData<T> data) throws InterruptedException {
        idleUntil(() -> data.getValue() != null);
        T value = data.getValue();
        // This clears the value, so a later await waits for a new post instead of returning the
        // same value again.
        data.setValue(null);
        return value;
    }

    /**
     * The analytics SDK that every tap of the app's screens reports to (the app starts it in MyApplication), for a
     * screen test run on a plain Application; its uploads go to the back end, which answers them 404.
     */
    public static void startAnalytics(BackendServer server) {
        ContextHolder.setAppContext(RuntimeEnvironment.getApplication());
        AnalyticsSdk.init(RuntimeEnvironment.getApplication(), new AnalyticsSdkDependency() {
            public boolean isDebug() { return false; }
            public String getProductId() { return "anchang"; }
            public String getCityId() { return "310000"; }
            public String getToken() { return ""; }
            public String getChannel() { return "test"; }
            // The URL is joined by plain concatenation, so baseUrl is expected to end in a slash.
            public String getUploadServerType() { return server.baseUrl() + "analytics"; }
            public String getSsid() { return "ssid"; }
            public String getProvince() { return ""; }
            public String getUserAgent() { return "ua"; }
            public String getUcid() { return ""; }
            public String getUuid() { return "uuid"; }
            public String getUdid() { return "udid"; }
            public double[] getLongitudeAndLatitude() { return new double[0]; }
        }, null, true);
    }
}
