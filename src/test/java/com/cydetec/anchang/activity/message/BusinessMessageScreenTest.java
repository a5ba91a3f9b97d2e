/*
 * Opens MessageActivity over an IM server started by Feat14ImSession, in two modes selected by the
 * "type" extra. For type 0, the screen also gets the register account's conversation id. For type
 * 1, it gets only the type and must find the audit account's conversation itself. Messages are
 * sent as that account before the screen opens, and the tests wait for them to count as unread.
 * Rows are read through the list's adapter, and the header text and row fields are checked against
 * the sent JSON.
 */
package com.cydetec.anchang.activity.message;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.cydetec.anchang.R;
import com.cydetec.anchang.activity.Feat14ImSession;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import backend.im.ImServer;

/**
 * 报备消息 (MessageActivity, type 0, opened from the register account's row with its convId): the account's cards
 * are listed newest first (a card names the agent's manager by position), a message that is no card is left out,
 * and the conversation is read afterwards.
 * 业绩审核 (type 1), as a push click opens it with the type alone: the audit account's conversation is found.
 */
@RunWith(RobolectricTestRunner.class)
public class BusinessMessageScreenTest {
    private ImServer server;

    @Before
    public void start() throws Exception {
        // The register account and its display name exist from the start; the audit account is
        // added only in the second test.
        server = Feat14ImSession.start("NEWH_REGISTER", "报备消息");
    }

    @After
    public void stop() throws Exception {
        Feat14ImSession.stop(server);
    }

    @Test
    public void theAccountsCardsAreListedNewestFirstAndRead() throws Exception {
        long convId = Feat14ImSession.conversationWith("NEWH_REGISTER");
        // Three messages are sent: two JSON cards and, between them, a plain text that is no card.
        Feat14ImSession.send(server, "NEWH_REGISTER", convId, "{\"name\":\"陈先生\",\"sex\":\"先生\",\"mobile\":\"139****0001\",\"project_name\":\"滨江花园\",\"msg_time\":\"2026-12-12 10:00:00\"}");
        Feat14ImSession.send(server, "NEWH_REGISTER", convId, "欢迎使用报备消息");
        Feat14ImSession.send(server, "NEWH_REGISTER", convId, "{\"name\":\"刘女士\",\"sex\":\"女士\",\"mobile\":\"139****0002\",\"project_name\":\"春申公馆\",\"msg_time\":\"2026-12-13 09:30:00\","
                + "\"direct_manager_position\":\"店经理\",\"direct_manager_name\":\"林店长\"}");
        // All three must count as unread before the screen opens, so the later drop to 0 shows the
        // screen marked them read.
        assertEquals(3, Feat14ImSession.unreadReaching(convId, 3));

        // A type and a conversation id, the same extras the account's row passes.
        Intent intent = new Intent().putExtra("type", 0).putExtra("convId", convId);
        MessageActivity activity = Robolectric.buildActivity(MessageActivity.class, intent).setup().get();
        ListView list = (ListView) activity.findViewById(R.id.lv_message);
        // await keeps polling while the lambda returns null, so Boolean.TRUE ends it once two rows
        // are there.
        Feat14ImSession.await(() -> list.getAdapter().getCount() == 2 ? Boolean.TRUE : null);
        assertEquals("报备消息", ((TextView) activity.findViewById(R.id.tv_header_text)).getText().toString());
        // Two rows from three messages, because the plain text was left out.
        assertEquals(2, list.getAdapter().getCount());
        View newest = list.getAdapter().getView(0, null, list);
        // Position 0 holds the card with the later msg_time.
        assertEquals("刘女士", ((TextView) newest.findViewById(R.id.tv_customer_name)).getText().toString());
        // The label is direct_manager_position followed by a full-width colon.
        assertEquals("店经理：", ((TextView) newest.findViewById(R.id.tv_customer_broker_leader_org)).getText().toString());
        // Opening the screen marked the conversation read.
        assertEquals(0, Feat14ImSession.unreadReaching(convId, 0));
    }

    @Test
    public void aPushClickOpensTheAuditAccountsCards() throws Exception {
        // The audit account is added and logged in with its own token, so it can send into its
        // conversation.
        server.addUser("NEWH_PERFORMANCE_AUDIT", "业绩审核");
        server.login("NEWH_PERFORMANCE_AUDIT", "token-NEWH_PERFORMANCE_AUDIT");
        long convId = Feat14ImSession.conversationWith("NEWH_PERFORMANCE_AUDIT");
        Feat14ImSession.send(server, "NEWH_PERFORMANCE_AUDIT", convId, "{\"resblock_name\":\"滨江花园\",\"property_type\":\"住宅\",\"status\":\"1\",\"status_txt\":\"待审核\",\"customer_name\":\"陈先生\",\"performance_no\":\"7\"}");
        assertEquals(1, Feat14ImSession.unreadReaching(convId, 1));

        // Only the type is given, as a push click opens it, so the screen has to find the audit
        // conversation itself.
        MessageActivity activity = Robolectric.buildActivity(MessageActivity.class, new Intent().putExtra("type", 1)).setup().get();
        ListView list = (ListView) activity.findViewById(R.id.lv_message);
        Feat14ImSession.await(() -> list.getAdapter().getCount() == 1 ? Boolean.TRUE : null);
        assertEquals("业绩审核", ((TextView) activity.findViewById(R.id.tv_header_text)).getText().toString());
        View row = list.getAdapter().getView(0, null, list);
        // The title line joins resblock_name and property_type with a space.
        assertEquals("滨江花园 住宅", ((TextView) row.findViewById(R.id.tv_customer_name)).getText().toString());
        // The second line is customer_name followed by performance_no in parentheses.
        assertEquals("陈先生(7)", ((TextView) row.findViewById(R.id.tv_customer_broker)).getText().toString());
    }
}
