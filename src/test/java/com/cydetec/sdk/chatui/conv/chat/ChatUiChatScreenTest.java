/*
 * ChatActivity is driven in Robolectric against an ImServer that Feat14ImSession starts. The local
 * user is 1001 and the peer is 1002. setUp stores four messages from 1002 in the order text, image
 * (-2), card (99) and unknown type (4242), and the first test's row assertions depend on that
 * order. Each test opens the chat through IMChatRouter or a push click. Asynchronous results are
 * polled through Feat14ImSession.await, and each assertNotNull on it fails when it yields null.
 * tapItem and layOut give views a size so that rows and pages exist before they are clicked.
 * DevicePhotos answers the gallery's media-store queries, and tearDown destroys the screen before
 * closing IM and stopping the server.
 */
package com.cydetec.sdk.chatui.conv.chat;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import backend.im.ImServer;

import com.cydetec.anchang.activity.Feat14ImSession;
import com.cydetec.anchang.activity.message.IMChatRouter;
import com.cydetec.sdk.IM;
import com.cydetec.sdk.chatui.R;
import com.cydetec.sdk.chatui.conv.chat.gallery.GalleryActivity;
import com.cydetec.sdk.chatui.conv.chat.listitem.LeftImageMsgHandler;
import com.cydetec.sdk.chatui.conv.chat.listitem.LeftTextMsgHandler;
import com.cydetec.sdk.chatui.conv.chat.listitem.LeftUnknownMsgHandler;
import com.cydetec.sdk.chatui.conv.chat.listitem.LeftUrlCardMsgHandler;
import com.cydetec.sdk.im.db.table.Msg;
import com.cydetec.sdk.im.net.response.UserSendImageBean;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.cydetec.sdk.push.activity.CydetecPushClickActivity;
import com.cydetec.sdk.push.bean.PushBean;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;

/** The chat screen (ChatActivity as IMChatRouter opens it) against the IM server replacement. */
@RunWith(RobolectricTestRunner.class)
public class ChatUiChatScreenTest {
    private ImServer server;
    /**
     * The id of the conversation with 1002, which setUp seeds and every test opens.
     */
    private long convId;
    /**
     * Kept so tearDown can destroy the screen and the permission test can recreate it.
     */
    private ActivityController<ChatActivity> chat;
    private Activity activity;
    /**
     * The message list, set by openChat; every await below reads its adapter.
     */
    private ListView list;

    @Before
    public void setUp() throws Exception {
        server = Feat14ImSession.start("1002", "Li Na");
        // Every message below is sent by 1002 into this conversation.
        convId = Feat14ImSession.conversationWith("1002");
        Feat14ImSession.send(server, "1002", convId, "stored hello");
        // Shown by LeftImageMsgHandler, which is row 1 in the first test.
        Feat14ImSession.send(server, "1002", convId, -2, "{\"original\":\"\",\"thumbnail\":\"\"}");
        // Shown by LeftUrlCardMsgHandler, whose row must contain the title text "Sales office".
        Feat14ImSession.send(server, "1002", convId, 99, "{\"title\":\"Sales office\",\"content\":\"9 to 6\"}");
        // A type the UI does not know is shown by LeftUnknownMsgHandler.
        Feat14ImSession.send(server, "1002", convId, 4242, "{\"unknown_text\":\"a new card\"}");
    }

    @After
    public void tearDown() {
        chat.destroy(); // its listeners would read the next test's conversation of the same id
        IM.getInstance().closeIM();
        server.stop();
    }

    /** Opens the conversation's chat as IMChatRouter does and waits for its four stored messages. */
    private void openChat() throws InterruptedException {
        // A plain started Activity to navigate from. Robolectric records the intent the router
        // starts instead of launching it.
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        new IMChatRouter(convId).navigate(from);
        // The recorded intent is then built into a real ChatActivity, which is how IMChatRouter's
        // intent reaches the screen.
        openChat(shadowOf(from).getNextStartedActivity());
    }

    private void openChat(Intent intent) throws InterruptedException {
        chat = Robolectric.buildActivity(ChatActivity.class, intent).setup();
        activity = chat.get();
        list = activity.findViewById(R.id.chatui_chat_msg_list);
        // At least 4 rows are needed because the four stored messages load asynchronously after
        // setup.
        assertNotNull(Feat14ImSession.await(() -> list.getAdapter() != null && list.getAdapter().getCount() >= 4 ? list : null));
    }

