package com.cydetec.sdk.chatui.conv.group.create;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.content.Intent;

import backend.im.ImServer;

import com.cydetec.sdk.IM;
import com.cydetec.sdk.chatui.R;
import com.cydetec.sdk.im.bean.ConvBean;
import com.cydetec.sdk.im.callback.CallBackListener;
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
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Supplier;

/** Creating a group from the create-group screen, against the IM server replacement. */
@RunWith(RobolectricTestRunner.class)
public class ListsCreateGroupTest {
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
        IM.getInstance().initIM(app, new IMParam("1001", false, IMUri.SERVER_ENV_DEV, "token-a",
                "RESIDENT_AND_20160624", "key", "ua", "device"));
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

    private static ShortUserInfo user(String ucid, String name) {
        ShortUserInfo user = new ShortUserInfo();
        user.ucid = ucid;
        user.name = name;
        return user;
    }

    @Test
    public void confirmingTheChosenPeopleCreatesTheGroupOnTheServer() throws Exception {
        ArrayList<ShortUserInfo> chosen = new ArrayList<>();
        chosen.add(user("1002", "Li Na"));
        chosen.add(user("1003", "Wang Fang"));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CreateGroupConvActivity.class)
                .putExtras(CreateGroupConvFragment.makeCreateGroupArgument(chosen));
        CreateGroupConvActivity activity = Robolectric.buildActivity(CreateGroupConvActivity.class, intent).setup().get();

        activity.findViewById(R.id.chatui_group_create_confirm).performClick();

        ConvBean group = await(() -> {
            AtomicReference<List<ConvBean>> list = new AtomicReference<>();
            IM.getInstance().fetchConvListFromServer(new CallBackListener<List<ConvBean>>() {
                @Override
                public void onResponse(List<ConvBean> response) {
                    list.set(response);
                }

                @Override
                public void onError(IMException e) {
                    throw new AssertionError(e);
                }
            });
            List<ConvBean> convs = await(list::get);
            for (ConvBean conv : convs) {
                if (conv.convType == CreateGroupConvFragment.CONV_TYPE_GROUP) {
                    return conv;
                }
            }
            return null;
        });
        assertNotNull("the group was created", group);
        assertTrue(activity.isFinishing());
        AtomicReference<List<ShortUserInfo>> members = new AtomicReference<>();
        IM.getInstance().fetchConvMemberList(group.convId, new CallBackListener<List<ShortUserInfo>>() {
            @Override
            public void onResponse(List<ShortUserInfo> response) {
                members.set(response);
            }

            @Override
            public void onError(IMException e) {
                throw new AssertionError(e);
            }
        });
        assertEquals(3, await(members::get).size());
    }
}
