/*
 * Drives ProjectInfoUpdateActivity under Robolectric against a BackendServer started for each
 * test. The tests cover the 其他信息 form's round trip, a save the backend refuses, and the 关键信息
 * house-type list. Each test first resets EventBus's default instance and starts a session, and
 * stopServer stops the server afterwards. open builds the activity for projectId "1", switches to
 * the 其他信息 tab and waits until its field list has children. input then finds a field's input by
 * its label, relying on labels and inputs alternating in that list. Results are checked through
 * toasts and by reading server.store directly.
 */
package com.cydetec.anchang.activity.project.projectInfoUpdate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cydetec.anchang.R;
import com.cydetec.anchang.activity.BackendSession;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

import backend.BackendServer;

/**
 * 信息更新, 其他信息: an edited field is sent, kept for the project and shown again on the next visit, and a refused save
 * shows the server's error; 关键信息 opens with a house type that has no total price.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h800dp-mdpi")
public class ProjectInfoUpdateJobTest {
    /**
     * Replaced in every logIn and stopped in stopServer; tests seed and edit its store directly to
     * set up and check backend state.
     */
    private BackendServer server;

    @Before
    public void logIn() throws Exception {
        // BaseActivity posts on EventBus: a fresh default bus each test.
        Field defaultBus = EventBus.class.getDeclaredField("defaultInstance");
        // getDeclaredField plus setAccessible lets the static field be written whatever its
        // access; nulling it makes EventBus.getDefault() build a new bus on its next call.
        defaultBus.setAccessible(true);
        defaultBus.set(null, null);
        // The id passed here is also the agent_id whose staff record the refusal test edits.
        server = BackendSession.start("1000000000001001");
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void otherInfoIsSavedAndReadBack() throws InterruptedException {
        ProjectInfoUpdateActivity activity = open();
        EditText company = input(activity, "物业公司");
        company.setText("滨江物业");
        activity.findViewById(R.id.btn_other_info_save).performClick();
        // The save is asynchronous, so the store is only read once the success toast has appeared.
        BackendSession.idleUntil(() -> "保存成功".equals(ShadowToast.getTextOfLatestToast()));
        // Reading the store rather than the screen checks what was actually sent:
        // online_data.estate_company of the project_infos record keyed "1/2".
        assertEquals("滨江物业", server.store.get("project_infos", "project_id", "1/2")
                .getAsJsonObject("online_data").get("estate_company").getAsString());

        // A second open() builds a new activity, so the text it shows can only come from the
        // backend, not from the first activity's views.
        assertEquals("滨江物业", input(open(), "物业公司").getText().toString());
    }

    @Test
    public void keyInfoShowsAFrameThatHasNoTotalPrice() throws InterruptedException {
        // Seeds project "1/1" with one frame that has a name and sale_status but no price field at
        // all.
        server.store.add("project_infos", "id", JsonParser.parseString("{\"project_id\": \"1/1\", \"online_data\": {\"price_show_config\": \"1\", "
                + "\"frame_info\": [{\"frame_name\": \"A户型\", \"sale_status\": \"1\"}], \"permit_info\": []}}").getAsJsonObject());
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ProjectInfoUpdateActivity.class).putExtra("projectId", "1");
        ProjectInfoUpdateActivity activity = Robolectric.buildActivity(ProjectInfoUpdateActivity.class, intent).setup().get();
        RecyclerView frames = activity.findViewById(R.id.recycler_house_type);
        // The wait ends on the first row, and the assertion below then demands exactly one, so a
        // duplicated frame would fail.
        BackendSession.idleUntil(() -> frames.getChildCount() > 0);

        assertEquals(1, frames.getChildCount());
        // The missing total price must show as an empty input, not as any placeholder text.
        assertEquals("", ((EditText) activity.findViewById(R.id.et_price_total_each)).getText().toString());
    }

    @Test
    public void otherInfoSaveTheServerRefusesShowsItsError() throws InterruptedException {
        ProjectInfoUpdateActivity activity = open();
        input(activity, "物业公司").setText("滨江物业");
        // The project is taken from the staff member while the form is open.
        server.store.get("staff", "agent_id", "1000000000001001").getAsJsonArray("project_ids").remove(new JsonPrimitive("1"));
        activity.findViewById(R.id.btn_other_info_save).performClick();
        // Any toast ends the wait, so the exact text is checked below rather than in the
        // condition.
        BackendSession.idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);

        // The refusal message is expected verbatim, including the project_id it names.
        assertEquals("无此项目权限: project_id=1", ShadowToast.getTextOfLatestToast());
    }

    private static ProjectInfoUpdateActivity open() throws InterruptedException {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ProjectInfoUpdateActivity.class).putExtra("projectId", "1");
        ProjectInfoUpdateActivity activity = Robolectric.buildActivity(ProjectInfoUpdateActivity.class, intent).setup().get();
        activity.findViewById(R.id.tv_other_info).performClick();
        // The null check covers the moment before the tab's field list exists; the child count
        // ensures its fields have arrived.
        BackendSession.idleUntil(() -> activity.findViewById(R.id.ll_other_info_fields) != null
                && ((LinearLayout) activity.findViewById(R.id.ll_other_info_fields)).getChildCount() > 0);
        return activity;
    }

    /** The input that follows the field's label, laid out. */
    private static EditText input(ProjectInfoUpdateActivity activity, String field) {
        LinearLayout fields = activity.findViewById(R.id.ll_other_info_fields);
        // Children alternate label, input, so i steps by 2 over labels and i + 1 is the matching
        // input.
        for (int i = 0; i < fields.getChildCount(); i += 2) {
            if (field.equals(((TextView) fields.getChildAt(i)).getText().toString())) {
                // A positive height proves the input was laid out and visible, not merely present
                // in the hierarchy.
                assertTrue(fields.getChildAt(i + 1).getHeight() > 0);
                return (EditText) fields.getChildAt(i + 1);
            }
        }
        // Reached only when no label matches, failing the test with the field's name.
        throw new AssertionError("no field " + field);
    }
}
