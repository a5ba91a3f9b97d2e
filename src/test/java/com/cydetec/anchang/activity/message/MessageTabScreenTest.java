/*
 * Drives the message tab against two in-process back ends: an IM server where the peer
 * 1000000000001002 named 李娜 writes, and a back-end server logged in as the caller. Each test
 * builds the screen it needs in Robolectric and lets the peer create conversations or send
 * messages. It then polls with Feat14ImSession.await until the asynchronously loaded list or badge
 * reaches the expected state, and only then asserts. A tap that starts a screen is checked through
 * getNextStartedActivity on the host's shadow, and a screen that must be inspected further is
 * built from that intent.
 */
package com.cydetec.anchang.activity.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.cydetec.anchang.MyApplication;
import com.cydetec.anchang.R;
import com.cydetec.anchang.activity.BackendSession;
import com.cydetec.anchang.activity.Feat14ImSession;
import com.cydetec.anchang.activity.main.MainActivity2;
import com.cydetec.sdk.IM;
import com.cydetec.sdk.chatui.contacts.search.listitem.IContactSearchResultListItem;
import com.cydetec.sdk.chatui.conv.chat.ChatActivity;
import com.cydetec.sdk.chatui.conv.convlist.ConversationListAdapter;
import com.cydetec.sdk.chatui.conv.convlist.listitem.ConvListConversationListItem;
import com.cydetec.sdk.chatui.conv.convlist.listitem.ConvListSystemAccountListItem;

import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import backend.BackendServer;
import backend.im.ImServer;

/**
 * 消息 (MessageFragment, the main screen's message tab): it opens on the conversations; 通讯录 shows the address
 * book, the people the caller has talked with (IM conversations) as the back end describes them, whose chat icon
 * opens the chat with them (IMChatRouter); its 群聊 row lists the caller's group chats, and a group opens its chat.
 * Its search (SearchContactActivity2) finds a colleague by name and shows the empty result for an unknown one.
 * An official account's conversation is listed as the account's row, which opens its messages (MessageActivity).
 */
@RunWith(RobolectricTestRunner.class)
public class MessageTabScreenTest {
    /**
     * IM server holding the peer; it is started before the back end and stopped before it.
     */
    private ImServer im;
    private BackendServer server;

    @Before
    public void start() throws Exception {
        BackendSession.enableClicks();
        im = Feat14ImSession.start("1000000000001002", "李娜");
        server = BackendSession.start("1000000000001001");
        // agent_id is 1001, the same value the peer passes as members=1001 when it opens a
        // conversation with the caller in the badge test.
        MyApplication.getInstance().setProperty("agent_id", "1001");
    }

    @After
    public void stop() throws Exception {
        Feat14ImSession.stop(im);
        server.stop();
    }

