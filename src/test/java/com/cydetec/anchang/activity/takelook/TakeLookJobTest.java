/*
 * Exercises TakeLookViewModel against the fake back end by calling its methods and awaiting the
 * LiveData each one posts. The first list request returns two waiting visits with the newest
 * first. Repeating it with a visit id as the fifth argument puts that visit on top.
 * getLookAuditNum then yields the waiting count per project. Finally the pictures view model is
 * asked for a visit's proof photos.
 */
package com.cydetec.anchang.activity.takelook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;
import android.arch.lifecycle.LiveData;

import com.cydetec.anchang.activity.BackendSession;
import com.cydetec.anchang.activity.takelookpic.TakeLookPicEntity;
import com.cydetec.anchang.activity.takelookpic.TakeLookPicViewModel;
import com.cydetec.anchang.entity.VisitListEntity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;

import backend.BackendServer;

/**
 * The take-look tab (TakeLookViewModel): the waiting visits of the caller's projects, newest first with the
 * opened one on top, and the counts per project; a visit without proof photos posts none (TakeLookPicViewModel;
 * TakeLookPicListScreenTest lists a visit's photos).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TakeLookJobTest {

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
    public void waitingVisitsTheirCountsAndProofPhotos() throws Exception {
        TakeLookViewModel model = new TakeLookViewModel();
        // With no opened visit id, the page holds two waiting visits and 7003 comes first as the
        // newest.
        model.getOnlineLookList("0", "1", 1, "1", null, null);
        VisitListEntity.DataBean page = BackendSession.await(model.mTakeLookList);
        assertEquals(2, page.getTotal_records());
        assertEquals("7003", page.getResults().get(0).getId());

        // Passing "7001" as the opened visit moves it to the top, ahead of the newer 7003.
        model.getOnlineLookList("0", "1", 1, "1", "7001", null);
        assertEquals("7001", BackendSession.await(model.mTakeLookList).getResults().get(0).getId());

        model.getLookAuditNum();
        // Each entry pairs a project id with its waiting count. Project "1" has 2, the same two
        // visits listed above.
        List<LookAuditNumBean> counts = BackendSession.await(model.mAuditNumList);
        assertEquals("1", counts.get(0).project_id);
        assertEquals(2, counts.get(0).wait_audit_count);

        LiveData<List<TakeLookPicEntity>> none = new TakeLookPicViewModel().getPicList("7003", null);
        BackendSession.idleUntil(() -> none.getValue() != null);
        assertNull(none.getValue());
    }
}
