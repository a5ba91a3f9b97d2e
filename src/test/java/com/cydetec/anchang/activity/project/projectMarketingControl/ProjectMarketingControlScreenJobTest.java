package com.cydetec.anchang.activity.project.projectMarketingControl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;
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

/**
 * 项目销控: saving 在售 without a building is refused; the 售罄 tab's note and wish are stored for the project; the
 * buildings put on sale are stored while every building of the project stays offered.
 */
@RunWith(RobolectricTestRunner.class)
public class ProjectMarketingControlScreenJobTest {
    private BackendServer server;

    @Before
    public void logIn() throws Exception {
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
    public void soldOutTabIsSavedAfterAnIncompleteOnSellTab() throws InterruptedException {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ProjectMarketingControlActivity.class).putExtra("projectId", "1");
        ProjectMarketingControlActivity activity = Robolectric.buildActivity(ProjectMarketingControlActivity.class, intent).setup().get();
        BackendSession.idleUntil(() -> activity.getBuildingsList() != null);

        activity.findViewById(R.id.bt_save).performClick();
        assertEquals("请选择在售楼栋", com.cydetec.anchang.activity.Feat14Toasts.latest());

        activity.findViewById(R.id.rb_sold_out).performClick();
        BackendSession.idleUntil(() -> activity.getVisibleFragment() instanceof ProjectMktCtrlTab2Fragment);
        ((EditText) activity.getVisibleFragment().getView().findViewById(R.id.et_supplement)).setText("尾盘已清");
        ((CheckBox) activity.getVisibleFragment().getView().findViewById(R.id.cb_hope_sold_out)).setChecked(true);
        activity.findViewById(R.id.bt_save).performClick();
        BackendSession.idleUntil(activity::isFinishing);

        assertTrue(activity.isFinishing());
        JsonObject stored = server.store.get("sales_controls", "project_id", "1");
        assertEquals("4", stored.get("sale_status").getAsString());
        assertEquals("尾盘已清", stored.get("remark").getAsString());
        assertEquals("1", stored.get("off_status").getAsString());
    }

    @Test
    public void onSellBuildingsAreSavedAndEveryBuildingStaysOffered() throws InterruptedException {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ProjectMarketingControlActivity.class).putExtra("projectId", "1");
        ProjectMarketingControlActivity activity = Robolectric.buildActivity(ProjectMarketingControlActivity.class, intent).setup().get();
        BackendSession.idleUntil(() -> activity.getBuildingsList() != null);
        assertEquals(4, activity.getBuildingsList().size()); // data.json's buildings of 滨江花园
        // as the pickers leave them: one building on sale, the delivery date
        ((TextView) activity.getVisibleFragment().getView().findViewById(R.id.tv_on_sell_select)).setText("2号楼");
        ((TextView) activity.getVisibleFragment().getView().findViewById(R.id.tv_launch_time)).setText("2027-06-30");
        activity.findViewById(R.id.bt_save).performClick();
        BackendSession.idleUntil(activity::isFinishing);
        assertEquals("[{\"id\":\"b2\",\"name\":\"2号楼\"}]", server.store.get("sales_controls", "project_id", "1").get("building_infos").toString());

        ProjectMarketingControlActivity again = Robolectric.buildActivity(ProjectMarketingControlActivity.class, intent).setup().get();
        BackendSession.idleUntil(() -> again.getBuildingsList() != null);
        assertEquals(4, again.getBuildingsList().size());
    }
}
