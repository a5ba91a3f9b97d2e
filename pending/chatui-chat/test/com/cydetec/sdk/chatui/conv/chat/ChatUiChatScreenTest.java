package com.cydetec.sdk.chatui.conv.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import backend.im.ImServer;

import com.cydetec.sdk.IM;
import com.cydetec.sdk.chatui.R;
import com.cydetec.sdk.chatui.conv.bean.MyInfoBean;
import com.cydetec.sdk.chatui.conv.chat.gallery.GalleryActivity;
import com.cydetec.sdk.chatui.dependency.IChatUiSdkDependency;
import com.cydetec.sdk.chatui.init.ChatUiInitBuilder;
import com.cydetec.sdk.chatui.view.ChatInputLayout;
import com.cydetec.sdk.im.bean.ConvCreateBean;
import com.cydetec.sdk.im.callback.CallBackListener;
import com.cydetec.sdk.im.db.table.Msg;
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
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Supplier;

import static org.robolectric.Shadows.shadowOf;

/** The chat screen against the IM server replacement: stored messages, a typed text, a common phrase, the gallery. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ChatUiChatScreenTest {
    private ImServer server;
    private long convId;
    private FragmentActivity activity;
    private ChatFragment fragment;

    @Before
    public void setUp() throws Exception {
        Field defaultBus = EventBus.class.getDeclaredField("defaultInstance");
        defaultBus.setAccessible(true);
        defaultBus.set(null, null);
        server = ImServer.start(0, 0);
        server.addUser("1001", "Zhang Wei");
        server.addUser("1002", "Li Na");
        server.login("1001", "token-a");
        server.login("1002", "token-b");
        Application app = RuntimeEnvironment.getApplication();
        LibConfig.init(app, () -> 4);
        app.getSharedPreferences(IMUri.IM_URI_CONFIG, Context.MODE_PRIVATE).edit()
                .putString(IMUri.DOMAIN_SP_KEY, server.httpBaseUrl())
                .putString(IMUri.LONG_LINK_HOST_SP_KEY, "127.0.0.1")
                .putInt(IMUri.LONG_LINK_PORT_SP_KEY, server.linkPort()).commit();
        ChatUiInitBuilder.with(app)
                .initIMSDK(new IMParam("1001", false, IMUri.SERVER_ENV_DEV, "token-a", "RESIDENT_AND_20160624", "key", "ua", "device"))
                .initChatUiSdk(new IChatUiSdkDependency() {
                    @Override
                    public MyInfoBean getMyInfo() {
                        return new MyInfoBean("1001", "Zhang Wei", null);
                    }

                    @Override
                    public boolean isDebug() {
                        return false;
                    }
                }).doInit();
        AtomicReference<ConvCreateBean> created = new AtomicReference<>();
        IM.getInstance().createConv(Collections.singletonList("1002"), 1, new CallBackListener<ConvCreateBean>() {
            @Override
            public void onResponse(ConvCreateBean response) {
                created.set(response);
            }

            @Override
            public void onError(IMException e) {
                throw new AssertionError(e);
            }
        });
        convId = await(created::get).data.convId;
        post("1002", "token-b", "msg/send", "conv_id=" + convId + "&msg_type=-1&msg_payload=stored+hello");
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

    private void post(String ucid, String token, String path, String form) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(server.httpBaseUrl() + path).openConnection();
        connection.setRequestMethod("POST");
        connection.setRequestProperty("ucid", ucid);
        connection.setRequestProperty("Cookie", "cydetec_udid=d;cydetec_token=" + token);
        connection.setDoOutput(true);
        try (OutputStream out = connection.getOutputStream()) {
            out.write(form.getBytes(StandardCharsets.UTF_8));
        }
        assertEquals(200, connection.getResponseCode());
    }

    /** Opens the chat of the conversation, as IMChatRouter's extras do, and waits for its messages. */
    private ListAdapter openChat() throws InterruptedException {
        activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        fragment = ChatFragment.newInstance(ChatFragment.buildIntentExtras().convId(convId).get());
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        ListView list = activity.findViewById(R.id.chatui_chat_msg_list);
        return await(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0 ? list.getAdapter() : null);
    }

    /** Sends what the input holds and waits for the server's answer in the list. */
    private Msg sendInput() throws InterruptedException {
        activity.findViewById(R.id.chatui_input_send_button).performClick();
        ListView list = activity.findViewById(R.id.chatui_chat_msg_list);
        return await(() -> {
            Msg last = (Msg) list.getAdapter().getItem(list.getAdapter().getCount() - 1);
            return last.getMsgId() > 0 && "1001".equals(last.getMsgFrom()) ? last : null;
        });
    }

    private static boolean showsText(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (showsText(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Test
    public void showsStoredMessagesAndSendsTypedText() throws Exception {
        ListAdapter adapter = openChat();
        assertNotNull("the stored message loads", adapter);
        ListView list = activity.findViewById(R.id.chatui_chat_msg_list);
        assertTrue(showsText(adapter.getView(0, null, list), "stored hello"));

        ChatInputLayout input = activity.findViewById(R.id.chatui_input_text_layout);
        input.setText("hello from the chat screen");
        Msg sent = sendInput();
        assertNotNull("the server numbered the message", sent);
        assertEquals("hello from the chat screen", sent.getMsgContent());
        assertEquals("", input.getText().toString());
    }

    @Test
    public void commonPhraseGoesIntoInputAndOut() throws Exception {
        post("1001", "token-a", "user/phrase/create", "phrase=See+you+at+the+sales+office");
        openChat();
        fragment.changeBottomView(6);
        RecyclerView phrases = activity.findViewById(R.id.rv_common_fragment_list);
        RecyclerView.Adapter adapter = await(() -> phrases.getAdapter() != null && phrases.getAdapter().getItemCount() > 0 ? phrases.getAdapter() : null);
        assertNotNull("the phrase loads", adapter);
        RecyclerView.ViewHolder holder = adapter.createViewHolder(phrases, adapter.getItemViewType(0));
        adapter.bindViewHolder(holder, 0);
        holder.itemView.findViewById(R.id.tv_content).performClick();

        Msg sent = sendInput();
        assertNotNull(sent);
        assertEquals("See you at the sales office", sent.getMsgContent());
    }

    @Test
    public void photosFunctionOpensGallery() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        openChat();
        fragment.changeBottomView(3);
        RecyclerView functions = (RecyclerView) ((ViewGroup) activity.findViewById(R.id.panel_function_more)).getChildAt(0);
        functions.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        functions.layout(0, 0, 1080, 800);
        // The first function is the SDK's "Photos".
        functions.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.function_name_text_view).performClick();
        ShadowLooper.idleMainLooper();

        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(GalleryActivity.class.getName(), started.getComponent().getClassName());
    }
}
