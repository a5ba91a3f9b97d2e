/*
 * Drives the project sales-control screen for project "1" under Robolectric against a backend
 * started fresh for each test. Each test clicks its tabs, popups and save button, then checks a
 * toast, a view's text or the JSON the backend stored under sales_controls for that project. Loads
 * and saves finish asynchronously, so every step that depends on them first waits through
 * BackendSession.idleUntil. The helpers pickSecondBuilding and pickFrame act on the popup
 * Robolectric recorded last, so each must run right after the click that opens its popup.
 */
package com.cydetec.anchang.activity.project.projectMarketingControl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;

import backend.BackendServer;
import kankan.wheel.widget.WheelView;

/**
 * 项目销控: saving 在售 without a building is refused; the 售罄 tab's note and wish are stored for the project; the 在售
 * tab, laid out, saves the buildings, house type and time picked in its popups, and every building stays offered; a row
 * emptied before saving is left out and the rows after it keep their house type.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h800dp-mdpi")
public class ProjectMarketingControlScreenJobTest {
    /**
     * Created in logIn for every test and stopped in stopServer; tests read its store to see what
     * a save actually sent.
     */
    private BackendServer server;

    /**
     * Runs before each test: resets the event bus, then starts the backend logged in as one agent.
     */
    @Before
    public void logIn() throws Exception {
        // Setting EventBus's static defaultInstance to null makes the next EventBus.getDefault()
        // build a new bus, so subscribers left registered by activities of an earlier test, which
        // are never destroyed, cannot receive this test's events.
        Field defaultBus = EventBus.class.getDeclaredField("defaultInstance");
        defaultBus.setAccessible(true);
        defaultBus.set(null, null);
        server = BackendSession.start("1000000000001001");
    }

    @After
    public void stopServer() {
        // Stopping here lets the next test's logIn start a backend with freshly loaded data.
        server.stop();
    }

    @Test
    public void soldOutTabIsSavedAfterAnIncompleteOnSellTab() throws InterruptedException {
        // The projectId extra picks the project whose sales_controls row is read back at the end.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ProjectMarketingControlActivity.class).putExtra("projectId", "1");
        ProjectMarketingControlActivity activity = Robolectric.buildActivity(ProjectMarketingControlActivity.class, intent).setup().get();
        // Saving is tried only once the buildings have arrived, so the refusal below comes from no
        // building being chosen rather than from data still loading.
        BackendSession.idleUntil(() -> activity.getBuildingsList() != null);

        // The on-sell tab is shown first; saving it with no building picked is refused with a
        // toast and the activity stays open.
        activity.findViewById(R.id.bt_save).performClick();
        assertEquals("请选择在售楼栋", com.cydetec.anchang.activity.Toasts.latest());

        // Switching tabs swaps the visible fragment asynchronously; the wait makes sure the note
        // and checkbox looked up next belong to the sold-out tab and not the previous one.
        activity.findViewById(R.id.rb_sold_out).performClick();
        BackendSession.idleUntil(() -> activity.getVisibleFragment() instanceof ProjectMktCtrlTab2Fragment);
        ((EditText) activity.getVisibleFragment().getView().findViewById(R.id.et_supplement)).setText("尾盘已清");
        ((CheckBox) activity.getVisibleFragment().getView().findViewById(R.id.cb_hope_sold_out)).setChecked(true);
        // Saving the sold-out tab, even though the on-sell tab was left incomplete, finishes the
        // activity once the backend answers.
        activity.findViewById(R.id.bt_save).performClick();
        BackendSession.idleUntil(activity::isFinishing);

        assertTrue(activity.isFinishing());
        // The stored row is found by project_id; the sold-out tab writes sale_status "4", the
        // typed note as remark, and the ticked wish checkbox as off_status "1".
        JsonObject stored = server.store.get("sales_controls", "project_id", "1");
        assertEquals("4", stored.get("sale_status").getAsString());
        assertEquals("尾盘已清", stored.get("remark").getAsString());
        assertEquals("1", stored.get("off_status").getAsString());
    }

    @Test
    public void onSellTabIsSavedWithWhatItsPopupsPicked() throws InterruptedException {
        ProjectMarketingControlActivity activity = open();
        assertEquals(4, activity.getBuildingsList().size()); // data.json's buildings of 滨江花园
        View tab = activity.getVisibleFragment().getView();
        RecyclerView rows = tab.findViewById(R.id.recycler);
        // The single on-sell row must be laid out with a real height before its house type is
        // clicked; the screen qualifier on the class gives layout a definite size to work with.
        BackendSession.idleUntil(() -> rows.getChildCount() == 1 && rows.getChildAt(0).getHeight() > 0);

        pickSecondBuilding(tab);
        assertEquals("2号楼", ((TextView) tab.findViewById(R.id.tv_on_sell_select)).getText().toString());

        // Confirming the time popup without turning a wheel writes the wheels' current date into
        // the field; that text is read back so the stored launch_time can be compared whatever the
        // default date is.
        tab.findViewById(R.id.tv_launch_time).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.bt_show_time_confirm).performClick();
        String launch = ((TextView) tab.findViewById(R.id.tv_launch_time)).getText().toString();

        // The first row gets the first house type option and a count of "3".
        pickFrame(rows.getChildAt(0), 0, "3");
        activity.findViewById(R.id.bt_save).performClick();
        BackendSession.idleUntil(activity::isFinishing);

        JsonObject stored = server.store.get("sales_controls", "project_id", "1");
        // The on-sell tab stores sale_status "1"; option index 1 of the building popup stored as
        // "b2" and option index 0 of the house type popup as "f1".
        assertEquals("1", stored.get("sale_status").getAsString());
        assertEquals(launch, stored.get("launch_time").getAsString());
        assertEquals("b2", stored.getAsJsonArray("building_infos").get(0).getAsJsonObject().get("id").getAsString());
        JsonObject frame = stored.getAsJsonArray("frame_infos").get(0).getAsJsonObject();
        assertEquals("f1", frame.get("id").getAsString());
        assertEquals("3", frame.get("count").getAsString());

        // Reopening with the same intent checks that saving a single building does not shrink the
        // list offered next time: all four buildings are still loaded.
        ProjectMarketingControlActivity again = Robolectric.buildActivity(ProjectMarketingControlActivity.class, activity.getIntent()).setup().get();
        BackendSession.idleUntil(() -> again.getBuildingsList() != null);
        assertEquals(4, again.getBuildingsList().size());
    }

    @Test
    public void launchTimeKeepsTheMonthPickedAfterTheThirtyFirst() throws InterruptedException {
        ProjectMarketingControlActivity activity = open();
        TextView launch = activity.getVisibleFragment().getView().findViewById(R.id.tv_launch_time);
        // The field starts on the 31st, so the popup's day wheel starts at 31.
        launch.setText("2026/10/31");
        launch.performClick();
        View wheels = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        ((WheelView) wheels.findViewById(R.id.show_month)).setCurrentItem(10); // 11月 has 30 days
        wheels.findViewById(R.id.bt_show_time_confirm).performClick();
        assertEquals("2026/11/30", launch.getText().toString());
    }

    @Test
    public void onSellRowsAfterAnEmptiedRowKeepTheirHouseType() throws InterruptedException {
        ProjectMarketingControlActivity activity = open();
        View tab = activity.getVisibleFragment().getView();
        RecyclerView rows = tab.findViewById(R.id.recycler);
        BackendSession.idleUntil(() -> rows.getChildCount() == 1 && rows.getChildAt(0).getHeight() > 0);
        pickSecondBuilding(tab);
        tab.findViewById(R.id.tv_launch_time).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.bt_show_time_confirm).performClick();

        pickFrame(rows.getChildAt(0), 0, "3");
        // Adds a second row, which must also be laid out before its house type popup can be used.
        tab.findViewById(R.id.tv_add_info).performClick();
        BackendSession.idleUntil(() -> rows.getChildCount() == 2 && rows.getChildAt(1).getHeight() > 0);
        // The second row gets house type option 1 and count "5", then the first row's count is
        // cleared.
        pickFrame(rows.getChildAt(1), 1, "5");
        ((EditText) rows.getChildAt(0).findViewById(R.id.et_house_num)).setText("");
        activity.findViewById(R.id.bt_save).performClick();
        BackendSession.idleUntil(activity::isFinishing);

        // Only one frame entry is stored, and it is the second row's "f2" with "5": the emptied
        // row is dropped and the later row keeps its own house type instead of inheriting the
        // removed row's.
        JsonObject frame = server.store.get("sales_controls", "project_id", "1").getAsJsonArray("frame_infos").get(0).getAsJsonObject();
        assertEquals("f2", frame.get("id").getAsString());
        assertEquals("5", frame.get("count").getAsString());
    }

    @Test
    public void aKeptSoldOutNoteShowsAgainAfterAnotherTab() throws InterruptedException {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ProjectMarketingControlActivity.class).putExtra("projectId", "1");
        // A first activity types a sold-out note and is destroyed without saving.
        ActivityController<ProjectMarketingControlActivity> left = Robolectric.buildActivity(ProjectMarketingControlActivity.class, intent).setup();
        left.get().findViewById(R.id.rb_sold_out).performClick();
        BackendSession.idleUntil(() -> left.get().getVisibleFragment() instanceof ProjectMktCtrlTab2Fragment);
        ((EditText) left.get().getVisibleFragment().getView().findViewById(R.id.et_supplement)).setText("尾盘已清");
        left.pause().stop().destroy();

        // A second activity must still show that note after moving to the on-sell tab and back to
        // the sold-out tab.
        ProjectMarketingControlActivity activity = open();
        activity.findViewById(R.id.rb_on_sell).performClick();
        BackendSession.idleUntil(() -> activity.getVisibleFragment() instanceof ProjectMktCtrlTab0Fragment);
        activity.findViewById(R.id.rb_sold_out).performClick();
        BackendSession.idleUntil(() -> activity.getVisibleFragment() instanceof ProjectMktCtrlTab2Fragment);
        assertEquals("尾盘已清", ((EditText) activity.getVisibleFragment().getView().findViewById(R.id.et_supplement)).getText().toString());
    }

    /** Opens 项目销控 for project 1 and waits for its buildings and its first tab. */
    private static ProjectMarketingControlActivity open() throws InterruptedException {
        // Waits for both the building list and a visible fragment, because every caller
        // immediately reads the first tab's views.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ProjectMarketingControlActivity.class).putExtra("projectId", "1");
        ProjectMarketingControlActivity activity = Robolectric.buildActivity(ProjectMarketingControlActivity.class, intent).setup().get();
        BackendSession.idleUntil(() -> activity.getBuildingsList() != null && activity.getVisibleFragment() != null);
        return activity;
    }

    /** Ticks the second building (2号楼) in the tab's on-sell popup and confirms it. */
    private static void pickSecondBuilding(View tab) {
        // Opens the building popup; the popup Robolectric recorded last is the one this click
        // opened.
        tab.findViewById(R.id.tv_on_sell_select).performClick();
        View buildings = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        ListView options = buildings.findViewById(R.id.lv);
        ((CheckBox) options.getAdapter().getView(1, null, options).findViewById(R.id.checkbox_item_lv_confirm_visit)).setChecked(true);
        buildings.findViewById(R.id.bt_show_time_ok).performClick();
    }

    /**
     * Picks option index frame in the row's house type popup by clicking its checkbox, then types
     * count into the same row's house count field.
     */
    private static void pickFrame(View row, int frame, String count) {
        row.findViewById(R.id.tv_house_type).performClick();
        ListView frames = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.lv);
        frames.getAdapter().getView(frame, null, frames).findViewById(R.id.checkbox_item_lv_confirm_visit).performClick();
        ((EditText) row.findViewById(R.id.et_house_num)).setText(count);
    }
}