    @Test
    public void theAddressBookListsThePeopleTalkedWith() throws Exception {
        // A conversation with the peer gets one message; requiring unreadReaching to return 1
        // makes sure the message has reached the caller before the tab is built.
        long convId = Feat14ImSession.conversationWith("1000000000001002");
        Feat14ImSession.send(im, "1000000000001002", convId, "张经理，客户到了");
        assertEquals(1, Feat14ImSession.unreadReaching(convId, 1));

        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        MessageFragment tab = new MessageFragment();
        // commitNow attaches the fragment synchronously, so its view and child fragments exist on
        // the next line; child 0 is the conversation list the tab opens on.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
        Fragment conversations = tab.getChildFragmentManager().getFragments().get(0);
        assertTrue(conversations.isVisible());

        ShadowLooper.idleMainLooper(); // the tab's own first click holds ButterKnife's clicks until the next frame
        tab.getView().findViewById(R.id.tv_fragment_message_tab_address).performClick();
        Fragment addressBook = tab.getChildFragmentManager().findFragmentByTag(AddressListFragment.class.getName());
        ListView list = (ListView) addressBook.getView().findViewById(R.id.list_fragment_address_list);
        // Header rows are subtracted, so 1 means exactly one person; the supplier returns null
        // while the list is not there yet, and await keeps polling until it gets a non-null value.
        Feat14ImSession.await(() -> list.getAdapter().getCount() - list.getHeaderViewsCount() == 1 ? Boolean.TRUE : null);
        assertEquals(1, list.getAdapter().getCount() - list.getHeaderViewsCount());
        // Position getHeaderViewsCount() is the first data row; a fresh view from the adapter is
        // read rather than an on-screen child.
        TextView name = (TextView) list.getAdapter().getView(list.getHeaderViewsCount(), null, list).findViewById(R.id.tv_search_broker_name);
        assertEquals("李娜", name.getText().toString());
        assertTrue(!conversations.isVisible() && addressBook.isVisible());

        // The row's iv_item_delete_3 view acts as the chat icon: it starts ChatActivity with the
        // peer's id as conv_user_id.
        list.getAdapter().getView(list.getHeaderViewsCount(), null, list).findViewById(R.id.iv_item_delete_3).performClick();
        Intent chat = shadowOf(host).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals("1000000000001002", chat.getStringExtra("com.cydetec.sdk.chatui.conv.conv_user_id"));

        // The group conversation is created after the address book has loaded, so only the group
        // list opened next has to show it.
        long groupId = Feat14ImSession.conversation(Collections.singletonList("1000000000001002"), 2);
        // Position 0 is a header row, the 群聊 entry; its click starts GroupChatListActivity, which
        // is then built from that intent.
        list.getAdapter().getView(0, null, list).performClick();
        GroupChatListActivity groups = Robolectric.buildActivity(GroupChatListActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        ListView groupList = (ListView) groups.findViewById(R.id.list_fragment_address_list2);
        // Headers and footers are both subtracted: 1 means the single group created above.
        Feat14ImSession.await(() -> groupList.getAdapter().getCount() - groupList.getHeaderViewsCount() - groupList.getFooterViewsCount() == 1 ? Boolean.TRUE : null);
        View group = groupList.getAdapter().getView(groupList.getHeaderViewsCount(), null, groupList);
        assertEquals("群会话", ((TextView) group.findViewById(R.id.tv_project_price)).getText().toString());
        group.performClick();
        // Tapping the group starts its chat with the group's conversation id, and the group list
        // finishes itself.
        assertEquals(groupId, shadowOf(groups).getNextStartedActivity().getLongExtra("com.cydetec.sdk.chatui.conv.conv_id", 0));
        assertTrue(groups.isFinishing());
    }

    @Test
    public void theTabAndTheRowCountANewConversationsMessagesUntilRead() throws Exception {
        // The full main screen; its tab bar fills in asynchronously, so the test waits for all 5
        // tabs before reading tab 3's unread badge.
        MainActivity2 main = Robolectric.buildActivity(MainActivity2.class).setup().get();
        ViewGroup tabs = (ViewGroup) main.findViewById(R.id.ll_main_tab);
        Feat14ImSession.await(() -> tabs.getChildCount() == 5 ? Boolean.TRUE : null);
        TextView badge = (TextView) tabs.getChildAt(3).findViewById(R.id.tv_message_conut);
        // Tab 3 opens the message tab, which is looked up below by its class-name tag.
        tabs.getChildAt(3).performClick();
        // the peer opens a conversation that 1001 has not stored yet and sends three messages into it
        String created = Feat14ImSession.post(im, "1000000000001002", "conv/create", "members=1001");
        // conv/create replies with JSON whose data.conv_id is the new conversation's id.
        long convId = new JsonParser().parse(created).getAsJsonObject().getAsJsonObject("data").get("conv_id").getAsLong();
        for (int i = 1; i <= 3; i++) {
            Feat14ImSession.send(im, "1000000000001002", convId, "客户到了 " + i);
        }
        // Three messages into one conversation give a badge of 3, so the badge counts messages and
        // not conversations.
        assertEquals("3", Feat14ImSession.await(() -> badge.getVisibility() == View.VISIBLE ? badge.getText().toString() : null));

        MessageFragment tab = (MessageFragment) main.getSupportFragmentManager().findFragmentByTag(MessageFragment.class.getName());
        RecyclerView rows = (RecyclerView) tab.getChildFragmentManager().getFragments().get(0).getView().findViewById(R.id.chatui_conv_list_recycler_view);
        // The first conversation row is bound into a new holder, and its unread count is returned
        // only while it is visible; null keeps await polling, which also covers the case where no
        // such row exists yet.
        assertEquals("3", Feat14ImSession.await(() -> {
            ConversationListAdapter adapter = (ConversationListAdapter) rows.getAdapter();
            for (int i = 0; i < adapter.getDataList().size(); i++) {
                if (adapter.getDataList().get(i) instanceof ConvListConversationListItem) {
                    RecyclerView.ViewHolder holder = adapter.createViewHolder(rows, adapter.getItemViewType(i));
                    adapter.bindViewHolder(holder, i);
                    TextView unread = (TextView) holder.itemView.findViewById(R.id.tv_avatar_unread_count);
                    return unread.getVisibility() == View.VISIBLE ? unread.getText().toString() : null;
                }
            }
            return null;
        }));

        IM.getInstance().markRead(convId, null); // as the chat does when it opens
        // Once the conversation is read, the badge is expected to be GONE, not just to show zero.
        assertEquals(Boolean.TRUE, Feat14ImSession.await(() -> badge.getVisibility() == View.GONE ? Boolean.TRUE : null));
    }

    /**
     * Binds every adapter position into a new holder and collects each title text; a row without a
     * title view adds null, so the list length always equals the item count.
     */
    private static List<String> titles(RecyclerView results) {
        List<String> titles = new ArrayList<>();
        RecyclerView.Adapter adapter = results.getAdapter();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            RecyclerView.ViewHolder holder = adapter.createViewHolder(results, adapter.getItemViewType(i));
            adapter.bindViewHolder(holder, i);
            TextView title = (TextView) holder.itemView.findViewById(R.id.chatui_search_result_title);
            titles.add(title == null ? null : title.getText().toString());
        }
        return titles;
    }

