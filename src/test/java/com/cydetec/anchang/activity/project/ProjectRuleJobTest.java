/*
 * Opens the project-rule screen for project 1 against the logged-in back end. It checks the rule
 * rows the screen lists and that the group-buy section stays hidden; EventBus's default instance
 * is cleared before each test.
 */
package com.cydetec.anchang.activity.project;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.cydetec.anchang.R;
import com.cydetec.anchang.activity.BackendSession;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

import backend.BackendServer;

/** 项目规则: the project's customer rules are listed row by row; a project without group-buy rules hides that part. */
@RunWith(RobolectricTestRunner.class)
public class ProjectRuleJobTest {
    private BackendServer server;

    @Before
    public void logIn() throws Exception {
        // BaseActivity posts on EventBus: a fresh default bus each test.
        Field defaultBus = EventBus.class.getDeclaredField("defaultInstance");
        defaultBus.setAccessible(true);
        // With the static field null, the next EventBus.getDefault() builds a new bus, so
        // subscribers from an earlier test do not carry over.
        defaultBus.set(null, null);
        server = BackendSession.start("1000000000001001");
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void customerRulesAreListed() throws InterruptedException {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ProjectRuleActivity.class).putExtra("projectId", "1");
        ProjectRuleActivity activity = Robolectric.buildActivity(ProjectRuleActivity.class, intent).setup().get();
        ListView rules = activity.findViewById(R.id.list_activity_project_customer_rule);
        // Rows load asynchronously; idleUntil runs the looper until all 8 rule rows are in the
        // adapter.
        BackendSession.idleUntil(() -> rules.getAdapter().getCount() == 8);

        // Rows are read through adapter.getView, so they need not be on screen.
        View first = rules.getAdapter().getView(0, null, rules);
        assertEquals("合作时间", ((TextView) first.findViewById(R.id.key)).getText().toString());
        assertEquals("2026-01-01-2027-12-31", ((TextView) first.findViewById(R.id.value)).getText().toString());
        // Index 7 is the last of the 8 rows; its text sits in value2, not value.
        View last = rules.getAdapter().getView(7, null, rules);
        assertEquals("带看后24小时内确认", ((TextView) last.findViewById(R.id.value2)).getText().toString());
        // The project has no group-buy rules, so that layout must be GONE.
        assertEquals(View.GONE, activity.findViewById(R.id.layout_project_rule_groupbuy).getVisibility());
    }
}
