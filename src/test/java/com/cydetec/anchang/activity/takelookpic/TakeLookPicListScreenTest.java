/*
 * Opens TakeLookPicListActivity for visit 7001 after adding one attachment URL to that visit in
 * the fake back end's store. It then waits for the photo groups to be built and checks that a
 * single group appears, with a count of one in its title and one item in its RecyclerView.
 */
package com.cydetec.anchang.activity.takelookpic;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cydetec.anchang.R;
import com.cydetec.anchang.activity.BackendSession;
import com.cydetec.anchang.activity.visit.VisitResultBean;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import backend.BackendServer;

/** The proof-photo list of a visit: the screen asks the back end for the visit's credentials and shows one group per kind. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TakeLookPicListScreenTest {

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
    public void theVisitsProofPhotosAreListed() throws Exception {
        // The URL is added to the stored visit before the activity starts, so the back end's
        // answer includes it. The URL is built from server.baseUrl(), which points it at the fake
        // server.
        server.store.get("visits", "id", "7001").getAsJsonArray("attachment_list").add(server.baseUrl() + "uploads/proof.jpg");
        // Only the id and audit status 1 are set. The photos come from the back end, not from the
        // bean.
        VisitResultBean bean = new VisitResultBean();
        bean.setId("7001");
        bean.setAudit_status(1);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TakeLookPicListActivity.class).putExtra("visit_bean", bean);
        TakeLookPicListActivity activity = Robolectric.buildActivity(TakeLookPicListActivity.class, intent).setup().get();

        LinearLayout groups = activity.findViewById(R.id.ll_pic_layout);
        // The groups are added after the asynchronous answer, so the check waits until the first
        // child exists.
        BackendSession.idleUntil(() -> groups.getChildCount() > 0);
        assertEquals(1, groups.getChildCount());
        // The title combines the group's label with the number of photos in it, here 1.
        assertEquals("带看凭证(1)", ((TextView) groups.getChildAt(0).findViewById(R.id.tv_title_text)).getText().toString());
        assertEquals(1, ((RecyclerView) groups.getChildAt(0).findViewById(R.id.rv_pic_list)).getAdapter().getItemCount());
    }
}
