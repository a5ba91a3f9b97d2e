package com.cydetec.sdk.chatui.conv.convlist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;

import backend.im.ImServer;

import com.cydetec.sdk.IM;
import com.cydetec.sdk.chatui.conv.convlist.listitem.ConvListConvBaseItem;
import com.cydetec.sdk.chatui.conv.convlist.listitem.IConvListItem;
import com.cydetec.sdk.im.bean.ConvBean;
import com.cydetec.sdk.im.bean.ConvCreateBean;
import com.cydetec.sdk.im.callback.CallBackListener;
import com.cydetec.sdk.im.exception.IMException;
import com.cydetec.sdk.im.net.api.IMUri;
import com.cydetec.sdk.im.net.response.BaseResponseInfo;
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
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Predicate;
import java.util.function.Supplier;

/** The conversation list, filled from the IM store, against the IM server replacement. */
@RunWith(RobolectricTestRunner.class)
public class ListsConversationListTest {
    private ImServer server;

    @Before
    public void setUp() throws Exception {
        Field defaultBus = EventBus.class.getDeclaredField("defaultInstance");
        defaultBus.setAccessible(true);
        defaultBus.set(null, null);
        server = ImServer.start(0, 0);
        server.addUser("1001", "Zhang Wei");
        server.addUser("1002", "Li Na");
        server.addUser("1003", "Wang Fang");
        server.login("1001", "token-a");
        server.login("1002", "token-b");
        Application app = RuntimeEnvironment.getApplication();
        LibConfig.init(app, () -> 4);
        app.getSharedPreferences(IMUri.IM_URI_CONFIG, Context.MODE_PRIVATE).edit()
                .putString(IMUri.DOMAIN_SP_KEY, server.httpBaseUrl())
                .putString(IMUri.LONG_LINK_HOST_SP_KEY, "127.0.0.1")
                .putInt(IMUri.LONG_LINK_PORT_SP_KEY, server.linkPort()).commit();
        IM.getInstance().initIM(app, new IMParam("1001", false, IMUri.SERVER_ENV_DEV, "token-a",
                "RESIDENT_AND_20160624", "key", "ua", "device"));
    }

    @After
    public void tearDown() {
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

    private long createConv(List<String> members, int type) throws InterruptedException {
        AtomicReference<ConvCreateBean> created = new AtomicReference<>();
        IM.getInstance().createConv(members, type, into(created));
        return await(created::get).data.convId;
    }

    private void sendAsPeer(long convId, String text) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(server.httpBaseUrl() + "msg/send").openConnection();
        connection.setRequestMethod("POST");
        connection.setRequestProperty("ucid", "1002");
        connection.setRequestProperty("Cookie", "cydetec_udid=d2;cydetec_token=token-b");
        connection.setDoOutput(true);
        try (OutputStream out = connection.getOutputStream()) {
            out.write(("conv_id=" + convId + "&msg_type=-1&msg_payload=" + text).getBytes(StandardCharsets.UTF_8));
        }
        assertEquals(200, connection.getResponseCode());
    }

    /** The stored conversations, once the given one is stored as wanted. */
    private List<ConvBean> storedConvs(long convId, Predicate<ConvBean> wanted) throws InterruptedException {
        return await(() -> {
            AtomicReference<List<ConvBean>> list = new AtomicReference<>();
            IM.getInstance().fetchSpecificConvList(Arrays.asList(1, 2, 3), into(list));
            List<ConvBean> convs = await(list::get);
            for (ConvBean conv : convs) {
                if (conv.convId == convId && wanted.test(conv)) {
                    return convs;
                }
            }
            return null;
        });
    }

    @Test
    public void aConversationWithTwoUnreadMessagesShowsTheCountAndTheLatestText() throws Exception {
        long convId = createConv(Collections.singletonList("1002"), 1);
        sendAsPeer(convId, "first");
        sendAsPeer(convId, "second");
        List<ConvBean> convs = storedConvs(convId, conv -> conv.unReadCount == 2);

        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ConversationListAdapter adapter = new ConversationListAdapter(activity, activity, false);
        adapter.setDataList(ConversationListHelper.getSortedConvList(convs, true, null));
        FrameLayout parent = new FrameLayout(activity);
        RecyclerView.ViewHolder holder = adapter.onCreateViewHolder(parent, adapter.getItemViewType(0));
        adapter.onBindViewHolder(holder, 0);

        ConvListConvBaseItem.ConvItemViewHolder row = (ConvListConvBaseItem.ConvItemViewHolder) holder;
        assertEquals(View.VISIBLE, row.avatarUnReadCountTextView.getVisibility());
        assertEquals("2", row.avatarUnReadCountTextView.getText().toString());
        assertEquals("second", row.chatContentTextView.getText().toString());
    }

    @Test
    public void stickyTopComesFirstAndTheUnreadJumpSkipsReadRows() throws Exception {
        long older = createConv(Collections.singletonList("1002"), 1);
        long group = createConv(Arrays.asList("1002", "1003"), 2);
        sendAsPeer(older, "hello");
        Thread.sleep(5);
        sendAsPeer(group, "hi+all");
        IM.getInstance().setConvStickyTop(older, 1, into(new AtomicReference<BaseResponseInfo>()));
        storedConvs(group, conv -> conv.unReadCount == 1);
        List<ConvBean> convs = storedConvs(older, conv -> conv.stickyTopStatus == 1 && conv.unReadCount == 1);
        for (ConvBean conv : convs) {
            if (conv.convId == group) {
                conv.unReadCount = 0;
            }
        }

        List<IConvListItem> rows = ConversationListHelper.getSortedConvList(convs, true, null);
        ConversationListAdapter adapter = new ConversationListAdapter(RuntimeEnvironment.getApplication(), null, false);
        adapter.setDataList(rows);

        assertTrue(rows.get(0).hasUnReadMsg());
        assertFalse(rows.get(1).hasUnReadMsg());
        assertTrue(adapter.notifyPositionEvent());
        assertEquals(0, adapter.getCurFastUnreadConvPosition());
        assertTrue(adapter.notifyPositionEvent());
        assertEquals("the jump wraps round to the only unread row", 0, adapter.getCurFastUnreadConvPosition());
    }
}
