/*
 * A Robolectric test of the project picker for data statistics against a per-test server. It waits
 * for the three projects, submits with none ticked, then ticks one through its entity and submits
 * again. The result code and the staff record's data_project_ids show what was kept.
 */
package com.cydetec.anchang.activity.project.projectData;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.widget.CheckBox;
import android.widget.ListView;

import com.cydetec.anchang.R;
import com.cydetec.anchang.activity.BackendSession;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

import backend.BackendServer;

/** 选择项目 (data statistics): no project ticked is refused with a toast; the ticked ones are stored for the caller. */
@RunWith(RobolectricTestRunner.class)
public class ProjectChoseJobTest {
    private BackendServer server;

    @Before
    public void logIn() throws Exception {
        // BaseActivity posts on EventBus: a fresh default bus each test.
        Field defaultBus = EventBus.class.getDeclaredField("defaultInstance");
        defaultBus.setAccessible(true);
        defaultBus.set(null, null);
        server = BackendSession.start("1000000000001001");
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void noneTickedIsRefusedAndTheTickedOneIsStored() throws InterruptedException {
        ProjectChoseActivity activity = Robolectric.buildActivity(ProjectChoseActivity.class).setup().get();
        ListView list = activity.findViewById(R.id.list_project);
        // The three projects come from the server, so the count shows the load is done.
        BackendSession.idleUntil(() -> list.getAdapter().getCount() == 3);
        CheckBox all = activity.findViewById(R.id.box_select_all);
        // Select-all may start ticked, and one click clears it so that no project is chosen.
        if (all.isChecked()) {
            all.performClick();
        }
        activity.findViewById(R.id.header_submit).performClick();
        assertEquals("请至少选择一个项目！", com.cydetec.anchang.activity.Toasts.latest());

        ((com.cydetec.anchang.entity.Project) list.getAdapter().getItem(1)).setCheck("1");
        // The second project was ticked by setting the flag on its Project entity directly, not
        // through its row's checkbox.
        activity.findViewById(R.id.header_submit).performClick();
        BackendSession.idleUntil(activity::isFinishing);
        // The activity ends with result code 1006. The agent's staff record then lists only the
        // second project's id.
        assertEquals(1006, shadowOf(activity).getResultCode());
        assertEquals("2", server.store.get("staff", "agent_id", "1000000000001001").get("data_project_ids").getAsString());
    }
}
