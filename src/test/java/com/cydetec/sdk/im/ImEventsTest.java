/*
 * Runs the IM SDK against a server replacement that is started with three users, and signs in once
 * an EventBus subscriber is registered. Helpers turn the SDK's callbacks into blocking waits:
 * createConv returns the new conversation id, and firstEvent polls the subscriber's list for an
 * event of a given type. The tests check that a rename is both posted as an event and stored, that
 * only the first message sent posts SendFirstMsgEvent, and that a group's share link carries a key
 * another user can join with over plain HTTP.
 */
package com.cydetec.sdk.im;

import static com.cydetec.anchang.activity.Feat14ImSession.await;
import static com.cydetec.anchang.activity.Feat14ImSession.into;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertNotNull;

import android.app.Application;
import android.net.Uri;

import backend.im.ImServer;

import com.cydetec.anchang.activity.Feat14ImSession;
import com.cydetec.sdk.IM;
import com.cydetec.sdk.im.bean.ConvBean;
import com.cydetec.sdk.im.bean.ConvCreateBean;
import com.cydetec.sdk.im.bean.msg.MsgAttrBean;
import com.cydetec.sdk.im.db.table.Msg;
import com.cydetec.sdk.im.event.GroupConvChangeTitleEvent;
import com.cydetec.sdk.im.event.SendFirstMsgEvent;
import com.cydetec.sdk.im.function.MsgSendWrapper;
import com.cydetec.sdk.im.net.response.BaseResponse;
import com.cydetec.sdk.im.net.response.BaseResponseInfo;
import com.cydetec.sdk.im.net.response.ConvShareResult;
import com.cydetec.sdk.im.net.response.ShortUserInfo;
import com.cydetec.sdk.im.util.IMSchemaUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicReference;

/** The IM SDK against the IM server replacement: its events on the default EventBus, and a group's share link. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ImEventsTest {
    private ImServer server;
    private final Events events = new Events();

    /**
     * Collects every subscribed event in the order it arrives. The copy-on-write list lets
     * firstEvent iterate while events may still be added, without a
     * ConcurrentModificationException.
     */
    public static class Events {
        final List<Object> received = new CopyOnWriteArrayList<>();

        @Subscribe
        public void on(GroupConvChangeTitleEvent event) {
            received.add(event);
        }

        @Subscribe
        public void on(SendFirstMsgEvent event) {
            received.add(event);
        }
    }

    @Before
    public void setUp() throws Exception {
        server = Feat14ImSession.startServer("1001", "Zhang Wei", "1002", "Li Na", "1003", "Wang Fang");
        // The subscriber is registered before sign-in, so events posted during sign-in or by later
        // calls are not missed.
        EventBus.getDefault().register(events);
        Feat14ImSession.signIn();
    }

    @After
    public void tearDown() throws Exception {
        Feat14ImSession.stop(server);
    }

    private long createConv(List<String> members, int type) throws InterruptedException {
        AtomicReference<ConvCreateBean> created = new AtomicReference<>();
        IM.getInstance().createConv(members, type, into(created));
        // Blocks until the create callback fills the reference, then takes the new id from its
        // data.
        return await(created::get).data.convId;
    }

    private <T> T firstEvent(Class<T> type) throws InterruptedException {
        // Answers null until an event of the type has arrived, then answers the earliest matching
        // one.
        return await(() -> {
            for (Object event : events.received) {
                if (type.isInstance(event)) {
                    return type.cast(event);
                }
            }
            return null;
        });
    }

    @Test
    public void renamingAGroupPostsTheNewTitleAndStoresIt() throws Exception {
        long convId = createConv(Arrays.asList("1002", "1003"), 2);
        AtomicReference<BaseResponseInfo> done = new AtomicReference<>();
        IM.getInstance().setConvTitle(convId, "Sales team", into(done));

        GroupConvChangeTitleEvent event = firstEvent(GroupConvChangeTitleEvent.class);
        assertNotNull(event);
        assertEquals(convId, event.convId);
        assertEquals("Sales team", event.newTitle);
        AtomicReference<ConvBean> stored = new AtomicReference<>();
        IM.getInstance().fetchConvDetail(convId, into(stored));
        // Reading the detail back checks that the title was also stored, not only announced.
        assertEquals("Sales team", await(stored::get).name);
    }

    @Test
    public void onlyTheFirstMessageTheUserSendsPostsSendFirstMsgEvent() throws Exception {
        long convId = createConv(Collections.singletonList("1002"), 1);
        MsgSendWrapper wrapper = new MsgSendWrapper("1001");
        AtomicReference<Msg> first = new AtomicReference<>();
        IM.getInstance().sendMsg(convId, wrapper.buildMsg(convId, -1, "hello",
                new MsgAttrBean(Collections.singletonList("1002"))), into(first));
        await(first::get);
        assertEquals(convId, firstEvent(SendFirstMsgEvent.class).convId);

        AtomicReference<Msg> second = new AtomicReference<>();
        IM.getInstance().sendMsg(convId, wrapper.buildMsg(convId, -1, "again"), into(second));
        await(second::get);
        // Running pending main-looper work lets a late second SendFirstMsgEvent be posted before
        // the count, so a count of 1 means no second one came.
        ShadowLooper.idleMainLooper();
        long firsts = events.received.stream().filter(e -> e instanceof SendFirstMsgEvent).count();
        assertEquals(1, firsts);
    }

    @Test
    public void aGroupsShareLinkIsAGroupQrCodeWhoseKeyLetsAnotherUserJoin() throws Exception {
        long convId = createConv(Arrays.asList("1002"), 2);
        AtomicReference<BaseResponse<ConvShareResult>> share = new AtomicReference<>();
        IM.getInstance().fetchGroupConvShareInfo(convId, into(share));
        // qrcode_url is the group's share link, and its key parameter is what the join request
        // below sends.
        String link = await(share::get).data.qrcode_url;
        assertTrue(IMSchemaUtil.isGroupConvQrcodeUrl(link));
        assertFalse(IMSchemaUtil.isGroupConvQrcodeUrl("lianjiaim://ljim/chat?conv_id=" + convId));
        assertEquals(convId, IMSchemaUtil.parserChatSchemaUri(Uri.parse("lianjiaim://ljim/chat?conv_id=" + convId)).conv_id);

        // The SDK in this process is signed in as another user, so 1003 joins over raw HTTP.
        // 1003's token is set on the server first, and the same token is sent in the cookie.
        server.login("1003", "token-c");
        HttpURLConnection join = (HttpURLConnection) new URL(server.httpBaseUrl() + "conv/join/qrcode").openConnection();
        join.setRequestMethod("POST");
        join.setRequestProperty("ucid", "1003");
        join.setRequestProperty("Cookie", "cydetec_udid=d3;cydetec_token=token-c");
        join.setDoOutput(true);
        try (OutputStream out = join.getOutputStream()) {
            out.write(("key=" + Uri.parse(link).getQueryParameter(IMSchemaUtil.PARAM_QRCODE_KEY)).getBytes(StandardCharsets.UTF_8));
        }
        assertEquals(200, join.getResponseCode());
        AtomicReference<List<ShortUserInfo>> members = new AtomicReference<>();
        IM.getInstance().fetchConvMemberList(convId, into(members));
        // The group starts with two members, 1002 and the user who created it, and 1003's join
        // makes three.
        assertEquals(3, await(members::get).size());
    }
}
