package com.cydetec.anchang.activity.project;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.cydetec.anchang.R;
import com.cydetec.anchang.activity.BackendSession;
import com.google.gson.JsonObject;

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

/** 特价房: the project's special-price houses are listed; one under review can't be edited, another opens its editor. */
@RunWith(RobolectricTestRunner.class)
public class ProjectHouseListJobTest {
    private BackendServer server;

    @Before
    public void logIn() throws Exception {
        // BaseActivity posts on EventBus: a fresh default bus each test.
        Field defaultBus = EventBus.class.getDeclaredField("defaultInstance");
        defaultBus.setAccessible(true);
        defaultBus.set(null, null);
        server = BackendSession.start("1001");
        house("1", "3号楼", "1201");
        house("2", "5号楼", "801");
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void houseUnderReviewIsNotOpenedForEditing() throws InterruptedException {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ProjectHouseListActivity.class).putExtra("projectId", "1");
        ProjectHouseListActivity activity = Robolectric.buildActivity(ProjectHouseListActivity.class, intent).setup().get();
        ListView list = activity.findViewById(R.id.list_activity_project_houses);
        BackendSession.idleUntil(() -> list.getAdapter().getCount() == 2);
        TextView name = list.getAdapter().getView(1, null, list).findViewById(R.id.tv_activity_project_detail_houses_name);
        assertEquals("5号楼801", name.getText().toString());

        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        assertEquals("特价房审核中，无法编辑，请稍后再试", com.cydetec.anchang.activity.Feat14Toasts.latest());

        list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
        Intent editor = shadowOf(activity).getNextStartedActivity();
        assertEquals(ProjectHouseEditActivity.class.getName(), editor.getComponent().getClassName());
        assertEquals("2", editor.getStringExtra("specialId"));
    }

    private void house(String cmsStatus, String building, String number) {
        JsonObject house = new JsonObject();
        house.addProperty("project_id", "1");
        house.addProperty("cms_status", cmsStatus);
        house.addProperty("building_name", building);
        house.addProperty("house_name", number);
        house.addProperty("original_price", "500");
        house.addProperty("now_price", "450");
        house.addProperty("etime", "2099-12-31");
        server.store.add("special_houses", "special_id", house);
    }
}
