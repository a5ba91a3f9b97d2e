package com.cydetec.anchang.activity.visit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cydetec.anchang.R;
import com.cydetec.anchang.activity.BackendSession;
import com.cydetec.anchang.activity.Feat14Toasts;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import backend.BackendServer;

/** A visit's audit detail (VisitDetailActivity, TakeLookView): shown, then made invalid with a chosen reason, which is required. */
@RunWith(RobolectricTestRunner.class)
public class VisitDetailJobTest {

    private BackendServer server;

    @Before
    public void start() throws Exception {
        server = BackendSession.start("1000000000001001");
    }

    @After
    public void stop() {
        server.stop();
    }

    @Test
    public void theVisitIsShownAndMadeInvalidWithAReason() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VisitDetailActivity.class)
                .putExtra("projectId", "1").putExtra("topId", "7001").putExtra("project_name", "滨江花园");
        VisitDetailActivity activity = Robolectric.buildActivity(VisitDetailActivity.class, intent).setup().get();
        TextView status = activity.findViewById(R.id.tv_look_status);
        BackendSession.idleUntil(() -> status.getText().length() > 0);
        assertEquals("待审核", status.getText().toString());
        assertEquals("钱女士", ((TextView) activity.findViewById(R.id.tv_customer_name)).getText().toString());

        activity.findViewById(R.id.tv_invalid_text).performClick();
        Dialog reasons = ShadowDialog.getLatestDialog();
        reasons.findViewById(R.id.tv_submit).performClick();
        assertEquals("请选择无效原因", Feat14Toasts.latest());
        ((ViewGroup) reasons.findViewById(R.id.ll_content)).getChildAt(0).performClick();
        reasons.findViewById(R.id.tv_submit).performClick();
        BackendSession.idleUntil(() -> "带看无效".contentEquals(status.getText()));
        assertEquals("带看无效", status.getText().toString());
        assertTrue(((TextView) activity.findViewById(R.id.tv_invalid_reason)).getText().toString().endsWith("客户未到访"));
    }
}
