/*
 * Starts an IM server with three users, signs in, and runs two CreateGroupContactsSearcher
 * searches one right after the other. The searcher reports through its Callback, and this test
 * records only the remote results and the completions. The second keyword must win: the first
 * search's remote result and its completion must never reach the callback.
 */
package com.cydetec.sdk.chatui.contacts.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Application;

import backend.im.ImServer;

import com.cydetec.anchang.activity.Feat14ImSession;
import com.cydetec.sdk.IM;
import com.cydetec.sdk.im.bean.ContactsSearchBean;
import com.cydetec.sdk.im.exception.IMException;
import com.cydetec.sdk.im.net.response.ShortUserInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** Searching people for a new group, on this device and then on the IM server replacement. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CreateGroupSearcherTest {
    /**
     * Started fresh for each test and stopped in tearDown together with the session.
     */
    private ImServer server;

    @Before
    public void setUp() throws Exception {
        server = Feat14ImSession.startServer("1001", "Zhang Wei", "1002", "Li Na", "1003", "Wang Fang");
        Feat14ImSession.signIn();
    }

    @After
    public void tearDown() throws Exception {
        Feat14ImSession.stop(server);
    }

    @Test
    public void onlyTheLatestKeywordsColleaguesAreAnswered() throws Exception {
        // Thread-safe lists, since the callbacks may run on threads other than the test's.
        List<List<ShortUserInfo>> remote = new CopyOnWriteArrayList<>();
        List<String> completed = new CopyOnWriteArrayList<>();
        CreateGroupContactsSearcher searcher = new CreateGroupContactsSearcher();
        searcher.setCallback(new CreateGroupContactsSearcher.Callback() {
            @Override
            public void onLocalSearchResult(SearchContext searchContext, ContactsSearchBean result, int errCode) {
            }

            @Override
            public void onLocalSearchError(SearchContext searchContext, IMException e, int errCode) {
            }

            @Override
            public void onRemoteSearchResult(SearchContext searchContext, List<ShortUserInfo> remoteResultList, int errCode) {
                remote.add(remoteResultList);
            }

            @Override
            public void onRemoteSearchError(SearchContext searchContext, IMException e, int errCode) {
            }

            @Override
            public void onSearchComplete(SearchContext searchContext, boolean hasRemoteSearchTask) {
                completed.add(searchContext.getSearchKeyword());
            }
        });

        // The second performSearch starts before the first can finish, so the first is superseded.
        searcher.performSearch(RuntimeEnvironment.getApplication(), "Wang");
        searcher.performSearch(RuntimeEnvironment.getApplication(), "Li");
        long end = System.currentTimeMillis() + 15000;
        // Polls for the first completion, idling the main looper each round so callbacks posted to
        // it can run.
        while (completed.isEmpty() && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        // After one completion the test waits another 300 ms and idles again. A late callback from
        // the first keyword would then still be counted and fail the size checks.
        Thread.sleep(300);
        ShadowLooper.idleMainLooper();

        assertEquals(1, completed.size());
        assertEquals("Li", completed.get(0));
        assertEquals(1, remote.size());
        assertNotNull(remote.get(0));
        assertEquals(1, remote.get(0).size());
        // Of the three users, only 1002 matches the second keyword.
        assertEquals("1002", remote.get(0).get(0).ucid);
    }
}
