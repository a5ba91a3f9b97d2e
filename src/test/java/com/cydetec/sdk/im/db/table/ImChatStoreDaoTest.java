/*
 * Opens a greenDAO session on the database "Chat_u1.db3" and writes Conv, Msg, Draft and User rows
 * through the generated DAOs. It then reads them back to check how rows are keyed, filtered,
 * ordered and replaced.
 */
package com.cydetec.sdk.im.db.table;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;

import com.cydetec.sdk.im.util.MsgUtils;

import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.List;

/** The IM store: a conversation and its messages written through the greenDAO tables and read back. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ImChatStoreDaoTest {
    /**
     * Reopened before each case by open().
     */
    private DaoSession session;

    @Before
    public void open() {
        DaoMaster.DevOpenHelper helper = new DaoMaster.DevOpenHelper(RuntimeEnvironment.getApplication(), "Chat_u1.db3");
        // IdentityScopeType.None turns off greenDAO's entity cache, so every load and query reads
        // the stored row rather than returning an instance already held in memory.
        session = new DaoMaster(helper.getWritableDb()).newSession(IdentityScopeType.None);
    }

    /**
     * The primary key is MsgUtils.buildMsgUniqueId(convId, msgId), so the same message id in
     * another conversation is a different row, while a repeat in the same conversation replaces
     * the row. The sender is "u2" and the type is -1 for text.
     */
    private static Msg msg(long convId, long msgId, long sendTime, String text) {
        return new Msg(MsgUtils.buildMsgUniqueId(convId, msgId), msgId, 0, convId, sendTime, text, "u2", -1,
                0, null, 0, 0, 0, null, text, null);
    }

    @Test
    public void conversationAndItsMessagesComeBackInSendOrder() {
        // Conversation 7 is titled "Li" with no avatar; the assertions further down read back the
        // title, an unread count of 2 and the null avatar.
        session.getConvDao().insertOrReplace(new Conv(7, 3, "Li", null, null, 0, 3, 100, 300, 2, "u1", null,
                0, 0, 2, null, 0, 0));
        // The rows go in within one transaction and out of send order, with a conversation-8 row
        // sharing message id 1. Had its key collided with (7,1), conversation 7 would hold only
        // two rows.
        session.getMsgDao().insertOrReplaceInTx(Arrays.asList(msg(7, 3, 300, "third"), msg(7, 1, 100, "first"),
                msg(8, 1, 150, "other conv"), msg(7, 2, 200, "second")));
        // the same server message arriving twice replaces the row instead of adding one
        session.getMsgDao().insertOrReplace(msg(7, 2, 200, "second"));

        // Filtering to conversation 7 and sorting by SendTime puts 100, 200, 300 as first, second,
        // third, whatever the insert order was.
        List<Msg> msgs = session.getMsgDao().queryBuilder().where(MsgDao.Properties.ConvId.eq(7))
                .orderAsc(MsgDao.Properties.SendTime).list();
        // Three rows: the repeated (7,2) replaced its row, and the conversation-8 row is filtered
        // out.
        assertEquals(3, msgs.size());
        assertEquals("first", msgs.get(0).getMsgContent());
        assertEquals("second", msgs.get(1).getMsgContent());
        assertEquals("third", msgs.get(2).getMsgContent());

        // load(7L) looks up the conversation by its primary key.
        Conv conv = session.getConvDao().load(7L);
        assertEquals("Li", conv.getConvTitle());
        assertEquals(2, conv.getUnreadMsgCount());
        assertNull(conv.getConvAvatar());
    }

    @Test
    public void draftAndUserRowsAreKeyedByConversationAndUserId() {
        // Both drafts use conversation 7 as their key, so the second insertOrReplace overwrites
        // the first: one row, holding "hello".
        session.getDraftDao().insertOrReplace(new Draft(7, -1, "hel", null, 1));
        session.getDraftDao().insertOrReplace(new Draft(7, -1, "hello", null, 2));
        assertEquals(1, session.getDraftDao().count());
        assertEquals("hello", session.getDraftDao().load(7L).getContent());

        User user = new User();
        user.setUcId("u2");
        user.setName("Wang");
        // update() finds the row by the key that insertOrReplace wrote back into the entity; the
        // user is then read again by UcId, not by that key.
        session.getUserDao().insertOrReplace(user);
        user.setRemark("buyer");
        session.getUserDao().update(user);
        User back = session.getUserDao().queryBuilder().where(UserDao.Properties.UcId.eq("u2")).unique();
        assertEquals("buyer", back.getRemark());
        // update writes the whole entity, so the name set before the insert survives next to the
        // new remark.
        assertEquals("Wang", back.getName());
    }
}
