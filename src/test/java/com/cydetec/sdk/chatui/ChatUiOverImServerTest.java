/*
 * Drives the chat UI SDK against a local IM server. setUp signs in as agent 1001 and waits for the
 * long link; each test then places or receives a voice call or opens a screen. tearDown closes the
 * SDK, empties the analytics store and restores the token and agent id it replaced. Call outcomes
 * are read from the CloseDialingUIEvent this test subscribes to and from
 * ChatUiSdk.isBusyCallState. Where the other party of a call is needed, Peer opens a second raw
 * long-link connection as user 1002 and reads and writes the server's frames itself.
 */
package com.cydetec.sdk.chatui;

import static com.cydetec.anchang.activity.Feat14ImSession.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import backend.im.ImServer;

import com.cydetec.anchang.MyApplication;
import com.cydetec.anchang.activity.Feat14ImSession;
import com.cydetec.anchang.activity.message.IMChatRouter;
import com.cydetec.sdk.chatui.conv.chat.ChatActivity;
import com.cydetec.sdk.chatui.init.ChatUiSdk;
import com.cydetec.sdk.analytics.AnalyticsSdk;
import com.cydetec.sdk.analytics.internal.storage.db.AnalyticsDb;
import com.cydetec.sdk.chatui.camera.CameraActivity;
import com.cydetec.sdk.chatui.conv.account.AccountConvDetailActivity;
import com.cydetec.sdk.chatui.conv.common.CommonConvDetailActivity;
import com.cydetec.sdk.chatui.location.ChooseLocationMapActivity;
import com.cydetec.sdk.chatui.usercard.UserCardDetailActivity;
import com.cydetec.sdk.chatui.voip.CallMgr;
import com.cydetec.sdk.chatui.voip.bean.BizDataBean;
import com.cydetec.sdk.chatui.voip.bean.DialingRequestBean;
import com.cydetec.sdk.chatui.voip.event.CloseDialingUIEvent;
import com.cydetec.sdk.chatui.voip.ui.VoiceCallActivity;
import com.cydetec.sdk.im.IMManager;
import com.cydetec.sdk.im.bean.ConvBean;
import com.google.gson.JsonParser;
import com.torneza.newlink.libcore.config.StoreConfig;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.msgpack.core.MessageBufferPacker;
import org.msgpack.core.MessagePack;
import org.msgpack.value.Value;
import org.msgpack.value.ValueFactory;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.Socket;
import java.util.HashMap;
import java.util.concurrent.atomic.AtomicReference;

/** The chat UI outside the chat screen against the IM server replacement: its screens, and voice calls over the long link. */
@RunWith(RobolectricTestRunner.class)
public class ChatUiOverImServerTest {
    /**
     * Started fresh for each test with user 1002 registered; Peer connects to its link port.
     */
    private ImServer server;
    /**
     * Token and agent id as they were before setUp; tearDown puts them back, so other tests see
     * the application unchanged.
     */
    private String previousToken;
    private String previousAgent;
    /**
     * Holds the last close event. It is an AtomicReference because the event may be posted from
     * another thread while await polls it from the test thread.
     */
    private final AtomicReference<CloseDialingUIEvent> closed = new AtomicReference<>();

    /**
     * Registered on the default EventBus in setUp, so every call-screen close during a test lands
     * here.
     */
    @Subscribe
    public void onClose(CloseDialingUIEvent event) {
        closed.set(event);
    }

    @Before
    public void setUp() throws Exception {
        server = Feat14ImSession.startServer("1002", "Li Na");
        previousToken = StoreConfig.getToken();
        previousAgent = MyApplication.getInstance().getProperty("agent_id");
        StoreConfig.saveToken("token-a");
        MyApplication.getInstance().setProperty("agent_id", "1001");
        // The IM SDK starts with the token and agent id saved just above, so they must be set
        // first.
        MyApplication.getInstance().initImSdk();
        // Registered before any call is made, so no close event is missed.
        EventBus.getDefault().register(this);
        // The condition becomes true or null because await keeps polling until its supplier gives
        // a non-null value. The proxy can still be null while the service starts, hence the first
        // check.
        assertNotNull(await(() -> IMManager.getInstance().getMarsServiceProxy() != null
                && IMManager.getInstance().getMarsServiceProxy().isMarsConnected() ? true : null));
    }

