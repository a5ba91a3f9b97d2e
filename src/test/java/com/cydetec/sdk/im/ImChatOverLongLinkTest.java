package com.cydetec.sdk.im;

import static com.cydetec.anchang.activity.Feat14ImSession.await;
import static com.cydetec.anchang.activity.Feat14ImSession.into;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;

import backend.im.ImServer;

import com.cydetec.sdk.IM;
import com.cydetec.sdk.im.bean.ConvBean;
import com.cydetec.sdk.im.bean.ConvCreateBean;
import com.cydetec.sdk.im.bean.LoginInvalidInfo;
import com.cydetec.sdk.im.db.table.Msg;
import com.cydetec.sdk.im.net.api.IMUri;
import com.cydetec.sdk.im.param.IMParam;
import com.torneza.newlink.libcore.config.LibConfig;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;
import java.lang.reflect.Field;

/** Chat through the IM SDK against the IM server replacement, over HTTP and the long connection. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ImChatOverLongLinkTest {
    private ImServer server;

    @Before
    public void setUp() throws Exception {
        // A fresh EventBus: the default one outlives the test, and a main-thread event still queued when an
        // earlier test ended would keep its poster waiting for a looper message that the reset dropped.
        Field defaultBus = EventBus.class.getDeclaredField("defaultInstance");
        defaultBus.setAccessible(true);
        defaultBus.set(null, null);
        server = ImServer.start(0, 0);
        server.addUser("1001", "Zhang Wei");
        server.addUser("1002", "Li Na");
        server.login("1001", "token-a");
        server.login("1002", "token-b");
        Application app = RuntimeEnvironment.getApplication();
        LibConfig.init(app, () -> 4); // UriConfig.DEV
        app.getSharedPreferences(IMUri.IM_URI_CONFIG, Context.MODE_PRIVATE).edit()
                .putString(IMUri.DOMAIN_SP_KEY, server.httpBaseUrl())
                .putString(IMUri.LONG_LINK_HOST_SP_KEY, "127.0.0.1")
                .putInt(IMUri.LONG_LINK_PORT_SP_KEY, server.linkPort()).commit();
        IM.getInstance().closeIM(); // an IM an earlier test left running would ignore this initIM
        IM.getInstance().initIM(app, new IMParam("1001", false, IMUri.SERVER_ENV_DEV, "token-a",
                "RESIDENT_AND_20160624", "key", "ua", "device"));
    }

    @After
    public void tearDown() {
        IM.getInstance().closeIM();
        server.stop();
    }

    private void postAsPeer(String path, String form) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(server.httpBaseUrl() + path).openConnection();
        connection.setRequestMethod("POST");
        connection.setRequestProperty("ucid", "1002");
        connection.setRequestProperty("Cookie", "cydetec_udid=d2;cydetec_token=token-b");
        connection.setDoOutput(true);
        try (OutputStream out = connection.getOutputStream()) {
            out.write(form.getBytes(StandardCharsets.UTF_8));
        }
        assertEquals(200, connection.getResponseCode());
    }

    @Test
    public void textGoesOutAndPeerMessageArrivesOverLongLinkAsUnread() throws Exception {
        AtomicReference<ConvCreateBean> created = new AtomicReference<>();
        IM.getInstance().createConv(Collections.singletonList("1002"), 1, into(created));
        long convId = await(created::get).data.convId;

        AtomicReference<Msg> sent = new AtomicReference<>();
        Msg text = new Msg(null, 0, 0, convId, 0, "hello", null, -1, 0, null, 0, 0, 0, null, "hello", null);
        IM.getInstance().sendMsg(convId, text, into(sent));
        assertTrue(await(sent::get).getMsgId() > 0);

        postAsPeer("msg/send", "conv_id=" + convId + "&msg_type=-1&msg_payload=hi+there");
        ConvBean conv = null;
        long end = System.currentTimeMillis() + 15000;
        while (conv == null && System.currentTimeMillis() < end) {
            AtomicReference<List<ConvBean>> list = new AtomicReference<>();
            IM.getInstance().fetchConvList(into(list));
            for (ConvBean bean : await(list::get)) {
                if (bean.convId == convId && bean.unReadCount == 1) {
                    conv = bean;
                }
            }
            Thread.sleep(50);
        }
        assertNotNull("the peer's message shows as one unread", conv);
    }

    @Test
    public void loginElsewhereReachesLoginInvalidInfo() throws Exception {
        AtomicReference<LoginInvalidInfo> invalid = new AtomicReference<>();
        IM.getInstance().registerLoginSignatureListener(invalid::set);
        server.login("1001", "token-a2");
        LoginInvalidInfo info = await(invalid::get);
        assertEquals(ImServer.LOGGED_IN_ELSEWHERE, info.code);
    }
}
