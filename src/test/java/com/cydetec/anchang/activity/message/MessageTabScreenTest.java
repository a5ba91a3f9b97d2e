package com.cydetec.anchang.activity.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.widget.ListView;
import android.widget.TextView;

import com.cydetec.anchang.MyApplication;
import com.cydetec.anchang.R;
import com.cydetec.anchang.activity.BackendSession;
import com.cydetec.anchang.activity.Feat14ImSession;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import backend.BackendServer;
import backend.im.ImServer;

/**
 * 消息 (MessageFragment, the main screen's message tab): it opens on the conversations; 通讯录 shows the address
 * book, the people the caller has talked with (IM conversations) as the back end describes them.
 */
@RunWith(RobolectricTestRunner.class)
public class MessageTabScreenTest {
    private ImServer im;
    private BackendServer server;

    @Before
    public void start() throws Exception {
        im = Feat14ImSession.start("1002", "李娜");
        server = BackendSession.start("1001");
        MyApplication.getInstance().setProperty("agent_id", "1001");
    }

    @After
    public void stop() throws Exception {
        Feat14ImSession.stop(im);
        server.stop();
    }

    @Test
    public void theAddressBookListsThePeopleTalkedWith() throws Exception {
        long convId = Feat14ImSession.conversationWith("1002");
        Feat14ImSession.send(im, "1002", convId, "张经理，客户到了");
        assertEquals(1, Feat14ImSession.unreadReaching(convId, 1));

        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        MessageFragment tab = new MessageFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
        Fragment conversations = tab.getChildFragmentManager().getFragments().get(0);
        assertTrue(conversations.isVisible());

        ShadowLooper.idleMainLooper(); // the tab's own first click holds ButterKnife's clicks until the next frame
        tab.getView().findViewById(R.id.tv_fragment_message_tab_address).performClick();
        Fragment addressBook = tab.getChildFragmentManager().findFragmentByTag(AddressListFragment.class.getName());
        ListView list = (ListView) addressBook.getView().findViewById(R.id.list_fragment_address_list);
        Feat14ImSession.await(() -> list.getAdapter().getCount() - list.getHeaderViewsCount() == 1 ? Boolean.TRUE : null);
        assertEquals(1, list.getAdapter().getCount() - list.getHeaderViewsCount());
        TextView name = (TextView) list.getAdapter().getView(list.getHeaderViewsCount(), null, list).findViewById(R.id.tv_search_broker_name);
        assertEquals("李娜", name.getText().toString());
        assertTrue(!conversations.isVisible() && addressBook.isVisible());
    }
}
