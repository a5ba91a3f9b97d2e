package com.cydetec.sdk.chatui.conv.group.create;

import static com.cydetec.anchang.activity.Feat14ImSession.await;
import static com.cydetec.anchang.activity.Feat14ImSession.into;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import backend.im.ImServer;

import com.cydetec.anchang.activity.Feat14ImSession;
import com.cydetec.sdk.IM;
import com.cydetec.sdk.chatui.R;
import com.cydetec.sdk.im.bean.ConvBean;
import com.cydetec.sdk.im.net.response.ShortUserInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

/** Creating a group from the create-group screen, against the IM server replacement. */
@RunWith(RobolectricTestRunner.class)
public class ListsCreateGroupTest {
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
            IM.getInstance().fetchConvListFromServer(into(list));
            List<ConvBean> convs;
            try {
                convs = await(list::get);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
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
        IM.getInstance().fetchConvMemberList(group.convId, into(members));
        assertEquals(3, await(members::get).size());
    }
}
