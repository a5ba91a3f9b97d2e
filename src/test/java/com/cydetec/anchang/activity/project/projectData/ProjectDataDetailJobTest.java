/*
 * A Robolectric test of one project's statistics detail screen against a per-test server. It opens
 * project 1 with type 3 and a custom range in the intent, then reads the register count from the
 * summary list and the first row of the region ranking. Next it opens the range popup through
 * show() to enter an inverted range and then a later one. registers() reads the summary's single
 * row straight from the adapter.
 */
package com.cydetec.anchang.activity.project.projectData;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.cydetec.anchang.R;
import com.cydetec.anchang.activity.BackendSession;
import com.cydetec.anchang.activity.Toasts;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

import backend.BackendServer;

/** 数据统计 detail: one project's figures and its region ranking for the range it was opened with; a start after the end is refused; another range is counted anew. */
@RunWith(RobolectricTestRunner.class)
public class ProjectDataDetailJobTest {
    private BackendServer server;

    @Before
    public void logIn() throws Exception {
        // BaseActivity posts on EventBus: a fresh default bus each test.
        Field defaultBus = EventBus.class.getDeclaredField("defaultInstance");
        defaultBus.setAccessible(true);
        defaultBus.set(null, null);
        server = BackendSession.start("1000000000001001");
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void customRangesAreCountedForTheProject() throws InterruptedException {
        // type 3 goes together with the custom range given in dateForm and dateTo.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ProjectDataDetailActivity.class)
                .putExtra("title", "滨江花园 住宅").putExtra("projectId", "1")
                .putExtra("type", "3").putExtra("dateForm", "2026/12/08").putExtra("dateTo", "2026/12/10");
        ProjectDataDetailActivity activity = Robolectric.buildActivity(ProjectDataDetailActivity.class, intent).setup().get();
        ListView summary = activity.findViewById(R.id.list_data_statistics);
        BackendSession.idleUntil(() -> summary.getAdapter().getCount() == 1);
        // Two registers fall within the opening range.
        assertEquals("2", registers(summary));
        // the region ranking: the agents' organisation's region with its registers
        ListView regions = activity.findViewById(R.id.xlv_project_data_detail);
        // The ranking list carries header views, so its adapter is a HeaderViewListAdapter. Row 0
        // of the wrapped adapter is the first region, not a header.
        View region = ((HeaderViewListAdapter) regions.getAdapter()).getWrappedAdapter().getView(0, null, regions);
        assertEquals("浦东 2", ((TextView) region.findViewById(R.id.tv_region_name)).getText() + " "
                + ((TextView) region.findViewById(R.id.text_register_count)).getText());

        // show() is called directly with the header title view to open the range popup.
        activity.show(activity.findViewById(R.id.tv_header_text));
        View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        ((TextView) popup.findViewById(R.id.tv_start_time)).setText("2026/12/13");
        ((TextView) popup.findViewById(R.id.tv_end_time)).setText("2026/12/11");
        // A start two days after the end is refused with a toast.
        popup.findViewById(R.id.bt_positive).performClick();
        assertEquals("起始时间不可大于终止时间！", Toasts.latest());

        ((TextView) popup.findViewById(R.id.tv_start_time)).setText("2026/12/11");
        ((TextView) popup.findViewById(R.id.tv_end_time)).setText("2026/12/13");
        popup.findViewById(R.id.bt_positive).performClick();
        // The second range is counted anew. The wait needs the one row to show 0 registers, not
        // just to exist, because the old row already exists.
        BackendSession.idleUntil(() -> summary.getAdapter().getCount() == 1 && "0".equals(registers(summary)));
        assertEquals("0", registers(summary));
    }

    private static String registers(ListView summary) {
        // getView with a null convert view builds a fresh row from the current adapter data, so no
        // layout pass is needed.
        return ((TextView) summary.getAdapter().getView(0, null, summary).findViewById(R.id.text_register_amount)).getText().toString();
    }
}