    /** Taps send and waits until the server has numbered the last message, which is 1001's. */
    private Msg send() throws InterruptedException {
        activity.findViewById(R.id.chatui_input_send_button).performClick();
        // Typed text, and the common phrase in the gallery test, both come back as type -1.
        return send(-1);
    }

    /** Waits until the server has numbered the last message, which is 1001's, of the type. */
    private Msg send(int type) throws InterruptedException {
        return Feat14ImSession.await(() -> {
            Msg last = (Msg) list.getAdapter().getItem(list.getAdapter().getCount() - 1);
            // Checking both sender and type keeps a 1002 row, or an earlier 1001 message of
            // another type, from matching.
            return last.getMsgId() > 0 && "1001".equals(last.getMsgFrom()) && last.getMsgType() == type ? last : null;
        });
    }

    /** Lays the list out and taps the view (by id) of its item at position. */
    private static void tapItem(RecyclerView recycler, int position, int viewId) {
        // A RecyclerView creates view holders only once it has been measured and laid out. Without
        // this, findViewHolderForAdapterPosition would return null.
        recycler.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        recycler.layout(0, 0, 1080, 1920);
        recycler.findViewHolderForAdapterPosition(position).itemView.findViewById(viewId).performClick();
    }

    private static boolean showsText(View view, String text) {
        // A depth-first search of the view tree. For a view that is not a ViewGroup the loop below
        // ends at once and false is returned.
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return true;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            if (showsText(((ViewGroup) view).getChildAt(i), text)) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void showsStoredMessagesByTypeAndSendsTypedTextWithAnEmoji() throws Exception {
        openChat();
        // The handlers are listed in the order setUp stored the messages, so handler i belongs to
        // row i.
        Class<?>[] handlers = {LeftTextMsgHandler.class, LeftImageMsgHandler.class, LeftUrlCardMsgHandler.class,
                LeftUnknownMsgHandler.class};
        View[] rows = new View[handlers.length];
        for (int i = 0; i < handlers.length; i++) {
            rows[i] = list.getAdapter().getView(i, null, list);
            // Each row carries, under this tag, the handler that bound it.
            assertEquals(handlers[i], rows[i].getTag(R.id.chatui_id_chat_msg_handler).getClass());
        }
        assertTrue(showsText(rows[0], "stored hello"));
        assertTrue(showsText(rows[2], "Sales office"));

        EditText input = activity.findViewById(R.id.chatui_input_edit_text);
        input.setText("hello from the chat screen");
        input.setSelection(input.length()); // the cursor after the typed text
        // the emoticon panel holds the default emoji set though the device has no stickers: tap one, then delete and again
        assertNull(ShadowToast.getLatestToast());
        ((ViewGroup) activity.findViewById(R.id.chatui_input_send_button).getParent()).getChildAt(1).performClick();
        // Lays the window out so that the emoticon pager's first page, a GridView, is among its
        // children.
        layOut(activity.getWindow().getDecorView());
        GridView emoji = (GridView) ((ViewGroup) activity.findViewById(R.id.vp_face)).getChildAt(0);
        // Tapping cell 0, then the last cell, then cell 0 again inserts an emoji, deletes it and
        // inserts it again. Exactly one emoji remains, the surrogate pair in the expected content.
        emoji.performItemClick(null, 0, 0);
        emoji.performItemClick(null, emoji.getCount() - 1, 0); // the delete key
        emoji.performItemClick(null, 0, 0);
        Msg sent = send();
        assertNotNull("the server numbered the message", sent);
        assertEquals("hello from the chat screen\uD83D\uDE00", sent.getMsgContent());
        // The input box is emptied once the message goes out.
        assertEquals("", input.getText().toString());
    }

    @Test
    public void aMessageArrivingInTheOpenChatIsReadLocallyAndOnTheServer() throws Exception {
        openChat();
        Feat14ImSession.send(server, "1002", convId, "arrived while open");
        // The four stored messages plus this one give 5 rows.
        assertNotNull(Feat14ImSession.await(() -> list.getAdapter().getCount() == 5 ? list : null));
        // The conversation's local unread count has to reach 0.
        assertEquals(0, Feat14ImSession.unreadReaching(convId, 0));
        // Asks the server, as 1001, for the conversation's detail.
        JsonObject detail = JsonParser.parseString(Feat14ImSession.post(server, "1001", "conv/detail", "conv_id=" + convId))
                .getAsJsonObject().getAsJsonObject("data");
        // The server's read mark has moved up to its newest message.
        assertEquals(detail.get("latest_msg_id"), detail.get("read_msg_id"));
    }

    @Test
    public void aMessageArrivingWhileEarlierOnesAreReadScrollsTheChatToIt() throws Exception {
        // With these 20, the conversation holds 24 messages (indexes 0 to 23), more than an
        // 800-pixel-tall screen shows.
        for (int i = 0; i < 20; i++) {
            Feat14ImSession.send(server, "1002", convId, "earlier " + i);
        }
        openChat();
        View root = activity.getWindow().getDecorView();
        layOut(root);
        list.setSelection(0); // scrolled up to the first messages
        layOut(root);
        // The last row is off screen, so the list is not already at its end.
        assertTrue(list.getLastVisiblePosition() < 23);
        Feat14ImSession.send(server, "1002", convId, "arrived while reading");
        assertNotNull(Feat14ImSession.await(() -> list.getAdapter().getCount() == 25 ? list : null));
        layOut(root);
        // Index 24, the new message, is now the last visible row, so the list scrolled to it.
        assertEquals(24, list.getLastVisiblePosition());
    }

    private static void layOut(View root) {
        // 480x800 exactly. The gallery test's grid height check of more than 400 relies on this
        // size.
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 800);
    }