    @After
    public void tearDown() throws Exception {
        EventBus.getDefault().unregister(this);
        ChatUiSdk.closeIM();
        // a call's RTC steps are analytics events, written on the storage thread: once a marker lands, drop them all
        AnalyticsSdk.recordEvent("chatui_test_end", new HashMap<>());
        await(() -> AnalyticsDb.getInstance().queryEventsSince(0L).stream()
                .anyMatch(event -> "chatui_test_end".equals(event.mEventId)) ? true : null);
        // With Long.MAX_VALUE as the cutoff every stored event is older, so all of them are
        // deleted.
        AnalyticsDb.getInstance().deleteEventsOlderThan(Long.MAX_VALUE);
        StoreConfig.saveToken(previousToken);
        MyApplication.getInstance().setProperty("agent_id", previousAgent);
        // Stopped last, after the SDK has closed its link to it.
        Feat14ImSession.stop(server);
    }

    @Test
    public void callToColleagueWithoutConnectionClosesTheCallScreenAndGoesIdle() throws Exception {
        // Nobody is signed in as 1002, so the dialing request has no online callee.
        ChatUiSdk.makeCall(new DialingRequestBean(null, "1001", "1002", null, "Li Na", new HashMap<>(), new BizDataBean()), null);
        // No wait is needed here: makeCall has already recorded the call screen's start intent
        // when it returns.
        Intent started = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(VoiceCallActivity.class.getName(), started.getComponent().getClassName());
        assertTrue(ChatUiSdk.isBusyCallState());

        // await returns the event once one is set; msgResId is the string the closing call screen
        // carries.
        assertEquals(R.string.chatui_voice_call_dialing_send_failed, await(closed::get).msgResId);
        assertFalse(ChatUiSdk.isBusyCallState());
    }

    @Test
    public void aCallThatCannotBeSentClosesTheCallScreenAndGoesIdle() throws Exception {
        server.stop(); // the long link drops: the dialing request finds no link
        // Waits for the client to notice the dropped link; the supplier gives true only once it is
        // disconnected.
        assertNotNull(await(() -> IMManager.getInstance().getMarsServiceProxy().isMarsConnected() ? null : true));
        ChatUiSdk.makeCall(new DialingRequestBean(null, "1001", "1002", null, "Li Na", new HashMap<>(), new BizDataBean()), null);

        assertEquals(R.string.chatui_voice_call_dialing_send_failed, await(closed::get).msgResId);
        assertFalse(ChatUiSdk.isBusyCallState());
    }

    @Test
    public void anAcceptedCallSignsInToItsRoomAndClosesWhenTheRtcStandInRefusesTheRoom() throws Exception {
        // Peer signs in as 1002 on its own connection, so this time the callee is online;
        // try-with-resources closes its socket at the end.
        try (Peer callee = new Peer("1002", "token-1002")) {
            ChatUiSdk.makeCall(new DialingRequestBean(null, "1001", "1002", null, "Li Na", new HashMap<>(), new BizDataBean()), null);
            // 768 is the push the callee gets for a dialing request, the same command the caller
            // sends in the incoming-call test.
            assertEquals(768, callee.readCmd());
            // Both replies carry the call id from the 768 push. No frame is read between them, so
            // body still holds that push for the second callId.
            callee.send(770, map("call_id", callee.callId()));
            callee.send(772, map("call_id", callee.callId()));

            // Even after the callee's replies, the call ends with the send-failed message.
            assertEquals(R.string.chatui_voice_call_dialing_send_failed, await(closed::get).msgResId);
            assertFalse(ChatUiSdk.isBusyCallState());
            // past the signature (errCode 50 were its failure): the engine itself refused the room
            assertTrue(ShadowLog.getLogsForTag("SponsorState").stream().anyMatch(item -> item.msg.contains("&errno=6&errCode=54&")));
        }
    }

