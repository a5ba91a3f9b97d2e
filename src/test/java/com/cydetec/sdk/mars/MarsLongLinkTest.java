package com.cydetec.sdk.mars;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;

import backend.im.ImServer;

import com.cydetec.sdk.im.net.api.IMUri;
import com.cydetec.sdk.im.param.IMParam;
import com.torneza.newlink.libcore.config.LibConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.msgpack.core.MessagePack;
import org.msgpack.core.MessageUnpacker;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Scanner;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/** The long connection against the IM server replacement: identify, pushes, reconnect and kick. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MarsLongLinkTest {
    private ImServer server;
    private final BlockingQueue<Integer> identifyCodes = new LinkedBlockingQueue<>();
    private final BlockingQueue<MarsPushData> pushes = new LinkedBlockingQueue<>();

    @Before
    public void setUp() throws IOException {
        server = ImServer.start(0, 0);
        server.login("1001", "token-a");
        server.login("1002", "token-b");
    }

    @After
    public void tearDown() {
        MarsServiceProxy.release();
        server.stop();
    }

    /** Connects as IMManager does, to where IMUri's settings point. */
    private void connect(String ucid, String token) {
        Application app = RuntimeEnvironment.getApplication();
        LibConfig.init(app, () -> 4); // UriConfig.DEV
        app.getSharedPreferences(IMUri.IM_URI_CONFIG, Context.MODE_PRIVATE).edit()
                .putString(IMUri.DOMAIN_SP_KEY, server.httpBaseUrl())
                .putString(IMUri.LONG_LINK_HOST_SP_KEY, "127.0.0.1")
                .putInt(IMUri.LONG_LINK_PORT_SP_KEY, server.linkPort()).commit();
        IMParam param = new IMParam(ucid, true, IMUri.SERVER_ENV_DEV, token, "RESIDENT_AND_20160624", "key", "ua", "device");
        MarsServiceProxy.init(app, IMUri.getMarsServiceProfile(param.serverEnv), IMUri.getMarsLongLinkIdentify(param));
        MarsServiceProxy.sInstance.registerMarsPushDataListener(pushes::add);
        MarsServiceProxy.sInstance.registerMarsLongLinkIdentifyListener(buffer -> {
            try (MessageUnpacker unpacker = MessagePack.newDefaultUnpacker(buffer)) {
                unpacker.unpackMapHeader();
                unpacker.unpackString();
                identifyCodes.add(unpacker.unpackInt());
            } catch (IOException e) {
                identifyCodes.add(-1);
            }
        });
    }

    private String post(String path, String ucid, String token, String form) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(server.httpBaseUrl() + path).openConnection();
        connection.setRequestMethod("POST");
        connection.setRequestProperty("ucid", ucid);
        connection.setRequestProperty("Cookie", "cydetec_udid=d1;cydetec_token=" + token);
        connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        connection.setDoOutput(true);
        try (OutputStream out = connection.getOutputStream()) {
            out.write(form.getBytes(StandardCharsets.UTF_8));
        }
        try (Scanner scanner = new Scanner(connection.getInputStream(), "UTF-8")) {
            return scanner.useDelimiter("\\A").next();
        }
    }

    @Test
    public void identifiedClientGetsNewMessagePushFromPeer() throws Exception {
        connect("1001", "token-a");
        assertEquals(Integer.valueOf(0), identifyCodes.poll(10, TimeUnit.SECONDS));
        assertTrue(MarsServiceProxy.sInstance.isMarsConnected());

        String conv = post("conv/create", "1002", "token-b", "members=1001");
        String convId = conv.replaceAll("(?s).*\"conv_id\":(\\d+).*", "$1");
        String sent = post("msg/send", "1002", "token-b", "conv_id=" + convId + "&msg_type=-1&msg_payload=hello&msg_local_id=7");
        assertTrue(sent, sent.contains("\"msg_local_id\":7"));

        MarsPushData push = pushes.poll(10, TimeUnit.SECONDS);
        assertEquals(ImServer.NEW_MSG_CMD_ID, push.cmdId);
        try (MessageUnpacker unpacker = MessagePack.newDefaultUnpacker(push.data)) {
            unpacker.unpackMapHeader();
            assertEquals("conv_id", unpacker.unpackString());
            assertEquals(Long.parseLong(convId), unpacker.unpackLong());
        }
    }

    @Test
    public void loginElsewhereDropsLinkAndReconnectIsRefusedAsKicked() throws Exception {
        connect("1001", "token-a");
        assertEquals(Integer.valueOf(0), identifyCodes.poll(10, TimeUnit.SECONDS));

        server.login("1001", "token-a2");
        assertEquals(Integer.valueOf(ImServer.LOGGED_IN_ELSEWHERE), identifyCodes.poll(15, TimeUnit.SECONDS));
    }

    @Test
    public void taskEndsWithErrorWhenLinkIsDown() throws Exception {
        server.stop();
        connect("1001", "token-a");
        BlockingQueue<Integer> ends = new LinkedBlockingQueue<>();
        MarsServiceProxy.sInstance.sendMarsTask(new MarsTaskWrapper(768) {
            @Override
            public byte[] req2buf() {
                return new byte[0];
            }

            @Override
            public void buf2resp(byte[] buf) {
            }

            @Override
            public void onTaskEnd(int errCode) {
                ends.add(errCode);
            }
        });
        assertEquals(Integer.valueOf(MarsTaskWrapper.ERR_NO_LINK), ends.poll(10, TimeUnit.SECONDS));
    }
}
