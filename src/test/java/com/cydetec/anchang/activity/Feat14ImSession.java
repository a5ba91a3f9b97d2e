package com.cydetec.anchang.activity;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Context;

import com.cydetec.sdk.IM;
import com.cydetec.sdk.im.bean.ConvBean;
import com.cydetec.sdk.im.bean.ConvCreateBean;
import com.cydetec.sdk.im.callback.CallBackListener;
import com.cydetec.sdk.im.exception.IMException;
import com.cydetec.sdk.im.net.api.IMUri;
import com.cydetec.sdk.im.param.IMParam;
import com.cydetec.sdk.im.util.UserConfigSP;
import com.torneza.newlink.libcore.config.LibConfig;

import org.greenrobot.eventbus.EventBus;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Supplier;

import backend.im.ImServer;

/**
 * The message screens' IM side: the IM server replacement on free ports, staff member 1001 signed in to it
 * through the app's IM SDK, and a peer that sends into a conversation over the server's HTTP API.
 */
public final class Feat14ImSession {
    private Feat14ImSession() {
    }

    /**
     * Starts the server with 1001 and the given peer (ucid, name), signs 1001 in; a fresh EventBus and IM user
     * settings first.
     */
    public static ImServer start(String peer, String peerName) throws Exception {
        Field defaultBus = EventBus.class.getDeclaredField("defaultInstance");
        defaultBus.setAccessible(true);
        defaultBus.set(null, null);
        forgetUserSettings();
        ImServer server = ImServer.start(0, 0);
        server.addUser("1001", "张伟");
        server.addUser(peer, peerName);
        server.login("1001", "token-a");
        server.login(peer, "token-" + peer);
        Application app = RuntimeEnvironment.getApplication();
        LibConfig.init(app, () -> 4); // UriConfig.DEV
        app.getSharedPreferences(IMUri.IM_URI_CONFIG, Context.MODE_PRIVATE).edit()
                .putString(IMUri.DOMAIN_SP_KEY, server.httpBaseUrl())
                .putString(IMUri.LONG_LINK_HOST_SP_KEY, "127.0.0.1")
                .putInt(IMUri.LONG_LINK_PORT_SP_KEY, server.linkPort()).commit();
        IM.getInstance().initIM(app, new IMParam("1001", false, IMUri.SERVER_ENV_DEV, "token-a",
                "RESIDENT_AND_20160624", "key", "ua", "device"));
        return server;
    }

    /** Signs out of IM, stops the server and drops the IM user settings that the test's sync marks left. */
    public static void stop(ImServer server) throws Exception {
        IM.getInstance().closeIM();
        server.stop();
        forgetUserSettings();
    }

    /**
     * UserConfigSP keeps the preferences of the application it first saw, which outlives the test; the next
     * server numbers its messages from 1 again, so an old last-synced id would hide them.
     */
    private static void forgetUserSettings() throws Exception {
        Field instance = UserConfigSP.class.getDeclaredField("sInstance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    /** Runs the main looper until value answers non-null or 15 s pass. */
    public static <T> T await(Supplier<T> value) throws InterruptedException {
        long end = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            T result = value.get();
            if (result != null) {
                return result;
            }
            Thread.sleep(20);
        }
        return null;
    }

    private static <T> CallBackListener<T> into(AtomicReference<T> result) {
        return new CallBackListener<T>() {
            @Override
            public void onResponse(T response) {
                result.set(response);
            }

            @Override
            public void onError(IMException e) {
                throw new AssertionError(e);
            }
        };
    }

    /** 1001 opens a single conversation with peer. */
    public static long conversationWith(String peer) throws InterruptedException {
        return conversationWith(peer, 1);
    }

    /** 1001 opens a conversation of the type (1 single, 2 group) with peer. */
    public static long conversationWith(String peer, int type) throws InterruptedException {
        AtomicReference<ConvCreateBean> created = new AtomicReference<>();
        IM.getInstance().createConv(Collections.singletonList(peer), type, into(created));
        return await(created::get).data.convId;
    }

    /** peer sends one text message into the conversation. */
    public static void send(ImServer server, String peer, long convId, String payload) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(server.httpBaseUrl() + "msg/send").openConnection();
        connection.setRequestMethod("POST");
        connection.setRequestProperty("ucid", peer);
        connection.setRequestProperty("Cookie", "cydetec_udid=d-" + peer + ";cydetec_token=token-" + peer);
        connection.setDoOutput(true);
        try (OutputStream out = connection.getOutputStream()) {
            out.write(("conv_id=" + convId + "&msg_type=-1&msg_payload=" + URLEncoder.encode(payload, "UTF-8"))
                    .getBytes(StandardCharsets.UTF_8));
        }
        assertEquals(200, connection.getResponseCode());
    }

    /** The conversation's unread count on 1001's side once it reaches expected, or what it is after 15 s. */
    public static int unreadReaching(long convId, int expected) throws InterruptedException {
        int unread = -1;
        long end = System.currentTimeMillis() + 15000;
        while (unread != expected && System.currentTimeMillis() < end) {
            AtomicReference<List<ConvBean>> list = new AtomicReference<>();
            IM.getInstance().fetchConvList(into(list));
            unread = -1;
            for (ConvBean bean : await(list::get)) {
                if (bean.convId == convId) {
                    unread = bean.unReadCount;
                }
            }
            Thread.sleep(50);
        }
        return unread;
    }
}
