/*
 * Robolectric tests of the 特价房 list and editor for project 1 against a per-test server seeded
 * through part() and house(). part() adds a building, a unit and, in one test, a room to the
 * houses collection, each linked to the level above by parent_id. house() adds special houses
 * under that building and unit. The tests open the list or the editor, drive its popups through
 * popup() and pick(), then read the special_houses collection to see what the editor sent. Every
 * popup is found as the latest one shown, so each lookup must come right after the click that
 * opens it.
 */
package com.cydetec.anchang.activity.project;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.cydetec.anchang.R;
import com.cydetec.anchang.activity.BackendSession;
import com.cydetec.anchang.activity.Toasts;
import com.google.gson.JsonObject;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;

import backend.BackendServer;
import kankan.wheel.widget.WheelView;

/**
 * 特价房: the houses are listed; one under review can't be edited; another is edited (a price above the original is
 * refused) and waits for review; a new one, its building, unit, room, date and states picked in the editor's
 * popups, is saved for review.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h800dp-mdpi")
public class ProjectHouseListJobTest {
    private BackendServer server;

    @Before
    public void logIn() throws Exception {
        // BaseActivity posts on EventBus: a fresh default bus each test.
        Field defaultBus = EventBus.class.getDeclaredField("defaultInstance");
        defaultBus.setAccessible(true);
        // This is the same reset as in the other screens' tests: a null defaultInstance lets
        // getDefault() build a new bus.
        defaultBus.set(null, null);
        server = BackendSession.start("1000000000001001");
        // By part()'s id rule the building gets id b5 under project 1 and the unit gets u2 under
        // b5, which matches the building_id and unit_id that every seeded house uses.
        part("building", "1", "5号楼");
        part("unit", "b5", "2单元");
        // cms_status 1 makes this first house one the list refuses to edit, while the second, with
        // 2, is editable. Both start with original price 500 and current price 450.
        house("1", "3号楼", "1201");
        house("2", "5号楼", "801");
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void housesAreListedAndAnEditedOneWaitsForReview() throws InterruptedException {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ProjectHouseListActivity.class).putExtra("projectId", "1");
        ProjectHouseListActivity activity = Robolectric.buildActivity(ProjectHouseListActivity.class, intent).setup().get();
        ListView list = activity.findViewById(R.id.list_activity_project_houses);
        // The list fills from the server, and two rows mean both seeded houses arrived.
        BackendSession.idleUntil(() -> list.getAdapter().getCount() == 2);
        // Row views are built straight from the adapter, so no layout pass is needed. The name
        // joins building, unit and room: 5号楼 + 2单元 + 801.
        TextView name = list.getAdapter().getView(1, null, list).findViewById(R.id.tv_activity_project_detail_houses_name);
        assertEquals("5号楼2单元801", name.getText().toString());

        // Row 0 is the house with cms_status 1, so the tap only toasts.
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        assertEquals("特价房审核中，无法编辑，请稍后再试", Toasts.latest());

        // Row 1 opens the editor with that house's special id, 2.
        list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
        Intent editor = shadowOf(activity).getNextStartedActivity();
        assertEquals(ProjectHouseEditActivity.class.getName(), editor.getComponent().getClassName());
        assertEquals("2", editor.getStringExtra("specialId"));

        ProjectHouseEditActivity edit = Robolectric.buildActivity(ProjectHouseEditActivity.class, editor).setup().get();
        EditText original = edit.findViewById(R.id.et_project_house_edit_yuanjia);
        // The editor loads the house from the server, and the original price shows once it
        // arrives: 500 is formatted as 500.00.
        BackendSession.idleUntil(() -> original.getText().length() > 0);
        assertEquals("500.00", original.getText().toString());
        assertEquals("5号楼", ((TextView) edit.findViewById(R.id.tv_apply_subscribed_building)).getText().toString());
        ((EditText) edit.findViewById(R.id.et_project_house_edit_xianjia)).setText("520");
        // 520 is above the original price of 500, so confirm is refused with a toast.
        edit.findViewById(R.id.btn_project_house_edit_confirm).performClick();
        assertEquals("现价不应该大于原价", Toasts.latest());

        ((EditText) edit.findViewById(R.id.et_project_house_edit_xianjia)).setText("480");
        // 480 is below 500 and accepted. Afterwards the server's record holds the new price,
        // cms_status 1 (waiting for review) and the unit it already had.
        edit.findViewById(R.id.btn_project_house_edit_confirm).performClick();
        BackendSession.idleUntil(edit::isFinishing);
        JsonObject stored = server.store.get("special_houses", "special_id", "2");
        assertEquals("480", stored.get("now_price").getAsString());
        assertEquals("1", stored.get("cms_status").getAsString());
        assertEquals("2单元", stored.get("unit_name").getAsString());
    }

    @Test
    public void aNewHouseIsSavedForReview() throws InterruptedException {
        // A room named 802 is added under unit u2. part() gives it id b5, as it does for every
        // part whose parent is not b5.
        part("house", "u2", "802");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ProjectHouseListActivity.class).putExtra("projectId", "1");
        ProjectHouseListActivity activity = Robolectric.buildActivity(ProjectHouseListActivity.class, intent).setup().get();
        // header_submit on the list opens the editor for a new house, which is built here from the
        // recorded intent.
        activity.findViewById(R.id.header_submit).performClick();
        ProjectHouseEditActivity edit = Robolectric.buildActivity(ProjectHouseEditActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
        TextView building = edit.findViewById(R.id.tv_apply_subscribed_building);
        // The @Config screen qualifiers give the views a real size. A nonzero height and a hidden
        // progress bar show that layout is done and the initial load has finished.
        BackendSession.idleUntil(() -> building.getHeight() > 0 && !edit.progressbar.isShowing());
        assertEquals("添加特价房", ((TextView) edit.findViewById(R.id.tv_header_text)).getText().toString());

        // Each picker's confirm takes the wheel's current item, the first one, which is the single
        // seeded building, unit or room.
        building.performClick();
        popup().findViewById(R.id.btn_myinfo_sure).performClick();
        // The unit and room lists load after the click, so the test waits for the progress bar to
        // hide before looking up the popup. Otherwise popup() could still return the previous
        // picker.
        edit.findViewById(R.id.tv_apply_subscribed_unit).performClick();
        BackendSession.idleUntil(() -> !edit.progressbar.isShowing());
        popup().findViewById(R.id.btn_myinfo_sure).performClick();
        edit.findViewById(R.id.tv_apply_subscribed_house).performClick();
        BackendSession.idleUntil(() -> !edit.progressbar.isShowing());
        popup().findViewById(R.id.btn_myinfo_sure).performClick();
        // The start date is confirmed as the picker opens it.
        edit.findViewById(R.id.tv_project_house_edit_start_time).performClick();
        popup().findViewById(R.id.bt_show_time_confirm).performClick();
        ((CheckBox) edit.findViewById(R.id.checkbox_project_house_edit_end_time)).setChecked(true);
        ((EditText) edit.findViewById(R.id.et_project_house_edit_yuanjia)).setText("600");
        ((EditText) edit.findViewById(R.id.et_project_house_edit_xianjia)).setText("560");
        // Row indexes are stored as codes one higher: row 0 of 在售状态 becomes sell_status 1, and row
        // 1 of 上下架 becomes online_status 2.
        pick(edit, R.id.tv_project_house_edit_sellstatus, "在售状态", 0);
        pick(edit, R.id.tv_project_house_edit_status, "上下架", 1);
        ((EditText) edit.findViewById(R.id.et_queue_reason)).setText("年底特价");
        edit.findViewById(R.id.btn_project_house_edit_confirm).performClick();
        BackendSession.idleUntil(edit::isFinishing);

        // The test knows no special id for a new record, so it finds the record by its room name.
        JsonObject stored = server.store.filter("special_houses", h -> "802".equals(h.get("house_name").getAsString())).get(0);
        assertEquals("5号楼", stored.get("building_name").getAsString());
        assertEquals("2单元", stored.get("unit_name").getAsString());
        assertEquals("560", stored.get("now_price").getAsString());
        // Ticking the end-time checkbox leads to etime being stored as 0 instead of a date.
        assertEquals("0", stored.get("etime").getAsString());
        assertEquals("1", stored.get("sell_status").getAsString());
        assertEquals("2", stored.get("online_status").getAsString());
        assertEquals("1", stored.get("cms_status").getAsString());
    }

    @Test
    public void theEditorRefusesAPointAsPriceAndKeepsTheDayInAShorterMonth() throws InterruptedException {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ProjectHouseEditActivity.class)
                .putExtra("title", "编辑特价房").putExtra("projectId", "1").putExtra("specialId", "2");
        ProjectHouseEditActivity edit = Robolectric.buildActivity(ProjectHouseEditActivity.class, intent).setup().get();
        EditText original = edit.findViewById(R.id.et_project_house_edit_yuanjia);
        BackendSession.idleUntil(() -> original.getText().length() > 0);
        ((EditText) edit.findViewById(R.id.et_project_house_edit_xianjia)).setText(".");
        // A lone point as the current price counts as missing, so it gives the incomplete-form
        // toast.
        edit.findViewById(R.id.btn_project_house_edit_confirm).performClick();
        assertEquals("请将信息补充完整", Toasts.latest());

        // 2026/12/01 opens the picker; the 31st, then February (28 days in 2026)
        edit.findViewById(R.id.tv_project_house_edit_start_time).performClick();
        View picker = popup();
        ((WheelView) picker.findViewById(R.id.show_day)).setCurrentItem(30);
        ((WheelView) picker.findViewById(R.id.show_month)).setCurrentItem(1);
        // Wheel items are 0-based, so day item 30 is the 31st and month item 1 is the second
        // month. The day is set before the month, which carries the 31st into a 28-day month, and
        // the text shows it clamped to 28.
        picker.findViewById(R.id.bt_show_time_confirm).performClick();
        assertEquals("2026/02/28", ((TextView) edit.findViewById(R.id.tv_project_house_edit_start_time)).getText().toString());
    }

    /** Picks a state in the editor's titled list popup (list_takelook_change_status), laid out. */
    private static void pick(ProjectHouseEditActivity edit, int field, String title, int row) {
        edit.findViewById(field).performClick();
        View states = popup();
        // Running the main looper lets the popup's list lay out, so it has a height and child
        // views for getChildAt.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(title, ((TextView) states.findViewById(R.id.tv_show_time_title)).getText().toString());
        ListView list = states.findViewById(R.id.list_status);
        assertTrue(list.getHeight() > 0);
        // The row's own child view is passed, as a real tap would pass it.
        list.performItemClick(list.getChildAt(row), row, row);
    }

    /**
     * This always returns the most recent popup window, so call it after the click that shows the
     * wanted one.
     */
    private static View popup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }

    /**
     * type names the level (building, unit or house) and prefixes the _id and _name keys. The id
     * is u2 when the parent is b5 and b5 for any other parent, which chains project 1 → b5 → u2 →
     * b5.
     */
    private void part(String type, String parentId, String name) {
        JsonObject part = new JsonObject();
        part.addProperty("type", type);
        part.addProperty("parent_id", parentId);
        part.addProperty(type + "_id", "b5".equals(parentId) ? "u2" : "b5");
        part.addProperty(type + "_name", name);
        server.store.add("houses", "id", part);
    }

    /**
     * Adds a special house to project 1 under building b5 and unit u2, with the given review
     * status, building name and room number. Its house_id is h followed by the number.
     */
    private void house(String cmsStatus, String building, String number) {
        JsonObject house = new JsonObject();
        house.addProperty("project_id", "1");
        house.addProperty("cms_status", cmsStatus);
        house.addProperty("building_id", "b5");
        house.addProperty("building_name", building);
        house.addProperty("unit_id", "u2");
        house.addProperty("unit_name", "2单元");
        house.addProperty("house_id", "h" + number);
        house.addProperty("house_name", number);
        house.addProperty("stime", "2026/12/01");
        house.addProperty("sell_status", "1");
        house.addProperty("online_status", "1");
        house.addProperty("rule", "限时特价");
        house.addProperty("original_price", "500");
        house.addProperty("now_price", "450");
        house.addProperty("etime", "2099/12/31");
        // The store files the house under special_id. The tests reach the second seeded house as
        // special id 2.
        server.store.add("special_houses", "special_id", house);
    }
}
