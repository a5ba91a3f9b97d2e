/*
 * Drives ProjectPreferentialDownActivity under Robolectric against a per-test BackendServer. logIn
 * seeds one discount for project "1" and keeps the id the store gives it. The test opens the
 * take-down screen with that id and checks the shown items. It then works the reason dialog:
 * confirming without a reason is refused, and with one the discount record is marked down with the
 * reason's text.
 */
package com.cydetec.anchang.activity.project.projectPreferntial;

import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.content.Intent;
import android.widget.RadioButton;
import android.widget.TextView;

import com.cydetec.anchang.R;
import com.cydetec.anchang.activity.BackendSession;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

import backend.BackendServer;

/** 优惠下架: the offer's items are shown; a take-down without a reason is refused, one with a reason is kept as down. */
@RunWith(RobolectricTestRunner.class)
public class ProjectPreferentialDownJobTest {
    private BackendServer server;
    /**
     * Set in logIn from the record store.add returns, then passed to the activity as its
     * discountId extra and used to read the record back.
     */
    private String discountId;

    @Before
    public void logIn() throws Exception {
        // BaseActivity posts on EventBus: a fresh default bus each test.
        Field defaultBus = EventBus.class.getDeclaredField("defaultInstance");
        defaultBus.setAccessible(true);
        defaultBus.set(null, null);
        server = BackendSession.start("1000000000001001");
        JsonObject discount = new JsonObject();
        discount.addProperty("project_id", "1");
        discount.add("discount_info", JsonParser.parseString("[{\"discount_type\":\"3\",\"discount_type_text\":\"直减\",\"discount_value\":\"10000\"}]"));
        discount.addProperty("developer_comment", "");
        discount.addProperty("ctime", "2026-12-01 10:00:00");
        discount.addProperty("operator_name", "张伟");
        // store.add fills in discount_id itself, so the id is read from the returned object rather
        // than chosen here.
        discountId = server.store.add("discounts", "discount_id", discount).get("discount_id").getAsString();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void takeDownNeedsAReasonAndKeepsTheOfferAsDown() throws InterruptedException {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ProjectPreferentialDownActivity.class)
                .putExtra("projectId", "1").putExtra("discountId", discountId);
        ProjectPreferentialDownActivity activity = Robolectric.buildActivity(ProjectPreferentialDownActivity.class, intent).setup().get();
        TextView content = activity.findViewById(R.id.tv_history_item_content);
        BackendSession.idleUntil(() -> content.getText().length() > 0);
        // The item line is built from discount_type_text and discount_value plus 元: "直减" and
        // "10000" give "直减:10000元".
        assertEquals("直减:10000元", content.getText().toString());

        activity.findViewById(R.id.btn_preferential_down).performClick();
        // The same dialog is kept and clicked again below, so the refused confirm must leave it
        // open.
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.bt_confirm).performClick();
        // Without a reason the confirm is refused at once; the toast is read without waiting.
        assertEquals("请填写优惠下架原因", com.cydetec.anchang.activity.Toasts.latest());

        ((RadioButton) dialog.findViewById(R.id.cb_0_r)).setChecked(true);
        dialog.findViewById(R.id.bt_confirm).performClick();
        // The take-down is only read from the store after the success toast shows that the request
        // has completed.
        BackendSession.idleUntil(() -> "已成功提交下架申请，待编辑处理".equals(com.cydetec.anchang.activity.Toasts.latest()));
        JsonObject stored = server.store.get("discounts", "discount_id", discountId);
        assertEquals("down", stored.get("status").getAsString());
        assertEquals("优惠活动已经结束", stored.get("reason").getAsString());
    }
}
