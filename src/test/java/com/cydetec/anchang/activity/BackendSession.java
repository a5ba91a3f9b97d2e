package com.cydetec.anchang.activity;

import static org.robolectric.Shadows.shadowOf;

import android.arch.lifecycle.MutableLiveData;
import android.os.Looper;

import com.torneza.newlink.libcore.config.LibConfig;
import com.torneza.newlink.libcore.config.StoreConfig;
import com.torneza.newlink.libcore.config.UriConfig;

import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.nio.file.Paths;
import java.util.function.BooleanSupplier;

import backend.BackendServer;

/** The feature tests' back end: the replacement on a free port, the app pointed at it, one staff member logged in. */
public final class BackendSession {
    private BackendSession() {
    }

    public static BackendServer start(String agentId) throws IOException {
        BackendServer server = BackendServer.start(0, Paths.get("stubs/backend/data.json"));
        LibConfig.init(RuntimeEnvironment.getApplication(), () -> UriConfig.ONLINE);
        UriConfig.setDomain(server.baseUrl());
        StoreConfig.saveToken(server.store.openSession(agentId));
        return server;
    }

    /** Runs the main looper until done says so or five seconds pass. */
    public static void idleUntil(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 5000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The value the call posted, taken out so the next call can be awaited the same way. */
    public static <T> T await(MutableLiveData<T> data) throws InterruptedException {
        idleUntil(() -> data.getValue() != null);
        T value = data.getValue();
        data.setValue(null);
        return value;
    }
}
