/*
 * Builds a real chat SDK session against a local IM server in setUp, then exercises ChatAdapter,
 * which turns Msg rows into list views. MsgHandlerManager picks a handler from a message's type
 * and from whether the message is the signed-in user's own. getView tags each row with its handler
 * and view holder, which the tests read back. A type with no handler is still drawn, by the
 * unknown-type fallback.
 */
package com.cydetec.sdk.chatui.conv.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.text.Spanned;
import android.text.style.URLSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import backend.im.ImServer;

import com.cydetec.sdk.chatui.R;
import com.cydetec.sdk.chatui.conv.bean.MyInfoBean;
import com.cydetec.sdk.chatui.conv.chat.context.ChatContext;
import com.cydetec.sdk.chatui.conv.chat.listitem.ChatViewHolderBase;
import com.cydetec.sdk.chatui.conv.chat.listitem.GroupCreateNoticeMsgHandler;
import com.cydetec.sdk.chatui.conv.chat.listitem.LeftImageMsgHandler;
import com.cydetec.sdk.chatui.conv.chat.listitem.LeftTextMsgHandler;
import com.cydetec.sdk.chatui.conv.chat.listitem.LeftUrlCardMsgHandler;
import com.cydetec.sdk.chatui.conv.chat.listitem.MsgHandlerManager;
import com.cydetec.sdk.chatui.conv.chat.listitem.MsgHandlerParam;
import com.cydetec.sdk.chatui.conv.chat.listitem.PublicCardMsgHandler;
import com.cydetec.sdk.chatui.conv.chat.listitem.RightNewHouseMsgHandler;
import com.cydetec.sdk.chatui.conv.chat.listitem.RightTextMsgHandler;
import com.cydetec.sdk.chatui.conv.chat.listitem.RightUnknownMsgHandler;
import com.cydetec.sdk.chatui.conv.chat.listitem.SystemNoticeMsgHandler;
import com.cydetec.sdk.chatui.conv.chat.main.adapter.listitem.RightVideoMsgHandler;
import com.cydetec.sdk.chatui.dependency.IChatUiSdkDependency;
import com.cydetec.sdk.chatui.init.ChatUiInitBuilder;
import com.cydetec.sdk.IM;
import com.cydetec.sdk.im.bean.ConvBean;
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

import java.lang.reflect.Field;
import java.util.Arrays;

