package com.cydetec.sdk.chatui.contacts.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Application;
import android.content.Context;

import backend.im.ImServer;

import com.cydetec.sdk.IM;
import com.cydetec.sdk.im.bean.ContactsSearchBean;
import com.cydetec.sdk.im.exception.IMException;
import com.cydetec.sdk.im.net.api.IMUri;
import com.cydetec.sdk.im.net.response.ShortUserInfo;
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
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** Searching people for a new group, on this device and then on the IM server replacement. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ListsCreateGroupSearcherTest {
    private ImServer server;

    @Before
    public void setUp() throws Exception {
        Field defaultBus = EventBus.class.getDeclaredField("defaultInstance");
        defaultBus.setAccessible(true);
        defaultBus.set(null, null);
        server = ImServer.start(0, 0);
        server.addUser("1001", "Zhang Wei");
        server.addUser("1002", "Li Na");
        server.addUser("1003", "Wang Fang");
        server.login("1001", "token-a");
        Application app = RuntimeEnvironment.getApplication();
        LibConfig.init(app, () -> 4);
        app.getSharedPreferences(IMUri.IM_URI_CONFIG, Context.MODE_PRIVATE).edit()
                .putString(IMUri.DOMAIN_SP_KEY, server.httpBaseUrl())
                .putString(IMUri.LONG_LINK_HOST_SP_KEY, "127.0.0.1")
                .putInt(IMUri.LONG_LINK_PORT_SP_KEY, server.linkPort()).commit();
        IM.getInstance().closeIM(); // an IM an earlier test left running would ignore this initIM
        IM.getInstance().initIM(app, new IMParam("1001", false, IMUri.SERVER_ENV_DEV, "token-a",
                "RESIDENT_AND_20160624", "key", "ua", "device"));
    }

    @After
    public void tearDown() {
        IM.getInstance().closeIM();
        server.stop();
    }

    @Test
    public void onlyTheLatestKeywordsColleaguesAreAnswered() throws Exception {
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

        searcher.performSearch(RuntimeEnvironment.getApplication(), "Wang");
        searcher.performSearch(RuntimeEnvironment.getApplication(), "Li");
        long end = System.currentTimeMillis() + 15000;
        while (completed.isEmpty() && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        Thread.sleep(300);
        ShadowLooper.idleMainLooper();

        assertEquals(1, completed.size());
        assertEquals("Li", completed.get(0));
        assertEquals(1, remote.size());
        assertNotNull(remote.get(0));
        assertEquals(1, remote.get(0).size());
        assertEquals("1002", remote.get(0).get(0).ucid);
    }
}
