package com.cydetec.anchang.activity;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Context;

import com.cydetec.anchang.MyApplication;
import com.cydetec.anchang.im.PushSdkDependencyImpl;
import com.cydetec.sdk.IM;
import com.cydetec.sdk.im.IMEventDispatcher;
import com.cydetec.sdk.im.IMManager;
import com.cydetec.sdk.chatui.util.ConnectivityChangeReceiverManager;
import com.cydetec.sdk.im.bean.ConvBean;
import com.cydetec.sdk.im.bean.ConvCreateBean;
import com.cydetec.sdk.im.callback.CallBackListener;
import com.cydetec.sdk.im.exception.IMException;
import com.cydetec.sdk.im.net.api.IMUri;
import com.cydetec.sdk.im.param.IMParam;
import com.cydetec.sdk.push.PushManager;
import com.torneza.newlink.libcore.config.LibConfig;
import com.torneza.newlink.libcore.config.StoreConfig;

import org.greenrobot.eventbus.EventBus;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.InputStream;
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
 * as the log-in screen does (token and agent id saved, then MyApplication's IM and chat UI start), and a peer
 * that sends into a conversation over the server's HTTP API.
 */
public final class Feat14ImSession {
    private Feat14ImSession() {
    }

    /**
     * Starts the server with 1001 and the given peer (ucid, name) and signs 1001 in as the log-in screen does (token
     * and agent id saved, then MyApplication's IM and chat UI start).
     */
    public static ImServer start(String peer, String peerName) throws Exception {
        // startServer first clears the earlier test's IM state. initImSdk then finds token-a and
        // agent 1001, the same token startServer logged 1001 in with.
        ImServer server = startServer(peer, peerName);
        StoreConfig.saveToken("token-a");
        MyApplication.getInstance().setProperty("agent_id", "1001");
        MyApplication.getInstance().initImSdk();
        return server;
    }

    /**
     * As {@link #start}, but leaves signing in to the caller (the chat UI's own init does it). The IM that
     * MyApplication started for a token an earlier test stored is closed first, and the singletons that hold an
     * earlier test's application (EventBus, the connectivity receiver, the push dependency) are dropped, and so are the
     * listeners of the conversation lists it left open (they would lay their old screens out on this test's messages).
     */
    public static ImServer startServer(String peer, String peerName) throws Exception {
        return startServer("1001", "张伟", peer, peerName);
    }

    /** As {@link #startServer(String, String)}, with the users given as ucid, name pairs; 1001's token is token-a. */
    public static ImServer startServer(String... users) throws Exception {
        // The IM is closed first, while it still holds the instances that are dropped below.
        IM.getInstance().closeIM();
        Field convListeners = IMEventDispatcher.class.getDeclaredField("mConvListeners");
        convListeners.setAccessible(true);
        ((List<?>) convListeners.get(IMManager.getInstance().getIMEventDispatcher())).clear();
        drop(EventBus.class, "defaultInstance");
        drop(ConnectivityChangeReceiverManager.class, "instance");
        drop(PushSdkDependencyImpl.class, "mInstance");
        // This has to follow the drops above, so that push is set up with the new bus and push
        // dependency built for this test's application.
        PushManager.getInstance().init(RuntimeEnvironment.getApplication(), PushSdkDependencyImpl.getInstance()); // on the new bus
        // Port 0 for both the HTTP and the long-link side lets each take a free port. The ports
        // are read back below for the preferences.
        ImServer server = ImServer.start(0, 0);
        // users are read as ucid, name pairs; an odd count throws ArrayIndexOutOfBoundsException.
        // 1001 gets token-a and any other ucid gets token-<ucid>, the same rule post uses for its
        // cookie.
        for (int i = 0; i < users.length; i += 2) {
            server.addUser(users[i], users[i + 1]);
            server.login(users[i], "1001".equals(users[i]) ? "token-a" : "token-" + users[i]);
        }
        Application app = RuntimeEnvironment.getApplication();
        LibConfig.init(app, () -> 4); // UriConfig.DEV
        // The IM SDK takes its server addresses from these preferences. commit writes them
        // synchronously, so they are in place before any sign-in.
        app.getSharedPreferences(IMUri.IM_URI_CONFIG, Context.MODE_PRIVATE).edit()
                .putString(IMUri.DOMAIN_SP_KEY, server.httpBaseUrl())
                .putString(IMUri.LONG_LINK_HOST_SP_KEY, "127.0.0.1")
                .putInt(IMUri.LONG_LINK_PORT_SP_KEY, server.linkPort()).commit();
        return server;
    }

    /** 1001 signs in to the IM SDK itself, as an app without the chat UI would. */
    public static void signIn() {
        IM.getInstance().initIM(RuntimeEnvironment.getApplication(), new IMParam("1001", false, IMUri.SERVER_ENV_DEV,
                "token-a", "RESIDENT_AND_20160624", "key", "ua", "device"));
    }

    /** Runs the main looper until value answers non-null or 15 s pass. */
    public static <T> T await(Supplier<T> value) throws InterruptedException {
        // Unlike BackendSession.idleUntil, this gives null on timeout and does no final idle.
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

    /** A listener that keeps the answer; an error fails the test. */
    public static <T> CallBackListener<T> into(AtomicReference<T> result) {
        return new CallBackListener<T>() {
            @Override
            public void onResponse(T response) {
                result.set(response);
            }

            @Override
            public void onError(IMException e) {
                // An error becomes an AssertionError, so a failed call is not mistaken for a slow
                // one.
                throw new AssertionError(e);
            }
        };
    }

    /** 1001 opens a single conversation with peer. */
    public static long conversationWith(String peer) throws InterruptedException {
        return conversation(Collections.singletonList(peer), 1);
    }

    /** 1001 opens a conversation of the given type (1 single, 2 group) with the members. */
    public static long conversation(List<String> members, int type) throws InterruptedException {
        AtomicReference<ConvCreateBean> created = new AtomicReference<>();
        IM.getInstance().createConv(members, type, into(created));
        // If await times out it answers null, and reading data then throws NullPointerException.
        return await(created::get).data.convId;
    }

    /** Signs out of IM and stops the server. */
    public static void stop(ImServer server) throws Exception {
        IM.getInstance().closeIM();
        server.stop();
    }

    /**
     * set is given no instance, so only static fields can be dropped this way.
     */
    private static void drop(Class<?> type, String singleton) throws ReflectiveOperationException {
        Field field = type.getDeclaredField(singleton);
        field.setAccessible(true);
        field.set(null, null);
    }

    /** peer sends one text message into the conversation. */
    public static void send(ImServer server, String peer, long convId, String payload) throws Exception {
        send(server, peer, convId, -1, payload);
    }

    /** peer sends one message of the given type into the conversation, with its own local id as a client does. */
    public static void send(ImServer server, String peer, long convId, int type, String payload) throws Exception {
        // nanoTime gives each send a different local id within a run, even for sends in quick
        // succession.
        post(server, peer, "msg/send", "conv_id=" + convId + "&msg_type=" + type + "&msg_local_id=" + System.nanoTime()
                + "&msg_payload=" + URLEncoder.encode(payload, "UTF-8"));
    }

    /** ucid (1001 or the peer) posts the form to the IM server's path; the answer's body. */
    public static String post(ImServer server, String ucid, String path, String form) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(server.httpBaseUrl() + path).openConnection();
        connection.setRequestMethod("POST");
        connection.setRequestProperty("ucid", ucid);
        // The identity goes in both the ucid header and the cookie. The token follows
        // startServer's rule, so only users added there carry a token the server issued.
        connection.setRequestProperty("Cookie", "cydetec_udid=d-" + ucid + ";cydetec_token="
                + ("1001".equals(ucid) ? "token-a" : "token-" + ucid));
        connection.setDoOutput(true);
        try (OutputStream out = connection.getOutputStream()) {
            out.write(form.getBytes(StandardCharsets.UTF_8));
        }
        // Any status other than 200 fails here, before the body is read. getInputStream would
        // throw on error codes anyway.
        assertEquals(200, connection.getResponseCode());
        try (InputStream in = connection.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /** The conversation's unread count on 1001's side once it reaches expected, or what it is after 15 s. */
    public static int unreadReaching(long convId, int expected) throws InterruptedException {
        // -1 means the conversation is not in the list. It is reset each round, so a conversation
        // that drops out reads -1 instead of its last count.
        int unread = -1;
        long end = System.currentTimeMillis() + 15000;
        while (unread != expected && System.currentTimeMillis() < end) {
            AtomicReference<List<ConvBean>> list = new AtomicReference<>();
            IM.getInstance().fetchConvList(into(list));
            unread = -1;
            // A fetch that gets no answer within 15 s leaves await returning null, and this loop
            // then throws NullPointerException.
            for (ConvBean bean : await(list::get)) {
                if (bean.convId == convId) {
                    unread = bean.unReadCount;
                }
            }
            // This is the pause between polls; each round fetches the whole list again.
            Thread.sleep(50);
        }
        return unread;
    }
}