    @Test
    public void aPushClickOpensTheConversationsChat() throws Exception {
        // The push data's JSON carries the conversation id that the click has to open.
        PushBean push = new PushBean("Li Na", "stored hello", "im", "{\"conv_id\":" + convId + ",\"from_ucid\":\"1002\"}", "rpc-1");
        Robolectric.buildActivity(CydetecPushClickActivity.class,
                new Intent().putExtra(CydetecPushClickActivity.EXTRA_PUSH_DATA, push)).setup();
        // The push activity's start is read from the application's shadow, not from an activity's.
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), started.getComponent().getClassName());
        openChat(started);
        // Row 0 is the stored text message, which confirms the pushed conversation was the one
        // loaded.
        assertEquals(LeftTextMsgHandler.class, list.getAdapter().getView(0, null, list).getTag(R.id.chatui_id_chat_msg_handler).getClass());
    }

    @Test
    public void morePanelSendsCommonPhraseAndAPhotoFromTheGallery() throws Exception {
        // Gives 1001 a saved phrase so the phrase list has one entry to tap.
        Feat14ImSession.post(server, "1001", "user/phrase/create", "phrase=See+you+at+the+sales+office");
        // Storage is allowed here, so Photos opens the gallery. In the last test it is not allowed
        // and Photos shows the permission dialog.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        openChat();
        // the input row: text, emoticon, more, send
        View more = ((ViewGroup) activity.findViewById(R.id.chatui_input_send_button).getParent()).getChildAt(2);
        more.performClick();
        RecyclerView functions = (RecyclerView) ((ViewGroup) activity.findViewById(R.id.panel_function_more)).getChildAt(0);
        tapItem(functions, 2, R.id.function_name_text_view); // the SDK's third function, common phrases
        RecyclerView phrases = activity.findViewById(R.id.rv_common_fragment_list);
        assertNotNull("the phrase loads", Feat14ImSession.await(() -> phrases.getAdapter().getItemCount() > 0 ? phrases : null));
        // Tapping the phrase and then send must send its text unchanged.
        tapItem(phrases, 0, R.id.tv_content);
        Msg sent = send();
        assertNotNull(sent);
        assertEquals("See you at the sales office", sent.getMsgContent());

        more.performClick();
        tapItem(functions, 0, R.id.function_name_text_view); // Photos
        // The gallery is not launched. Its recorded intent is used both to build it and to route
        // its result back.
        Intent pick = shadowOf(activity).getNextStartedActivity();
        assertEquals(GalleryActivity.class.getName(), pick.getComponent().getClassName());

        // the gallery, laid out at 480x800, shows the device's one photo; picking it and sending returns it to the chat
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "DCIM/site.jpg");
        photo.getParentFile().mkdirs();
        // A small file whose bytes are later compared with the thumbnail the server serves.
        Files.write(photo.toPath(), new byte[]{(byte) 0xFF, (byte) 0xD8, (byte) 0xFF, (byte) 0xD9});
        // The gallery's media-store queries reach DevicePhotos. path must be set before the
        // gallery is built below.
        Robolectric.setupContentProvider(DevicePhotos.class, MediaStore.AUTHORITY);
        DevicePhotos.path = photo.getPath();
        GalleryActivity gallery = Robolectric.buildActivity(GalleryActivity.class, pick).setup().get();
        RecyclerView grid = gallery.findViewById(R.id.rv_gallery);
        View root = gallery.getWindow().getDecorView();
        // Layout is repeated on every poll because rows appear only after the asynchronous load
        // plus a layout pass.
        assertNotNull("the photo loads", Feat14ImSession.await(() -> {
            layOut(root);
            return grid.getChildCount() > 0 ? grid : null;
        }));
        TextView sendPhotos = gallery.findViewById(R.id.tv_send);
        assertTrue(grid.getHeight() > 400);
        assertTrue(sendPhotos.isShown() && sendPhotos.getText().length() > 0);
        assertTrue(gallery.findViewById(R.id.tv_preview).isShown());
        grid.getChildAt(0).performClick();
        assertEquals("1", ((TextView) gallery.findViewById(R.id.tv_selected_num)).getText().toString());
        sendPhotos.performClick();
        // Sending finishes the gallery asynchronously, so the test polls for it.
        assertNotNull(Feat14ImSession.await(() -> gallery.isFinishing() ? gallery : null));
        assertEquals(Activity.RESULT_OK, shadowOf(gallery).getResultCode());
        // Delivers the gallery's result to the chat as the answer to the pick request.
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, shadowOf(gallery).getResultIntent());
        // Images are sent as type -2, like the stored image in setUp.
        Msg image = send(-2);
        assertNotNull("the photo went out as an image message", image);
        // uploaded first: the message carries the server's copy (the peer's row reads it), the sender keeps the file
        assertEquals(photo.getPath(), image.getFilePath());
        UserSendImageBean bean = new Gson().fromJson(image.getMsgContent(), UserSendImageBean.class);
        // The thumbnail URL is served by the test server, and its bytes must equal the picked
        // file's.
        try (InputStream in = new URL(bean.thumbnail).openStream()) {
            assertArrayEquals(Files.readAllBytes(photo.toPath()), in.readAllBytes());
        }
    }

    @Test
    public void photoPermissionsAnsweredAfterTheScreenIsRecreatedLeaveItRunning() throws Exception {
        openChat();
        ((ViewGroup) activity.findViewById(R.id.chatui_input_send_button).getParent()).getChildAt(2).performClick();
        tapItem((RecyclerView) ((ViewGroup) activity.findViewById(R.id.panel_function_more)).getChildAt(0), 0,
                R.id.function_name_text_view); // Photos, not yet allowed: the permission dialog shows
        // The request is recorded on the shadow, so its code and permissions can be answered
        // later.
        ShadowActivity.PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
        chat.recreate(); // e.g. the device turned while the dialog showed
        // The answer goes to the new instance that recreate made, not the one that asked. Two
        // grants match the two storage permissions.
        chat.get().onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        // Runs the work the answer posted to the main thread before the check.
        shadowOf(Looper.getMainLooper()).idle();
        // The permission helper fragment is removed from the recreated screen.
        assertNull(chat.get().getSupportFragmentManager().findFragmentByTag("LjPermissionUtil"));
    }

    /** The device's media store with one photo, the picture the test puts there. */
    public static class DevicePhotos extends ContentProvider {
        /**
         * Static because Robolectric creates the provider itself, so the test reaches it only
         * through the class.
         */
        static String path;

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // The four values fill the caller's projection in order. MatrixCursor.addRow throws if
            // the projection has another number of columns.
            MatrixCursor cursor = new MatrixCursor(projection);
            // Only image URIs get the row. Any other query gets an empty cursor.
            if (uri.getPath().contains("images")) {
                cursor.addRow(new Object[]{path, "site.jpg", 1L, 1L});
            }
            return cursor;
        }

        @Override
        public boolean onCreate() {
            // Returning true reports the provider as loaded.
            return true;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }
}