    @Test
    public void theSearchFindsAColleagueByName() throws Exception {
        SearchContactActivity2 search = Robolectric.buildActivity(SearchContactActivity2.class).setup().get();
        RecyclerView results = (RecyclerView) search.getSupportFragmentManager().findFragmentById(R.id.chatui_contacts_search_result_fragment).getView();
        EditText input = (EditText) search.findViewById(R.id.chatui_et_total_search_input);
        // The first character of 李娜 alone must already find her.
        input.setText("李");
        assertTrue(Feat14ImSession.await(() -> titles(results).contains("李娜") ? Boolean.TRUE : null));

        // An unknown name yields exactly one row, of TYPE_EMPTY, rather than an empty list.
        input.setText("赵六");
        assertTrue(Feat14ImSession.await(() -> results.getAdapter().getItemCount() == 1
                && results.getAdapter().getItemViewType(0) == IContactSearchResultListItem.TYPE_EMPTY ? Boolean.TRUE : null));
    }

    @Test
    public void anOfficialAccountsRowOpensItsMessages() throws Exception {
        // Adds an account NEWH_VISITED and a conversation with it; the list is expected to show
        // this conversation as a ConvListSystemAccountListItem.
        im.addUser("NEWH_VISITED", "带看消息");
        long convId = Feat14ImSession.conversation(Collections.singletonList("NEWH_VISITED"), 3);
        MyApplication.getInstance().initImSdk(); // the chat UI with the app's dependencies, as after login
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        MessageFragment tab = new MessageFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
        RecyclerView rows = (RecyclerView) tab.getChildFragmentManager().getFragments().get(0).getView().findViewById(R.id.chatui_conv_list_recycler_view);
        ConversationListAdapter adapter = (ConversationListAdapter) rows.getAdapter();
        // await returns the index of the first system-account row, unboxed to int for the binding
        // below.
        int row = Feat14ImSession.await(() -> {
            for (int i = 0; i < adapter.getDataList().size(); i++) {
                if (adapter.getDataList().get(i) instanceof ConvListSystemAccountListItem) {
                    return i;
                }
            }
            return null;
        });
        RecyclerView.ViewHolder holder = adapter.createViewHolder(rows, adapter.getItemViewType(row));
        adapter.bindViewHolder(holder, row);
        // The click goes to the row's container view; the started MessageActivity carries type 2
        // and the account's conversation id.
        holder.itemView.findViewById(R.id.conversation_list_item_container).performClick();
        Intent messages = shadowOf(host).getNextStartedActivity();
        assertEquals(MessageActivity.class.getName(), messages.getComponent().getClassName());
        assertEquals(2, messages.getIntExtra("type", -1));
        assertEquals(convId, messages.getLongExtra("convId", 0));
    }
}