    @Test
    public void theChatsMorePanelCallsThePeer() throws Exception {
        try (Peer callee = new Peer("1002", "token-1002")) {
            // A bare activity to start from: the router starts the chat screen from it, and
            // Robolectric records that intent instead of launching it.
            Activity from = Robolectric.buildActivity(Activity.class).setup().get();
            new IMChatRouter(Feat14ImSession.conversationWith("1002")).navigate(from);
            // The recorded intent is replayed into a built ChatActivity, so the chat screen gets
            // the conversation's extras.
            Activity chat = Robolectric.buildActivity(ChatActivity.class, Shadows.shadowOf(from).getNextStartedActivity()).setup().get();
            // Polls until the more panel's first child is a RecyclerView holding four entries;
            // until then the supplier gives null.
            RecyclerView functions = await(() -> {
                ViewGroup panel = chat.findViewById(R.id.panel_function_more);
                RecyclerView list = panel == null ? null : (RecyclerView) panel.getChildAt(0);
                return list != null && list.getAdapter().getItemCount() == 4 ? list : null; // the SDK's three and the conversation's menu
            });
            // the input row: text, emoticon, more, send
            ((ViewGroup) chat.findViewById(R.id.chatui_input_send_button).getParent()).getChildAt(2).performClick();
            // RecyclerView creates view holders only during layout, so it is measured and laid out
            // at 480 by 800 by hand; without this, findViewHolderForAdapterPosition returns null.
            functions.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
            functions.layout(0, 0, 480, 800);
            // Position 3 is the last of the four entries.
            TextView call = functions.findViewHolderForAdapterPosition(3).itemView.findViewById(R.id.function_name_text_view);
            assertEquals("语音通话", call.getText().toString());
            call.performClick();
            // The click dials, so the callee's connection receives the dialing push.
            assertEquals(768, callee.readCmd());
        }
    }

