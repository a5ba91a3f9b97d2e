/*
 * Robolectric tests of the 信息纠错 form for project 1, backed by a per-test server. open() builds the
 * activity and waits until the server's prices are in the form. Each test then fills price fields,
 * submits, and reads either the toast or what the server stored under corrections. The first test
 * reopens the form afterwards to see the submitted values come back from the server with two
 * decimals.
 */
package com.cydetec.anchang.activity.project;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.EditText;

import com.cydetec.anchang.R;
import com.cydetec.anchang.activity.BackendSession;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

import backend.BackendServer;

/** 信息纠错: a price range whose minimum is above its maximum is refused; a corrected one is kept and shown next time. */
@RunWith(RobolectricTestRunner.class)
public class ProjectErrorCorrectionJobTest {
    private BackendServer server;

    @Before
    public void logIn() throws Exception {
        // BaseActivity posts on EventBus: a fresh default bus each test.
        Field defaultBus = EventBus.class.getDeclaredField("defaultInstance");
        // Setting the private static defaultInstance to null makes EventBus.getDefault() build a
        // new bus, so no subscriber from an earlier test survives.
        defaultBus.setAccessible(true);
        defaultBus.set(null, null);
        server = BackendSession.start("1000000000001001");
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void invertedRangeIsRefusedAndACorrectionIsKept() throws InterruptedException {
        ProjectErrorCorrectionActivity activity = open();
        // The server's average price arrives formatted with two decimals.
        assertEquals("68000.00", ((EditText) activity.findViewById(R.id.et_average_price)).getText().toString());

        ((EditText) activity.findViewById(R.id.et_average_price)).setText("66000");
        ((EditText) activity.findViewById(R.id.et_price_start)).setText("900");
        ((EditText) activity.findViewById(R.id.et_price_end)).setText("300");
        // The start is 900 and the end is 300, so the minimum is above the maximum and submit only
        // toasts.
        activity.findViewById(R.id.btn_activity_project_news_detail_content_submit).performClick();
        assertEquals("最小值不能大于最大值!", com.cydetec.anchang.activity.Toasts.latest());

        ((EditText) activity.findViewById(R.id.et_price_end)).setText("1200");
        ((EditText) activity.findViewById(R.id.et_queue_reason)).setText("均价已下调");
        // With the end raised to 1200 the range 900 to 1200 is valid. The wait ends when the form
        // finishes after sending.
        activity.findViewById(R.id.btn_activity_project_news_detail_content_submit).performClick();
        BackendSession.idleUntil(activity::isFinishing);
        assertEquals("均价已下调", server.store.list("corrections").get(0).get("reason").getAsString());

        // A second open loads again from the server: 66000 comes back as 66000.00 and the end as
        // 1200.00.
        ProjectErrorCorrectionActivity again = open();
        assertEquals("66000.00", ((EditText) again.findViewById(R.id.et_average_price)).getText().toString());
        assertEquals("1200.00", ((EditText) again.findViewById(R.id.et_price_end)).getText().toString());
    }

    @Test
    public void aPointAsPriceIsRefused() throws InterruptedException {
        ProjectErrorCorrectionActivity activity = open();
        ((EditText) activity.findViewById(R.id.et_price_start)).setText(".");
        ((EditText) activity.findViewById(R.id.et_price_end)).setText("300");
        // A lone point is not a number, so it is refused as a price even though a valid end is
        // given.
        activity.findViewById(R.id.btn_activity_project_news_detail_content_submit).performClick();
        assertEquals("请输入正确的价格!", com.cydetec.anchang.activity.Toasts.latest());
    }

    private static ProjectErrorCorrectionActivity open() throws InterruptedException {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ProjectErrorCorrectionActivity.class).putExtra("projectId", "1");
        ProjectErrorCorrectionActivity activity = Robolectric.buildActivity(ProjectErrorCorrectionActivity.class, intent).setup().get();
        EditText average = activity.findViewById(R.id.et_average_price);
        // The field stays empty until the load fills it in two-decimal form, so a point in it
        // marks that the server's data has arrived.
        BackendSession.idleUntil(() -> average.getText().toString().contains("."));
        return activity;
    }
}
