/*
 * Checks group creation and group removal against the server replacement. Each test gets a fresh
 * server, with user 1003 added, and stops it afterwards. group() asks the server for the current
 * conversations on every call, so it serves both to wait for a new group and to prove a group is
 * gone. The leave and dismiss tests share confirmFromDetail, which opens the detail screen, lays
 * it out, taps the chosen button, confirms the dialog and reports whether the screen closed. The
 * recreate test checks that a ticked person survives the activity being rebuilt.
 */
package com.cydetec.sdk.chatui.conv.group.create;

import static com.cydetec.anchang.activity.Feat14ImSession.await;
import static com.cydetec.anchang.activity.Feat14ImSession.into;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import backend.im.ImServer;

import com.cydetec.anchang.activity.Feat14ImSession;
import com.cydetec.sdk.IM;
import com.cydetec.sdk.chatui.R;
import com.cydetec.sdk.chatui.conv.group.detail.GroupConvDetailActivity;
import com.cydetec.sdk.im.bean.ConvBean;
import com.cydetec.sdk.im.net.response.ShortUserInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

/** Creating a group from the create-group screen, leaving and dismissing one from its detail screen, against the IM server replacement. */
@RunWith(RobolectricTestRunner.class)
public class CreateGroupTest {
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

    /**
     * Only ucid and name are set, and the other fields keep their defaults.
     */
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

        // The test then waits for a group to appear on the server instead of relying on the
        // activity's own state.
        activity.findViewById(R.id.chatui_group_create_confirm).performClick();

        ConvBean group = await(CreateGroupTest::group);
        assertNotNull("the group was created", group);
        assertTrue(activity.isFinishing());
        AtomicReference<List<ShortUserInfo>> members = new AtomicReference<>();
        IM.getInstance().fetchConvMemberList(group.convId, into(members));
        // Two chosen ucids give three members, so the group holds one more user besides those
        // passed in the argument.
        assertEquals(3, await(members::get).size());
    }

    @Test
    public void theTickedPeopleStayTickedWhenTheScreenIsRecreated() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CreateGroupConvActivity.class)
                .putExtras(CreateGroupConvFragment.makeCreateGroupArgument(null));
        ActivityController<CreateGroupConvActivity> screen = Robolectric.buildActivity(CreateGroupConvActivity.class, intent).setup();
        ((CreateGroupConvFragment) screen.get().getSupportFragmentManager().getFragments().get(0))
                .onUserSelectionChanged(user("1002", "Li Na"), true, 0);

        // The confirm button is enabled and shows a count of 1 only if the tick survived the saved
        // and restored state, not if the screen started empty again.
        screen.recreate(); // e.g. the device turned
        TextView confirm = screen.get().findViewById(R.id.chatui_group_create_confirm);
        assertTrue(confirm.isEnabled());
        assertEquals(screen.get().getString(R.string.chatui_group_create_confirm, 1), confirm.getText().toString());
    }

    /** 1001's group on the server, or null when 1001 is in none. */
    private static ConvBean group() {
        // The first conversation of the group type is taken, so if there are several groups only
        // the first one listed is seen.
        AtomicReference<List<ConvBean>> list = new AtomicReference<>();
        IM.getInstance().fetchConvListFromServer(into(list));
        try {
            for (ConvBean conv : await(list::get)) {
                if (conv.convType == CreateGroupConvFragment.CONV_TYPE_GROUP) {
                    return conv;
                }
            }
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        return null;
    }

    /**
     * Opens the group's detail screen as the chat's detail button does, lays it out at 480x800, taps the
     * settings row's button (by id), which must show, and confirms the dialog; answers whether the screen closed.
     */
    private static boolean confirmFromDetail(ConvBean group, int buttonId) throws InterruptedException {
        Intent intent = GroupConvDetailActivity.getStartIntent(RuntimeEnvironment.getApplication(), group);
        GroupConvDetailActivity activity = Robolectric.buildActivity(GroupConvDetailActivity.class, intent).setup().get();
        View root = activity.getWindow().getDecorView();
        // Measuring and laying out inside the supplier repeats the layout on every attempt, so a
        // button that appears after data loads gets real bounds. findViewById answers null until
        // the button exists.
        View button = await(() -> {
            root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, 480, 800);
            return activity.findViewById(buttonId);
        });
        // Being shown, having a positive height and having text together check that a user could
        // really see the button, not only that it is in the view tree.
        assertTrue(button.isShown());
        assertTrue(button.getHeight() > 0);
        assertTrue(((TextView) button).getText().length() > 0);
        button.performClick();
        // This taps the sure button of the most recently shown dialog, which has to be the confirm
        // dialog opened by the click above.
        ShadowDialog.getLatestDialog().findViewById(com.torneza.newlink.libcore.R.id.btn_sure).performClick();
        // The supplier gives true once the screen is finishing and null before that, so the result
        // is false only when await hands back null.
        return await(() -> activity.isFinishing() ? true : null) != null;
    }

    @Test
    public void leavingAnothersGroupFromItsDetailScreen() throws Exception {
        // Posting as 1002 makes 1001 a member of another user's group, so the quit button is used
        // and not the dismiss button.
        Feat14ImSession.post(server, "1002", "conv/create", "members=1001,1003&conv_type=2&conv_title=Sales");
        ConvBean group = await(CreateGroupTest::group);

        assertTrue(confirmFromDetail(group, R.id.chatui_chat_tv_delete_quit_group));
        assertNull("1001 is no longer in the group", group());
    }

    @Test
    public void dismissingOnesOwnGroupFromItsDetailScreen() throws Exception {
        // The group is made through the session helper, and the test treats it as the signed-in
        // user's own group, so the dismiss button is used.
        Feat14ImSession.conversation(Arrays.asList("1002", "1003"), CreateGroupConvFragment.CONV_TYPE_GROUP);
        ConvBean group = await(CreateGroupTest::group);

        assertTrue(confirmFromDetail(group, R.id.chatui_release_group_members));
        assertNull("the group is gone", group());
    }
}
