package com.cydetec.anchang.activity.message;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.cydetec.anchang.R;
import com.cydetec.sdk.IM;
import com.cydetec.sdk.im.bean.ConvBean;
import com.cydetec.sdk.im.bean.ConvCreateBean;
import com.cydetec.sdk.im.callback.CallBackListener;
import com.cydetec.sdk.im.exception.IMException;
import com.cydetec.sdk.im.net.api.IMUri;
import com.cydetec.sdk.im.param.IMParam;
import com.torneza.newlink.libcore.config.LibConfig;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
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
 * 报备消息 (MessageActivity, type 0, opened from the register account's push with its convId): the account's cards
 * are listed newest first, a message that is no card is left out, and the conversation is read afterwards.
 */
@RunWith(RobolectricTestRunner.class)
public class BusinessMessageScreenTest {
    private ImServer server;

    @Before
    public void start() throws Exception {
        Field defaultBus = EventBus.class.getDeclaredField("defaultInstance");
        defaultBus.setAccessible(true);
        defaultBus.set(null, null);
        server = ImServer.start(0, 0);
        server.addUser("1001", "张伟");
        server.addUser("NEWH_REGISTER", "报备消息");
        server.login("1001", "token-a");
        server.login("NEWH_REGISTER", "token-s");
        Application app = RuntimeEnvironment.getApplication();
        LibConfig.init(app, () -> 4); // UriConfig.DEV
        app.getSharedPreferences(IMUri.IM_URI_CONFIG, Context.MODE_PRIVATE).edit()
                .putString(IMUri.DOMAIN_SP_KEY, server.httpBaseUrl())
                .putString(IMUri.LONG_LINK_HOST_SP_KEY, "127.0.0.1")
                .putInt(IMUri.LONG_LINK_PORT_SP_KEY, server.linkPort()).commit();
        IM.getInstance().initIM(app, new IMParam("1001", false, IMUri.SERVER_ENV_DEV, "token-a",
                "RESIDENT_AND_20160624", "key", "ua", "device"));
    }

    @After
    public void stop() {
        IM.getInstance().closeIM();
        server.stop();
    }

    private static <T> T await(Supplier<T> value) throws InterruptedException {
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

    /** The register account sends one message into the conversation. */
    private void send(long convId, String payload) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(server.httpBaseUrl() + "msg/send").openConnection();
        connection.setRequestMethod("POST");
        connection.setRequestProperty("ucid", "NEWH_REGISTER");
        connection.setRequestProperty("Cookie", "cydetec_udid=ds;cydetec_token=token-s");
        connection.setDoOutput(true);
        try (OutputStream out = connection.getOutputStream()) {
            out.write(("conv_id=" + convId + "&msg_type=-1&msg_payload=" + URLEncoder.encode(payload, "UTF-8"))
                    .getBytes(StandardCharsets.UTF_8));
        }
        assertEquals(200, connection.getResponseCode());
    }

    private static int unread(long convId) throws InterruptedException {
        AtomicReference<List<ConvBean>> list = new AtomicReference<>();
        IM.getInstance().fetchConvList(into(list));
        for (ConvBean bean : await(list::get)) {
            if (bean.convId == convId) {
                return bean.unReadCount;
            }
        }
        return -1;
    }

    @Test
    public void theAccountsCardsAreListedNewestFirstAndRead() throws Exception {
        AtomicReference<ConvCreateBean> created = new AtomicReference<>();
        IM.getInstance().createConv(Collections.singletonList("NEWH_REGISTER"), 1, into(created));
        long convId = await(created::get).data.convId;
        send(convId, "{\"name\":\"陈先生\",\"sex\":\"先生\",\"mobile\":\"139****0001\",\"project_name\":\"滨江花园\",\"msg_time\":\"2026-12-12 10:00:00\"}");
        send(convId, "欢迎使用报备消息");
        send(convId, "{\"name\":\"刘女士\",\"sex\":\"女士\",\"mobile\":\"139****0002\",\"project_name\":\"春申公馆\",\"msg_time\":\"2026-12-13 09:30:00\"}");
        long end = System.currentTimeMillis() + 15000;
        while (unread(convId) != 3 && System.currentTimeMillis() < end) {
            Thread.sleep(50);
        }

        Intent intent = new Intent().putExtra("type", 0).putExtra("convId", convId);
        MessageActivity activity = Robolectric.buildActivity(MessageActivity.class, intent).setup().get();
        ListView list = (ListView) activity.findViewById(R.id.lv_message);
        await(() -> list.getAdapter().getCount() == 2 ? Boolean.TRUE : null);
        assertEquals("报备消息", ((TextView) activity.findViewById(R.id.tv_header_text)).getText().toString());
        assertEquals(2, list.getAdapter().getCount());
        TextView newest = (TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.tv_customer_name);
        assertEquals("刘女士", newest.getText().toString());
        end = System.currentTimeMillis() + 15000;
        while (unread(convId) != 0 && System.currentTimeMillis() < end) {
            Thread.sleep(50);
        }
        assertEquals(0, unread(convId));
    }
}
