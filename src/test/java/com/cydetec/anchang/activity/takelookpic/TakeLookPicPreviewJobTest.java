/*
 * Builds a visit bean from the stored visit 7001, marks it status 999 and gives it two uploaded
 * photo URLs. It opens TakeLookPicListActivity with that bean and checks the single group it
 * builds. It then taps the second photo, launches TakeLookPicPreviewActivity from the captured
 * intent, and checks the preview's page, its info rows and the panel's hiding on a title tap.
 */
package com.cydetec.anchang.activity.takelookpic;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cydetec.anchang.R;
import com.cydetec.anchang.activity.BackendSession;
import com.cydetec.anchang.activity.visit.VisitResultBean;
import com.google.gson.Gson;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;

import backend.BackendServer;

/**
 * A direct visit's manually uploaded proof (status 999, TakeLookPicListActivity) shown as one group without
 * asking the back end; a photo opens the preview (TakeLookPicPreviewActivity) with the visit's people and date.
 */
@RunWith(RobolectricTestRunner.class)
public class TakeLookPicPreviewJobTest {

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
    public void theUploadedProofIsListedAndPreviewed() throws Exception {
        // Converting the stored JSON with Gson gives the bean the visit's real customer, phone and
        // date. The preview's info rows are checked against these values.
        VisitResultBean bean = new Gson().fromJson(server.store.get("visits", "id", "7001"), VisitResultBean.class);
        bean.setAudit_status(999);
        // Wrapped in an ArrayList because Arrays.asList has a fixed size. Both URLs point at the
        // fake server.
        bean.setAttachment_list(new ArrayList<>(Arrays.asList(server.baseUrl() + "uploads/a.jpg", server.baseUrl() + "uploads/b.jpg")));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TakeLookPicListActivity.class).putExtra("visit_bean", bean);
        TakeLookPicListActivity list = Robolectric.buildActivity(TakeLookPicListActivity.class, intent).setup().get();
        LinearLayout groups = list.findViewById(R.id.ll_pic_layout);
        // This check needs no wait: with status 999 the group is built during setup from the
        // bean's own two attachments.
        assertEquals("人工上传凭证(2)", ((TextView) groups.getChildAt(0).findViewById(R.id.tv_title_text)).getText().toString());

        RecyclerView photos = groups.getChildAt(0).findViewById(R.id.rv_pic_list);
        // The RecyclerView lays out its rows later, so the test waits until position 1 has a view
        // holder before clicking it.
        BackendSession.idleUntil(() -> photos.findViewHolderForAdapterPosition(1) != null);
        photos.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.iv_pic_image).performClick();
        Intent next = shadowOf(list).getNextStartedActivity();
        assertEquals(TakeLookPicPreviewActivity.class.getName(), next.getComponent().getClassName());

        TakeLookPicPreviewActivity preview = Robolectric.buildActivity(TakeLookPicPreviewActivity.class, next).setup().get();
        // The preview opens on page 1, the index of the tapped photo.
        assertEquals(1, ((ViewPager) preview.findViewById(R.id.vp_viewpager)).getCurrentItem());
        ViewGroup info = preview.findViewById(R.id.ll_info_layout);
        // The first info row shows the name with the phone masked down to its first three and last
        // four digits. The last row shows the visit's date and time.
        assertEquals("钱女士 137****2222", ((TextView) info.getChildAt(0).findViewById(R.id.tv_preview_content)).getText().toString());
        assertEquals("2026-12-12 14:00", ((TextView) info.getChildAt(info.getChildCount() - 1).findViewById(R.id.tv_preview_content)).getText().toString());

        // Tapping the title layout hides the info panel, setting it to GONE.
        preview.findViewById(R.id.rl_title_layout).performClick();
        assertEquals(View.GONE, info.getVisibility());
    }
}
