/*
 * Drives ProjectPreferentialActivity under Robolectric against a per-test BackendServer,
 * publishing two offers: one added to the list and one left in the form. The test then opens the
 * history from the header and checks that both appear. Finally it opens ProjectDetailActivity for
 * the same project and checks that its offer line joins both items and that its entry starts
 * ProjectPreferentialDownActivity with the stored discount's id. Each step waits for the backend
 * with BackendSession.idleUntil.
 */
package com.cydetec.anchang.activity.project.projectPreferntial;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.cydetec.anchang.R;
import com.cydetec.anchang.activity.BackendSession;
import com.cydetec.anchang.activity.Toasts;
import com.cydetec.anchang.activity.project.ProjectDetailActivity;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;

import backend.BackendServer;

/**
 * 项目优惠: an added offer and the one in the form are published together (an empty form is refused); the history lists
 * them, and the project's hub shows the offer with its take-down entry.
 */
@RunWith(RobolectricTestRunner.class)
public class ProjectPreferentialJobTest {
    /**
     * Started in logIn and stopped in stopServer; the final check reads the stored discount from
     * its store.
     */
    private BackendServer server;

    @Before
    public void logIn() throws Exception {
        // BaseActivity posts on EventBus: a fresh default bus each test.
        Field defaultBus = EventBus.class.getDeclaredField("defaultInstance");
        // Nulling EventBus's static default instance gives this test's activities a new bus.
        defaultBus.setAccessible(true);
        defaultBus.set(null, null);
        server = BackendSession.start("1000000000001001");
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void offersArePublishedAndListedInTheHistory() throws InterruptedException {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ProjectPreferentialActivity.class).putExtra("projectId", "1");
        ProjectPreferentialActivity activity = Robolectric.buildActivity(ProjectPreferentialActivity.class, intent).setup().get();
        ((RadioButton) activity.findViewById(R.id.rb_preferential_item_edit_3)).setChecked(true);
        ((EditText) activity.findViewById(R.id.et_preferential_item_type_3)).setText("10000");
        activity.findViewById(R.id.tv_preferential_item_add).performClick();

        // An empty form is refused even though one offer is already listed, and the toast comes on
        // the click itself.
        activity.findViewById(R.id.btn_queue_confirm).performClick();
        assertEquals("请填写折扣后再提交", Toasts.latest());

        ((RadioButton) activity.findViewById(R.id.rb_preferential_item_edit_1)).setChecked(true);
        ((EditText) activity.findViewById(R.id.et_preferential_item_type_1)).setText("9.5");
        // The filled form asks for confirmation in a dialog; only its positive button sends both
        // offers.
        activity.findViewById(R.id.btn_queue_confirm).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.bt_positive).performClick();
        BackendSession.idleUntil(activity::isFinishing);
        // The activity finishes once the offers are published, and the success toast is checked
        // after that.
        assertEquals("已成功提交项目优惠信息", Toasts.latest());

        activity.findViewById(R.id.tv_header_right).performClick();
        Intent history = shadowOf(activity).getNextStartedActivity();
        ProjectPreferentialHistoryActivity list = Robolectric.buildActivity(ProjectPreferentialHistoryActivity.class, history).setup().get();
        ListView rows = list.findViewById(R.id.list_project_preferentila_history);
        BackendSession.idleUntil(() -> rows.getAdapter().getCount() == 1);
        TextView content = rows.getAdapter().getView(0, null, rows).findViewById(R.id.tv_history_item_content);
        // The history joins the items with a newline, the added offer first: "立减:10000元" then
        // "折扣:9.5折".
        assertEquals("立减:10000元\n折扣:9.5折", content.getText().toString());

        // the project's hub shows the offer, and its entry opens the take-down
        Intent hub = new Intent(RuntimeEnvironment.getApplication(), ProjectDetailActivity.class).putExtra("projectId", "1");
        ProjectDetailActivity detail = Robolectric.buildActivity(ProjectDetailActivity.class, hub).setup().get();
        TextView offer = detail.findViewById(R.id.tv_activity_project_discount_info);
        BackendSession.idleUntil(() -> offer.getText().length() > 0);
        // The hub shows the same two items on one line, joined by a space instead of a newline.
        assertEquals("立减:10000元 折扣:9.5折", offer.getText().toString());
        detail.findViewById(R.id.layout_activity_project_discount_info).performClick();
        Intent down = shadowOf(detail).getNextStartedActivity();
        assertEquals(ProjectPreferentialDownActivity.class.getName(), down.getComponent().getClassName());
        // The store holds only this discount, so its id is the one the take-down intent must
        // carry.
        assertEquals(server.store.list("discounts").get(0).get("discount_id").getAsString(), down.getStringExtra("discountId"));
    }
}
