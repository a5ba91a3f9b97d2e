/*
 * Drives the conversation list from end to end. Each test starts a fresh session and server in
 * setUp, adds user 1003, sends messages as 1002 through the server, and stops the server in
 * tearDown, so no conversation carries over. storedConvs polls the IM store until one conversation
 * reaches a wanted state, and only then is a screen opened or a list sorted. The first test reads
 * the unread badge and the latest text off the first rendered row. The second sorts the stored
 * conversations with ConversationListHelper and steps through the adapter's jump to unread rows.
 */
package com.cydetec.sdk.chatui.conv.convlist;

import static com.cydetec.anchang.activity.Feat14ImSession.await;
import static com.cydetec.anchang.activity.Feat14ImSession.conversation;
import static com.cydetec.anchang.activity.Feat14ImSession.into;
import static com.cydetec.anchang.activity.Feat14ImSession.send;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import backend.im.ImServer;

import com.cydetec.anchang.activity.Feat14ImSession;
import com.cydetec.sdk.IM;
import com.cydetec.sdk.chatui.R;
import com.cydetec.sdk.chatui.conv.convlist.listitem.ConvListConvBaseItem;
import com.cydetec.sdk.chatui.conv.convlist.listitem.IConvListItem;
import com.cydetec.sdk.im.bean.ConvBean;
import com.cydetec.sdk.im.net.response.BaseResponseInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Predicate;

/** The conversation list, filled from the IM store, against the IM server replacement. */
@RunWith(RobolectricTestRunner.class)
public class ConversationListTest {
    private ImServer server;

    @Before
    public void setUp() throws Exception {
        server = Feat14ImSession.start("1002", "Li Na");
        server.addUser("1003", "Wang Fang");
    }

    @After
    public void tearDown() throws Exception {
        Feat14ImSession.stop(server);
    }

    /** The stored conversations, once the given one is stored as wanted. */
    private List<ConvBean> storedConvs(long convId, Predicate<ConvBean> wanted) throws InterruptedException {
        // Each attempt starts a new fetch into a fresh reference, so a retry sees the store as it
        // is now and not an older answer. The supplier answers null until convId is listed and
        // passes wanted, and then answers the whole list.
        return await(() -> {
            AtomicReference<List<ConvBean>> list = new AtomicReference<>();
            IM.getInstance().fetchSpecificConvList(Arrays.asList(1, 2, 3), into(list));
            try {
                for (ConvBean conv : await(list::get)) {
                    if (conv.convId == convId && wanted.test(conv)) {
                        return list.get();
                    }
                }
            } catch (InterruptedException e) {
                // An interrupt while waiting for the fetch fails the test and is not swallowed.
                throw new AssertionError(e);
            }
            return null;
        });
    }

    @Test
    public void aConversationWithTwoUnreadMessagesShowsTheCountAndTheLatestText() throws Exception {
        long convId = conversation(Collections.singletonList("1002"), 1);
        send(server, "1002", convId, "first");
        send(server, "1002", convId, "second");
        // Waiting until the store counts both messages keeps the screen from loading while only
        // the first has arrived, when the badge would read 1.
        storedConvs(convId, conv -> conv.unReadCount == 2);

        ConversationListActivity screen = Robolectric.buildActivity(ConversationListActivity.class).setup().get();
        RecyclerView list = screen.findViewById(R.id.chatui_conv_list_recycler_view);
        // While the adapter fills, child 0 may be missing or may be another row type, so the
        // supplier answers null until it holds a ConvItemViewHolder.
        ConvListConvBaseItem.ConvItemViewHolder row = await(() -> list.getChildCount() > 0
                && list.getChildViewHolder(list.getChildAt(0)) instanceof ConvListConvBaseItem.ConvItemViewHolder
                ? (ConvListConvBaseItem.ConvItemViewHolder) list.getChildViewHolder(list.getChildAt(0)) : null);
        assertEquals(View.VISIBLE, row.avatarUnReadCountTextView.getVisibility());
        assertEquals("2", row.avatarUnReadCountTextView.getText().toString());
        assertEquals("second", row.chatContentTextView.getText().toString());
    }

    @Test
    public void stickyTopComesFirstAndTheUnreadJumpSkipsReadRows() throws Exception {
        long older = conversation(Collections.singletonList("1002"), 1);
        long group = conversation(Arrays.asList("1002", "1003"), 2);
        send(server, "1002", older, "hello");
        // The pause gives the group message a later send time than older's message, so by recency
        // alone the group would lead. The sticky-top flag must override that for older to land in
        // row 0.
        Thread.sleep(5);
        send(server, "1002", group, "hi all");
        IM.getInstance().setConvStickyTop(older, 1, into(new AtomicReference<BaseResponseInfo>()));
        storedConvs(group, conv -> conv.unReadCount == 1);
        // The first wait makes sure the group's message is counted. This one makes sure the
        // sticky-top call and older's message are both stored, and its list is the one used.
        List<ConvBean> convs = storedConvs(older, conv -> conv.stickyTopStatus == 1 && conv.unReadCount == 1);
        for (ConvBean conv : convs) {
            if (conv.convId == group) {
                // Clearing the group's count in the local copy leaves exactly one unread row,
                // older, so the jump has a single target.
                conv.unReadCount = 0;
            }
        }

        List<IConvListItem> rows = ConversationListHelper.getSortedConvList(convs, true, null);
        ConversationListAdapter adapter = new ConversationListAdapter(RuntimeEnvironment.getApplication(), null, false);
        adapter.setDataList(rows);

        assertTrue(rows.get(0).hasUnReadMsg());
        assertFalse(rows.get(1).hasUnReadMsg());
        // The first jump lands on the first unread row, index 0. Row 1 is read, so the next jump
        // can only come back to 0.
        assertTrue(adapter.notifyPositionEvent());
        assertEquals(0, adapter.getCurFastUnreadConvPosition());
        assertTrue(adapter.notifyPositionEvent());
        assertEquals("the jump wraps round to the only unread row", 0, adapter.getCurFastUnreadConvPosition());
    }
}
