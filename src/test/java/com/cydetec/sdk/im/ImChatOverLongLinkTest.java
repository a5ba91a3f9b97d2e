/*
 * Each case starts the IM server replacement with users 1001 and 1002, signs in through
 * Feat14ImSession and drives the IM singleton. SDK callbacks store their results in
 * AtomicReferences through into(), and await(...) hands back a value once the callback has set it.
 * One case creates a conversation, sends a text, has the peer send over HTTP and polls the
 * conversation list for one unread message. The other logs the same user in again and expects the
 * login-invalid listener to fire.
 */
package com.cydetec.sdk.im;

import static com.cydetec.anchang.activity.Feat14ImSession.await;
import static com.cydetec.anchang.activity.Feat14ImSession.into;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import backend.im.ImServer;

import com.cydetec.anchang.activity.Feat14ImSession;
import com.cydetec.sdk.IM;
import com.cydetec.sdk.im.bean.ConvBean;
import com.cydetec.sdk.im.bean.ConvCreateBean;
import com.cydetec.sdk.im.bean.LoginInvalidInfo;
import com.cydetec.sdk.im.db.table.Msg;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

/** Chat through the IM SDK against the IM server replacement, over HTTP and the long connection. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ImChatOverLongLinkTest {
    /**
     * A fresh server per case; tearDown stops it so ports and sessions do not carry over.
     */
    private ImServer server;

    @Before
    public void setUp() throws Exception {
        // The signed-in side is 1001, as the second case shows by logging 1001 in elsewhere.
        server = Feat14ImSession.startServer("1001", "Zhang Wei", "1002", "Li Na");
        Feat14ImSession.signIn();
    }

    @After
    public void tearDown() throws Exception {
        Feat14ImSession.stop(server);
    }

    @Test
    public void textGoesOutAndPeerMessageArrivesOverLongLinkAsUnread() throws Exception {
        AtomicReference<ConvCreateBean> created = new AtomicReference<>();
        // A conversation with the single member "1002", using conversation type 1; the created
        // bean carries the new convId.
        IM.getInstance().createConv(Collections.singletonList("1002"), 1, into(created));
        long convId = await(created::get).data.convId;

        AtomicReference<Msg> sent = new AtomicReference<>();
        // The unique id is null and the message id is 0 before sending, with type -1 for text. A
        // positive msgId afterwards shows the server accepted and numbered it.
        Msg text = new Msg(null, 0, 0, convId, 0, "hello", null, -1, 0, null, 0, 0, 0, null, "hello", null);
        IM.getInstance().sendMsg(convId, text, into(sent));
        assertTrue(await(sent::get).getMsgId() > 0);

        // The peer sends through the server's HTTP route as a form body, where "+" encodes a
        // space. The message then reaches this client only by the server's push.
        Feat14ImSession.post(server, "1002", "msg/send", "conv_id=" + convId + "&msg_type=-1&msg_payload=hi+there");
        ConvBean conv = null;
        // Delivery is asynchronous, so the list is fetched again until the conversation shows
        // exactly one unread message or 15 s pass. Our own sent text is not expected to count as
        // unread.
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
        // The listener must be registered before the second login, because the server notifies the
        // existing session at that moment.
        IM.getInstance().registerLoginSignatureListener(invalid::set);
        // Logging 1001 in again with a new token is what makes the server end the current session.
        server.login("1001", "token-a2");
        LoginInvalidInfo info = await(invalid::get);
        assertEquals(ImServer.LOGGED_IN_ELSEWHERE, info.code);
    }
}
