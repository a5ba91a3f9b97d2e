/*
 * Opens a colleague's profile the way other screens do, through the static starter on a host
 * activity, with a session for the viewing staff member. The profile comes from the server after
 * setup, so each test waits for the screen to fill before asserting. The first test checks the
 * name, the system number line, the direct manager and the contact button. The second removes the
 * avatar from the stored record and checks that the profile still shows its name and bottom
 * buttons.
 */
package com.cydetec.anchang.activity.message;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.cydetec.anchang.MyApplication;
import com.cydetec.anchang.R;
import com.cydetec.anchang.activity.BackendSession;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import backend.BackendServer;

/** A colleague's profile (UserProfileDetailActivity, as the address book and the chat start it) from agent/profile. */
@RunWith(RobolectricTestRunner.class)
public class UserProfileScreenTest {
    private BackendServer server;

    @Before
    public void start() throws Exception {
        server = BackendSession.start("1000000000001001");
        // The viewer's own agent id, different from the colleague's id passed below, is set on the
        // application.
        MyApplication.getInstance().setProperty("agent_id", "1000000000001001");
    }

    @After
    public void stop() {
        server.stop();
    }

    @Test
    public void aColleaguesProfileShowsNameSystemNumberAndManager() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // The starter needs a host activity, and the intent it starts is taken from the host's
        // shadow to build the profile.
        UserProfileDetailActivity.goToUserProfileDetailActivity(host, "1000000000001003");
        UserProfileDetailActivity profile = Robolectric.buildActivity(UserProfileDetailActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        TextView name = (TextView) profile.findViewById(R.id.tv_user_name);
        // The name is filled only after the profile reply, so its text is awaited.
        BackendSession.idleUntil(() -> name.getText().length() > 0);
        assertEquals("王芳", name.getText().toString());
        // The system number is shown after the 系统号： prefix.
        assertEquals("系统号：00001003", ((TextView) profile.findViewById(R.id.tv_user_code)).getText().toString());
        assertEquals("李娜", ((TextView) profile.findViewById(R.id.tv_direct_manager)).getText().toString());
        assertEquals(View.VISIBLE, profile.findViewById(R.id.btn_contact).getVisibility());
    }

    @Test
    public void aColleagueWithoutAnAvatarStillShows() throws Exception {
        // Removing the avatar field from the stored staff record makes the profile reply come
        // without one.
        server.store.find("staff", "agent_id", "1000000000001003").remove("avatar");
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        UserProfileDetailActivity.goToUserProfileDetailActivity(host, "1000000000001003");
        UserProfileDetailActivity profile = Robolectric.buildActivity(UserProfileDetailActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        // The bottom button row becoming visible marks the profile as filled in.
        BackendSession.idleUntil(() -> profile.findViewById(R.id.ll_bottom_btn).getVisibility() == View.VISIBLE);
        assertEquals("王芳", ((TextView) profile.findViewById(R.id.tv_user_name)).getText().toString());
        assertEquals(View.VISIBLE, profile.findViewById(R.id.ll_bottom_btn).getVisibility());
    }
}
