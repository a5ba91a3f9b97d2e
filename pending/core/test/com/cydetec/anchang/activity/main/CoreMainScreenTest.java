package com.cydetec.anchang.activity.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.arch.lifecycle.ViewModelProviders;
import android.content.Intent;

import com.cydetec.anchang.activity.visit.VisitFragment;
import com.cydetec.anchang.entity.ConfigEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The main screen takes a caller's extras: it opens that module's tab and hands the extras to its fragment. */
@RunWith(RobolectricTestRunner.class)
public class CoreMainScreenTest {

    @Test
    public void extrasOnANewIntentOpenTheVisitTabAndReachItsFragment() {
        ActivityController<MainActivity2> controller = Robolectric.buildActivity(MainActivity2.class).setup();
        MainActivity2 activity = controller.get();
        ConfigEntity config = new ConfigEntity();
        config.visit_switch = true;
        activity.initTabs(config);

        Intent intent = new Intent(activity, MainActivity2.class)
                .putExtra("module", "visited").putExtra("project_id", "2")
                .putExtra("status_position", 1).putExtra("tab_position", 1).putExtra("top_id", "88");
        controller.newIntent(intent);

        MainTabEntity entity = ViewModelProviders.of(activity).get(MainViewModel.class).mTabChangeLiveData.getValue();
        assertEquals("visited", entity.module);
        assertEquals("2", entity.project_id);
        assertEquals("88", entity.top_id);
        assertEquals(1, entity.status_position);
        assertEquals(1, entity.tab_position);
        assertTrue(activity.getSupportFragmentManager().findFragmentByTag(VisitFragment.class.getName()).isAdded());
    }
}