/** The chat screen's message list: each message type goes to its handler, an unknown type to the fallback. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ChatMsgListTest {
    private ImServer server;
    private Context context;
    private ChatContext chatContext;
    private ChatAdapter adapter;

    @Before
    public void setUp() throws Exception {
        // a fresh default EventBus: the IM facade posts on it, and an event queued by an earlier test must not stall this one
        Field defaultBus = EventBus.class.getDeclaredField("defaultInstance");
        defaultBus.setAccessible(true);
        // With the static field set to null, the next EventBus.getDefault() builds a new instance.
        defaultBus.set(null, null);
        server = ImServer.start(0, 0);
        server.addUser("1001", "Zhang Wei");
        // The token logged in here is the one IMParam passes below, so the SDK's sign-in matches
        // it.
        server.login("1001", "token-a");
        Application app = RuntimeEnvironment.getApplication();
        context = app;
        LibConfig.init(app, () -> 4); // UriConfig.DEV
        // The IM SDK reads its HTTP domain and long-link host and port from these preferences, so
        // they point at the local server. commit writes them synchronously, before doInit reads
        // them.
        app.getSharedPreferences(IMUri.IM_URI_CONFIG, Context.MODE_PRIVATE).edit()
                .putString(IMUri.DOMAIN_SP_KEY, server.httpBaseUrl())
                .putString(IMUri.LONG_LINK_HOST_SP_KEY, "127.0.0.1")
                .putInt(IMUri.LONG_LINK_PORT_SP_KEY, server.linkPort()).commit();
        // The signed-in user. The same object goes to the SDK dependency and to the chat context,
        // so 1001 is "me" everywhere.
        final MyInfoBean me = new MyInfoBean("1001", "Zhang Wei", null);
        ChatUiInitBuilder.with(app)
                .initIMSDK(new IMParam("1001", false, IMUri.SERVER_ENV_DEV, "token-a",
                        "RESIDENT_AND_20160624", "key", "ua", "device"))
                .initChatUiSdk(new IChatUiSdkDependency() {
                    @Override
                    public MyInfoBean getMyInfo() {
                        return me;
                    }

                    @Override
                    public boolean isDebug() {
                        return false;
                    }
                })
                .doInit();

        // Conversation 7 is the one msg() puts every message in.
        chatContext = new ChatContext();
        chatContext.setMyInfo(me);
        ConvBean conv = new ConvBean();
        conv.convId = 7;
        conv.convType = 1;
        chatContext.setConvBean(conv);
        adapter = new ChatAdapter(context, chatContext);
    }

    @After
    public void tearDown() {
        IM.getInstance().closeIM();
        server.stop();
    }

    @Test
    public void eachTypeAndSideGoesToItsHandler() {
        // The manager gets the adapter, context and chat context, the same inputs the adapter's
        // rows use.
        MsgHandlerManager manager = new MsgHandlerManager(new MsgHandlerParam(adapter, context, chatContext));
        // obtain takes the message type and whether the message is mine; -1 is text on both sides.
        assertTrue(manager.obtain(-1, false) instanceof LeftTextMsgHandler);
        assertTrue(manager.obtain(-1, true) instanceof RightTextMsgHandler);
        assertTrue(manager.obtain(-2, false) instanceof LeftImageMsgHandler);
        assertTrue(manager.obtain(6, true) instanceof RightNewHouseMsgHandler);
        assertTrue(manager.obtain(99, false) instanceof LeftUrlCardMsgHandler);
        assertTrue(manager.obtain(310, false) instanceof PublicCardMsgHandler);
        assertTrue(manager.obtain(160, true) instanceof GroupCreateNoticeMsgHandler);
        assertTrue(manager.obtain(-7, false) instanceof SystemNoticeMsgHandler);
        // Type 0 from me goes to the unknown-type handler.
        assertTrue(manager.obtain(0, true) instanceof RightUnknownMsgHandler);
        assertTrue(manager.obtain(-8, true) instanceof RightVideoMsgHandler);
        // public cards come only from others, videos only from me; a type nobody registered has no handler
        assertNull(manager.obtain(310, true));
        assertNull(manager.obtain(-8, false));
        assertNull(manager.obtain(4242, false));
    }

    @Test
    public void showsTextFromBothSidesAndAnUnknownTypeAsTheFallback() {
        // Sent by 1002, not the signed-in 1001, so it is drawn on the left.
        Msg fromPeer = msg(1, -1, "1002", "今天下午看房吗");
        Msg mine = msg(2, -1, "1001", "好的，三点到");
        // Type 4242 has no handler, as the previous test shows, yet the row still renders. The
        // adapter falls back to RightUnknownMsgHandler, and the unknown_text field fills the
        // description's format argument.
        Msg unknown = msg(3, 4242, "1001", "{\"unknown_text\":\"视频通话\"}");
        adapter.setDatas(Arrays.asList(fromPeer, mine, unknown));
        // A throwaway parent for inflating rows; it is never laid out.
        ViewGroup parent = new FrameLayout(context);

        View row = adapter.getView(0, null, parent);
        assertTrue(row.getTag(R.id.chatui_id_chat_msg_handler) instanceof LeftTextMsgHandler);
        assertTrue(hasText(row, "今天下午看房吗"));

        row = adapter.getView(1, null, parent);
        assertTrue(row.getTag(R.id.chatui_id_chat_msg_handler) instanceof RightTextMsgHandler);
        assertTrue(hasText(row, "好的，三点到"));

        row = adapter.getView(2, null, parent);
        assertTrue(row.getTag(R.id.chatui_id_chat_msg_handler) instanceof RightUnknownMsgHandler);
        assertTrue(hasText(row, context.getString(R.string.chatui_chat_unknown_type_msg_description_with_desc, "视频通话")));
        // The row also records, as a tag, whether the message is mine.
        assertEquals(Boolean.TRUE, row.getTag(R.id.chatui_id_chat_is_me));
    }

    @Test
    public void theReadMarkFollowsTheLatestReadMessage() {
        Msg first = msg(1, -1, "1001", "在吗");
        Msg second = msg(2, -1, "1001", "到售楼处了");
        // Both of my messages carry status 5, so both qualify for the read mark; the test shows
        // that only the later one keeps it.
        first.setStatus(5);
        second.setStatus(5);
        adapter.setDatas(Arrays.asList(first, second));
        ViewGroup parent = new FrameLayout(context);

        // Row 0 is fetched twice. The view from the first call is discarded, and the one checked
        // is made after row 1 has been bound.
        adapter.getView(0, null, parent);
        View secondRow = adapter.getView(1, null, parent);
        View firstRow = adapter.getView(0, null, parent);
        assertEquals(View.VISIBLE, secondRow.findViewById(R.id.tv_chat_msg_read_status).getVisibility());
        // The read mark uses the variant without a time.
        assertTrue(hasText(secondRow, context.getString(R.string.chatui_chat_msg_mark_as_read_no_time)));
        assertEquals(View.GONE, firstRow.findViewById(R.id.tv_chat_msg_read_status).getVisibility());
    }

    @Test
    public void mySecureWebAddressLinksToItself() {
        // An https address inside plain text from the peer.
        adapter.setDatas(Arrays.asList(msg(1, -1, "1002", "楼盘介绍 https://example.com/house")));
        View row = adapter.getView(0, null, new FrameLayout(context));
        TextView text = (TextView) ((ChatViewHolderBase) row.getTag(R.id.chatui_id_chat_view_holder)).getDetailView();
        // Collects every URLSpan over the whole text; exactly one means that only the address was
        // linked, with the address as its URL.
        URLSpan[] links = ((Spanned) text.getText()).getSpans(0, text.length(), URLSpan.class);
        assertEquals(1, links.length);
        assertEquals("https://example.com/house", links[0].getURL());
    }

    @Test
    public void myOwnWithdrawNoticeCallsMeYouThoughMyNameHasBrackets() {
        // My display name now contains parentheses, and the notice's desc quotes that same name.
        chatContext.setMyInfo(new MyInfoBean("1001", "张伟(销售)", null));
        // Type 802 content is JSON with the withdrawn msg_id and a desc naming who withdrew it.
        adapter.setDatas(Arrays.asList(msg(1, 802, "1001", "{\"msg_id\":9,\"desc\":\"\\\"张伟(销售)\\\"撤回了一条消息\"}")));
        View row = adapter.getView(0, null, new FrameLayout(context));
        // The quoted name matches my own, so the notice is rewritten in the second person instead
        // of showing the name.
        assertTrue(hasText(row, "你撤回了一条消息"));
    }

    /**
     * Builds a message in conversation 7 with the given id, type, sender and content.
     */
    private static Msg msg(long id, int type, String from, String content) {
        Msg msg = new Msg();
        msg.setMsgId(id);
        msg.setConvId(7);
        msg.setMsgType(type);
        msg.setMsgFrom(from);
        msg.setMsgContent(content);
        // Send time grows by 1000 ms per id from a fixed base, so a higher id is always later.
        msg.setSendTime(1700000000000L + id * 1000);
        // Status 2 by default; a test that needs another status sets it afterwards.
        msg.setStatus(2);
        return msg;
    }

    /**
     * Depth-first search of the view tree for a TextView whose text equals the string.
     */
    private static boolean hasText(View view, String text) {
        // contentEquals compares the characters of any CharSequence, so spanned text from linking
        // or formatting still matches a plain String.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return true;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (hasText(group.getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }
}
