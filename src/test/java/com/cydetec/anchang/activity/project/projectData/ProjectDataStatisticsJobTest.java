/*
 * Robolectric tests of the data statistics list against a per-test server that holds three
 * projects. Each test waits until mListResultBean holds all three, then opens the range popup
 * through show() or taps list rows. Dates are typed into the popup's text views directly. Only the
 * month test uses the wheel picker that a tap on the start field opens.
 */
package com.cydetec.anchang.activity.project.projectData;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.cydetec.anchang.R;
import com.cydetec.anchang.activity.BackendSession;
import com.cydetec.anchang.entity.ProjectDataListEntity;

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
import kankan.wheel.widget.WheelView;

/** 数据统计: a start after the end is refused; a custom range lists each project's reports counted in that range; a start picked in a shorter month after the 31st stays in that month. */
@RunWith(RobolectricTestRunner.class)
public class ProjectDataStatisticsJobTest {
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
    public void customRangeCountsTheReportsInIt() throws InterruptedException {
        ProjectDataStatisticsActivity activity = Robolectric.buildActivity(ProjectDataStatisticsActivity.class).setup().get();
        // mListResultBean is read directly, and three entries mean the first load has finished.
        BackendSession.idleUntil(() -> activity.mListResultBean.size() == 3);

        activity.show(activity.findViewById(R.id.tv_header_text));
        View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        ((TextView) popup.findViewById(R.id.tv_start_time)).setText("2026/12/10");
        ((TextView) popup.findViewById(R.id.tv_end_time)).setText("2026/12/01");
        // A start nine days after the end is refused with a toast.
        popup.findViewById(R.id.bt_positive).performClick();
        assertEquals("起始时间不可大于终止时间！", com.cydetec.anchang.activity.Toasts.latest());

        ((TextView) popup.findViewById(R.id.tv_start_time)).setText("2026/12/01");
        ((TextView) popup.findViewById(R.id.tv_end_time)).setText("2026/12/10");
        popup.findViewById(R.id.bt_positive).performClick();
        // type becomes 3 once the custom range is applied, and the wait also needs the three
        // results reloaded.
        BackendSession.idleUntil(() -> "3".equals(activity.type) && activity.mListResultBean.size() == 3);
        ProjectDataListEntity.DataBean.ResultsBean first = activity.mListResultBean.get(0);
        assertEquals("滨江花园", first.getProject_name());
        // Within the range, the first project counts 2 registers and the second counts 1.
        assertEquals("2", first.getRegister_count());
        assertEquals("1", activity.mListResultBean.get(1).getRegister_count());
    }

    @Test
    public void startDateKeepsTheMonthPickedAfterTheThirtyFirst() throws InterruptedException {
        ProjectDataStatisticsActivity activity = Robolectric.buildActivity(ProjectDataStatisticsActivity.class).setup().get();
        BackendSession.idleUntil(() -> activity.mListResultBean.size() == 3);
        activity.show(activity.findViewById(R.id.tv_header_text));
        TextView start = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.tv_start_time);
        // Starting from a 31st means the month wheel is moved while the day stands at 31.
        start.setText("2020/10/31");
        // Tapping the start field opens the wheel picker on its current text.
        start.performClick();
        View wheels = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        ((WheelView) wheels.findViewById(R.id.show_hour)).setCurrentItem(10); // the month wheel: 11月 has 30 days
        wheels.findViewById(R.id.bt_show_time_confirm).performClick();
        // Only the month is checked, because the day may be clamped to 30; a roll-over into the
        // following month would fail. The text itself is the failure message.
        assertTrue(start.getText().toString(), start.getText().toString().startsWith("2020/11/"));
    }

    @Test
    public void aTapOnTheSummaryOpensNothingAndAProjectRowOpensItsDetail() throws InterruptedException {
        ProjectDataStatisticsActivity activity = Robolectric.buildActivity(ProjectDataStatisticsActivity.class).setup().get();
        BackendSession.idleUntil(() -> activity.mListResultBean.size() == 3);
        ListView list = activity.findViewById(R.id.xList_project_data);
        // Position 1 is the summary row and opens nothing. The view argument may be null here.
        list.performItemClick(null, 1, 1);
        assertNull(shadowOf(activity).getNextStartedActivity());
        // Position 2 is the first project, index 0 of mListResultBean, so list positions sit two
        // above result indexes.
        list.performItemClick(null, 2, 2);
        assertEquals(activity.mListResultBean.get(0).getProject_id(), shadowOf(activity).getNextStartedActivity().getStringExtra("projectId"));
    }
}
