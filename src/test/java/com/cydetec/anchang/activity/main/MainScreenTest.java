/*
 * Runs the main screen against a back end loaded from stubs/backend/data.json, with a session
 * token saved for one staff member. The test waits for the tabs built from the server's
 * configuration, then for the update dialog offering the configured release. It delivers a new
 * intent whose extras must reach the tab-change LiveData and bring up the visit tab. Finally it
 * sends the app to the background and back, and checks that a fresh version-info reply overwrote a
 * value set just before. The server and the token are shared state, so both are torn down in a
 * finally block.
 */
package com.cydetec.anchang.activity.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Dialog;
import android.arch.lifecycle.ViewModelProviders;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cydetec.anchang.MyApplication;
import com.cydetec.anchang.R;
import com.cydetec.anchang.activity.BackendSession;
import com.cydetec.anchang.activity.report.ReportFragment;
import com.cydetec.anchang.activity.visit.VisitFragment;
import com.torneza.newlink.libcore.config.AppConfig;
import com.torneza.newlink.libcore.config.StoreConfig;
import com.torneza.newlink.libcore.config.UriConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.nio.file.Paths;
import java.util.Collections;
import java.util.concurrent.TimeUnit;

import backend.BackendServer;

/**
 * The main screen builds its tabs from the server's configuration, offers a newer release, and takes a caller's
 * extras: it opens that module's tab and hands the extras to its fragment. Back from the background it asks for the
 * version info again.
 */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    @Test
    public void theConfiguredTabsTakeTheExtrasOfANewIntent() throws Exception {
        // The server is started inside the test so the finally block can clear the token and stop
        // it even when an assertion fails.
        BackendServer server = BackendServer.start(0, Paths.get("stubs/backend/data.json"));
        try {
            UriConfig.setDomain(server.baseUrl());
            // The saved token comes from openSession for the agent id, so the screen starts logged
            // in as that staff member; the same id is also set on the application.
            StoreConfig.saveToken(server.store.openSession("1000000000001001"));
            MyApplication.getInstance().setProperty("agent_id", "1000000000001001");
            ActivityController<MainActivity2> controller = Robolectric.buildActivity(MainActivity2.class).setup();
            MainActivity2 activity = controller.get();
            ViewGroup tabs = activity.findViewById(R.id.ll_main_tab);
            // The tabs appear only after the configuration arrives. Up to 100 rounds of 40 ms,
            // about four seconds, idle the looper until the tab bar has any child.
            for (int i = 0; i < 100 && tabs.getChildCount() == 0; i++) {
                TimeUnit.MILLISECONDS.sleep(40);
                shadowOf(Looper.getMainLooper()).idle();
            }
            // data.json's config: customer_tab_switch 1 (the report list), visit_switch on (the visit list)
            assertEquals(5, tabs.getChildCount());
            // With customer_tab_switch 1, the report list's fragment is the one visible at start.
            assertTrue(activity.getSupportFragmentManager().findFragmentByTag(ReportFragment.class.getName()).isVisible());
            // The update check at the start: data.json's release 255 is newer than the installed code 1, and optional.
            BackendSession.idleUntil(() -> updateDialog() != null);
            assertEquals("修复已知问题", ((TextView) updateDialog().findViewById(R.id.tv_content)).getText().toString());
            // A visible bt_negative means the update can be declined, matching the optional
            // release.
            assertEquals(View.VISIBLE, updateDialog().findViewById(R.id.bt_negative).getVisibility());

            // newIntent hands these extras to the running activity instead of building a new one.
            controller.newIntent(new Intent(activity, MainActivity2.class)
                    .putExtra("module", "visited").putExtra("project_id", "2")
                    .putExtra("status_position", 1).putExtra("tab_position", 1).putExtra("top_id", "88"));
            shadowOf(Looper.getMainLooper()).idle();

            // The tab-change LiveData carries the extras as a MainTabEntity; each field must equal
            // the value put in above, with status_position and tab_position both 1.
            MainTabEntity entity = ViewModelProviders.of(activity).get(MainViewModel.class).mTabChangeLiveData.getValue();
            assertEquals("visited", entity.module);
            assertEquals("2", entity.project_id);
            assertEquals("88", entity.top_id);
            assertEquals(1, entity.status_position);
            assertEquals(1, entity.tab_position);
            assertTrue(activity.getSupportFragmentManager().findFragmentByTag(VisitFragment.class.getName()).isVisible());

            // in the background the session ends; back in front the version info is asked again, and data.json's
            // empty hongbao clears the 红包 address
            AppConfig.getAppConfig(activity).set("hongbao", "https://hongbao.example/");
            // An empty process list makes the app look absent from the foreground when stopped,
            // which the next assertion shows clears isActive.
            shadowOf((ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(Collections.emptyList());
            controller.pause().stop();
            assertFalse(MyApplication.getInstance().isActive);
            controller.restart().resume();
            // The reply arrives asynchronously after resume, so the test polls until the stored
            // value becomes empty.
            BackendSession.idleUntil(() -> "".equals(AppConfig.getAppConfig(activity).get("hongbao")));
            assertEquals("", AppConfig.getAppConfig(activity).get("hongbao"));
            assertTrue(MyApplication.getInstance().isActive);
        } finally {
            StoreConfig.saveToken(null);
            server.stop();
        }
    }

    /**
     * The update dialog is the shown dialog that has bt_positive. It is null until the dialog
     * appears, which is the condition idleUntil polls for above.
     */
    private static Dialog updateDialog() {
        return ShadowDialog.getShownDialogs().stream().filter(d -> d.findViewById(R.id.bt_positive) != null).findFirst().orElse(null);
    }
}