    @Test
    public void incomingCallRingsWithTheCallersNameAndARejectReachesTheCaller() throws Exception {
        try (Peer caller = new Peer("1002", "token-1002")) {
            // The caller dials 1001, the agent signed in by setUp. The call data is JSON inside
            // the msgpack "data" entry.
            caller.send(768, map("data", "{\"called_ucid\":\"1001\",\"calling_ucid\":\"1002\"}"));
            assertEquals(769, caller.readCmd()); // the dialing response: the callee is online

            assertEquals(770, caller.readCmd()); // the callee's client acknowledged: it rings
            // The client shows the incoming call by starting VoiceCallActivity; await returns that
            // intent once it is recorded.
            Intent ringing = await(() -> Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
            // Only create() runs, which is enough to inflate the views and fill in the caller's
            // name.
            VoiceCallActivity screen = Robolectric.buildActivity(VoiceCallActivity.class, ringing).create().get();
            // Must match the name registered for 1002 when setUp started the server.
            assertEquals("Li Na", ((TextView) screen.findViewById(R.id.chatui_voice_call_name)).getText().toString());
            assertEquals(View.VISIBLE, screen.findViewById(R.id.chatui_voice_call_accept).getVisibility());
            // A call that is only ringing already counts as busy.
            assertTrue(ChatUiSdk.isBusyCallState());

            screen.findViewById(R.id.chatui_voice_call_reject).performClick();
            // The reject reaches the caller as command 773.
            assertEquals(773, caller.readCmd());
            assertFalse(ChatUiSdk.isBusyCallState());
            // The finish is processed on the main looper, so the looper is idled before
            // isFinishing is checked.
            ShadowLooper.idleMainLooper();
            assertTrue(screen.isFinishing());
        }
    }

    @Test
    public void ownScreensOpenWithTheirLayouts() {
        Application app = RuntimeEnvironment.getApplication();
        ConvBean conv = new ConvBean();
        // Only an id is set; the start intents carry nothing else from the conversation.
        conv.convId = 7;
        // Each screen is fully set up and one view from its layout is looked up; non-null means
        // its layout was inflated.
        assertNotNull(open(AccountConvDetailActivity.class, AccountConvDetailActivity.getStartIntent(app, "NEWH_VISITED"))
                .findViewById(R.id.chatui_account_detail_name));
        assertNotNull(open(CommonConvDetailActivity.class, CommonConvDetailActivity.getStartIntent(app, conv))
                .findViewById(R.id.chatui_fragment_account_conv_detail_container));
        assertNotNull(open(UserCardDetailActivity.class, UserCardDetailActivity.getStartIntent(app, 7))
                .findViewById(R.id.chatui_user_card_name));
        assertNotNull(open(CameraActivity.class, new Intent(app, CameraActivity.class)
                .putExtras(CameraActivity.buildIntentExtras("/tmp/photo.jpg"))).findViewById(R.id.chatui_camera_photo));
        ChooseLocationMapActivity map = open(ChooseLocationMapActivity.class, new Intent(app, ChooseLocationMapActivity.class));
        // The map screen fills its address only after the main looper runs. With no location
        // available here, the address falls back to chatui_location_unavailable.
        ShadowLooper.idleMainLooper();
        assertEquals(app.getString(R.string.chatui_location_unavailable),
                ((TextView) map.findViewById(R.id.chatui_location_address)).getText().toString());
    }

    /**
     * Runs Robolectric's full setup (create, start, resume, visible) on an activity built from the
     * intent and returns it.
     */
    private static <T extends Activity> T open(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /**
     * Packs a one-entry msgpack map with a string key and value, the body format Peer sends.
     */
    private static byte[] map(String key, String value) throws IOException {
        try (MessageBufferPacker packer = MessagePack.newDefaultBufferPacker()) {
            packer.packMapHeader(1).packString(key).packString(value);
            return packer.toByteArray();
        }
    }

    /** The other side of the call on its own long-link connection: frames of magic, product, cmd, seq, length, body. */
    private class Peer implements AutoCloseable {
        final Socket socket;
        final DataOutputStream out;
        final DataInputStream in;
        /**
         * Sequence number of this peer's own requests. send pre-increments it, so the first is 1
         * and none is 0.
         */
        int seq;
        /**
         * Body of the last frame readCmd consumed; callId reads it.
         */
        byte[] body;

        /**
         * Connects to the server's link port, signs in with a cmd 1 frame holding ucid and token,
         * and blocks until a cmd 1 frame comes back.
         */
        Peer(String ucid, String token) throws IOException, InterruptedException {
            socket = new Socket("127.0.0.1", server.linkPort());
            // A 15-second read timeout turns a silent server into an exception rather than a hung
            // test.
            socket.setSoTimeout(15000);
            out = new DataOutputStream(socket.getOutputStream());
            in = new DataInputStream(socket.getInputStream());
            try (MessageBufferPacker packer = MessagePack.newDefaultBufferPacker()) {
                packer.packMapHeader(2).packString("ucid").packString(ucid).packString("token").packString(token);
                send(1, packer.toByteArray());
            }
            assertEquals(1, readCmd());
        }

        void send(int cmdId, byte[] body) throws IOException {
            // DataOutputStream writes each int as four big-endian bytes, so the header is 20
            // bytes: 1 and 1, then cmdId, seq and the body length.
            out.writeInt(1);
            out.writeInt(1);
            out.writeInt(cmdId);
            out.writeInt(++seq);
            out.writeInt(body.length);
            out.write(body);
            // Flushed at once because the caller usually waits for a reply next.
            out.flush();
        }

        /** The next push's command (answers to this peer's own requests are skipped), main looper idled meanwhile. */
        int readCmd() throws IOException, InterruptedException {
            // Deadline of 15 seconds for the whole read, matching the socket timeout.
            long end = System.currentTimeMillis() + 15000;
            while (true) {
                // Reads only once bytes are buffered, and idles the main looper meanwhile: the
                // app's sending code runs on that looper in this test thread, so a blocking read
                // would stall the very push it waits for.
                while (in.available() == 0) {
                    if (System.currentTimeMillis() > end) throw new AssertionError("no push for the caller");
                    ShadowLooper.idleMainLooper();
                    Thread.sleep(20);
                }
                // The first two header ints are read and not checked.
                in.readInt();
                in.readInt();
                int cmdId = in.readInt();
                int frameSeq = in.readInt();
                // The length field sizes the body array and readFully fills it, so the next frame
                // starts right after.
                body = new byte[in.readInt()];
                in.readFully(body);
                // A zero seq marks a push. The cmd 1 answer to this peer's login is also returned,
                // so the constructor can wait for it. Every other frame is dropped and the loop
                // reads on.
                if (frameSeq == 0 || cmdId == 1) {
                    return cmdId;
                }
            }
        }

        /** The call id in the last push's {data: JSON}. */
        String callId() throws IOException {
            // The body is a msgpack map whose "data" entry is a string holding JSON.
            Value data = MessagePack.newDefaultUnpacker(body).unpackValue().asMapValue().map().get(ValueFactory.newString("data"));
            return JsonParser.parseString(data.asStringValue().asString()).getAsJsonObject().get("call_id").getAsString();
        }

        @Override
        public void close() throws IOException {
            // Closing the socket also closes both of its streams.
            socket.close();
        }
    }
}
