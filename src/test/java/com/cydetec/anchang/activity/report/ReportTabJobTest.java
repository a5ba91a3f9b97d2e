/*
 * Opens MainActivity2 against a freshly started backend and checks the customer tab in its two
 * forms, chosen by the config's customer_tab_switch. With the switch on, the tab is
 * ReportFragment: its title shows the current project, a child ReportListFragment lists reports
 * under status tabs, and a popup picker changes the project. With the switch off, the tab is
 * CustomerFragment with its own list. Some tests edit the Store's private data through reflection
 * before the activity is built, so the screen loads the changed data. The helpers reportList,
 * counts and names read what is actually on screen.
 */
package com.cydetec.anchang.activity.report;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.cydetec.anchang.MyApplication;
import com.cydetec.anchang.R;
import com.cydetec.anchang.activity.BackendSession;
import com.cydetec.anchang.activity.Toasts;
import com.cydetec.anchang.activity.customer.CustomerFragment;
import com.cydetec.anchang.activity.customer.share.ShareMsgActivity;
import com.cydetec.anchang.activity.main.MainActivity2;
import com.cydetec.anchang.activity.visit.VisitTabLayout;
import com.cydetec.anchang.view.selectproject.ProjectSelectPopup;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.torneza.newlink.libcore.config.StoreConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import backend.BackendServer;
import backend.Store;

import static org.robolectric.Shadows.shadowOf;

/**
 * The customer tab as MainActivity2 shows it (data.json's config: the report list): the first project's waiting
 * reports with their count, the valid tab, and another project chosen in the picker; the project already shown
 * chosen again changes nothing; the header's search button opens the report search. A waiting report's card forwards
 * it and auto-reports it, the valid tab then showing both cards. With customer_tab_switch not 1 the tab is CustomerFragment's common reports (gender as text, a valid report's
 * visit button by its visit_tag).
 */
@RunWith(RobolectricTestRunner.class)
public class ReportTabJobTest {

    /**
     * Started in start for each test and stopped in stop; tests read its store to check what the
     * screens sent.
     */
    private BackendServer server;

    @Before
    public void start() throws Exception {
        server = BackendSession.start("1000000000001001");
        // Gives the application the same agent_id as the logged-in agent the backend was started
        // with.
        MyApplication.getInstance().setProperty("agent_id", "1000000000001001");
    }

    @After
    public void stop() {
        // Clears the saved token so the next test does not begin with this test's login.
        StoreConfig.saveToken(null);
        server.stop();
    }

    /** The report tab of a new MainActivity2, once its first project is shown. */
    private static ReportFragment reportTab(MainActivity2 activity) throws InterruptedException {
        // The fragment is registered under its class name as tag; once it exists, a non-empty
        // title means the first project has loaded.
        BackendSession.idleUntil(() -> activity.getSupportFragmentManager().findFragmentByTag(ReportFragment.class.getName()) != null);
        ReportFragment tab = (ReportFragment) activity.getSupportFragmentManager().findFragmentByTag(ReportFragment.class.getName());
        TextView title = tab.getView().findViewById(R.id.tv_title);
        BackendSession.idleUntil(() -> title.getText().length() > 0);
        return tab;
    }

    private static View reportList(ReportFragment tab) {
        // Takes the first ReportListFragment among the tab's child fragments; get() throws if
        // there is none.
        return tab.getChildFragmentManager().getFragments().stream()
                .filter(f -> f instanceof ReportListFragment).findFirst().get().getView();
    }

    @Test
    public void theProjectsReportsAreListedByStatusAndProject() throws Exception {
        MainActivity2 activity = Robolectric.buildActivity(MainActivity2.class).setup().get();
        ReportFragment tab = reportTab(activity);
        TextView title = tab.getView().findViewById(R.id.tv_title);
        assertEquals("滨江花园.住宅", title.getText().toString());

        View reports = reportList(tab);
        VisitTabLayout statuses = reports.findViewById(R.id.tabLayout);
        // The first status tab's label carries the waiting count, so the wait ends only after the
        // counts have loaded.
        BackendSession.idleUntil(() -> "待审核(1)".contentEquals(statuses.getTextView(0).getText()));
        ViewGroup list = reports.findViewById(R.id.pull_refresh_view);
        assertEquals(Arrays.asList("孙先生"), names(list));

        // The second status tab lists the valid reports.
        statuses.getTextView(1).performClick();
        BackendSession.idleUntil(() -> names(list).equals(Arrays.asList("钱女士")));
        assertEquals(Arrays.asList("钱女士"), names(list));

        // Picking row 0, the project already shown, and idling the looper once leaves the list on
        // the valid report: picking the same project again does not reload the list or reset its
        // status tab.
        title.performClick();
        ProjectSelectPopup picker = (ProjectSelectPopup) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView projects = picker.getContentView().findViewById(R.id.list_pop);
        projects.performItemClick(null, 0, 0);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("钱女士"), names(list));

        // Row 1 is another project; the title changes once that project has loaded.
        title.performClick();
        projects.performItemClick(null, 1, 1);
        BackendSession.idleUntil(() -> title.getText().toString().startsWith("春申公馆"));
        assertEquals("春申公馆.住宅", title.getText().toString());

        View search = tab.getView().findViewById(R.id.iv_search); // the header's search button, shown with a size
        assertTrue(search.isShown() && search.getWidth() > 0 && search.getHeight() > 0);
        search.performClick();
        // Robolectric records the started intent instead of launching it, so the check reads the
        // class name of the recorded component.
        assertEquals(SearchReportActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    /** The picker shows each project's waiting count, though the counts come in another order than the projects. */
    @Test
    public void thePickerShowsEveryProjectsWaitingCount() throws Exception {
        // Store keeps its JSON in a private field, which is reached through reflection so projects
        // can be reordered before the activity loads them.
        Field data = Store.class.getDeclaredField("data");
        data.setAccessible(true);
        JsonArray projects = ((JsonObject) data.get(server.store)).getAsJsonArray("projects");
        projects.add(projects.remove(0)); // 滨江花园 listed last
        MainActivity2 activity = Robolectric.buildActivity(MainActivity2.class).setup().get();
        TextView title = reportTab(activity).getView().findViewById(R.id.tv_title);
        title.performClick();
        ListView rows = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.list_pop);
        // The wait ends once any row shows a waiting count of one; each count must then sit on its
        // own project's row, which is now the last one.
        BackendSession.idleUntil(() -> counts(rows).contains("(1)"));
        assertEquals(Arrays.asList("(0)", "(0)", "(1)"), counts(rows));
    }

    private static List<String> counts(ListView rows) {
        List<String> counts = new ArrayList<>();
        for (int i = 0; i < rows.getAdapter().getCount(); i++) {
            // Each row is built fresh from the adapter; a hidden count is recorded as an empty
            // string so a missing count cannot pass as stale text.
            TextView count = rows.getAdapter().getView(i, null, rows).findViewById(R.id.tv_project_auditnum);
            counts.add(count.getVisibility() == View.VISIBLE ? count.getText().toString() : "");
        }
        return counts;
    }

    /** A waiting report's card (ReportView) in MainActivity2: 转发 opens the forward screen, 自动报备 makes it valid. */
    @Test
    @Config(qualifiers = "w480dp-h800dp-mdpi")
    public void aWaitingReportIsForwardedAndAutoReportedFromItsCard() throws Exception {
        MainActivity2 activity = Robolectric.buildActivity(MainActivity2.class).setup().get();
        View reports = reportList(reportTab(activity));
        VisitTabLayout statuses = reports.findViewById(R.id.tabLayout);
        BackendSession.idleUntil(() -> "待审核(1)".contentEquals(statuses.getTextView(0).getText()));
        // The first report card in the list, which belongs to the only waiting report.
        View card = reports.findViewById(R.id.report_view);

        // Forwarding starts an activity for a result with request code 200.
        card.findViewById(R.id.bt_share).performClick();
        ShadowActivity.IntentForResult share = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(200, share.requestCode);
        // The forward screen is built by hand from the recorded intent, because Robolectric does
        // not launch it.
        ShareMsgActivity forward = Robolectric.buildActivity(ShareMsgActivity.class, share.intent).setup().get();
        BackendSession.enableClicks();
        RecyclerView rows = forward.findViewById(R.id.rv_list);
        ((EditText) rows.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.et_input)).setText("示例置业");
        forward.findViewById(R.id.btn_share).performClick();
        // The share button opens a popup; its copy option completes the share, which finishes the
        // forward screen.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.copy).performClick();
        BackendSession.idleUntil(forward::isFinishing);
        // The backend's first stored share holds the forwarded report's id.
        assertEquals("9001", server.store.list("shares").get(0).get("ids").getAsString());

        // Auto-reporting from the same card drops the waiting count to zero, toasts, and marks
        // that register valid in the store.
        card.findViewById(R.id.bt_auto_report).performClick();
        BackendSession.idleUntil(() -> "待审核(0)".contentEquals(statuses.getTextView(0).getText()));
        assertEquals("已报备有效: 孙先生", Toasts.latest());
        assertEquals("valid", server.store.get("registers", "register_id", "9001").get("status").getAsString());
        // With no waiting report left, no customer name is shown on the waiting tab.
        assertEquals(Arrays.asList(), names(reports));
        statuses.getTextView(1).performClick(); // both valid reports' cards show, each no higher than its content
        BackendSession.idleUntil(() -> names(reports).size() > 1);
        assertEquals(Arrays.asList("钱女士", "孙先生"), names(reports));
    }

    @Test
    public void withTheSwitchOffTheTabListsTheProjectsCommonReports() throws Exception {
        Field data = Store.class.getDeclaredField("data");
        data.setAccessible(true);
        ((JsonObject) data.get(server.store)).getAsJsonObject("config").addProperty("customer_tab_switch", 0);
        MainActivity2 activity = Robolectric.buildActivity(MainActivity2.class).setup().get();
        BackendSession.idleUntil(() -> activity.getSupportFragmentManager().findFragmentByTag(CustomerFragment.class.getName()) != null);
        View tab = activity.getSupportFragmentManager().findFragmentByTag(CustomerFragment.class.getName()).getView();
        ListView list = tab.findViewById(R.id.fragment_customer_list);
        // Header and footer views count as adapter items, so the wait requires at least one report
        // row beyond them.
        BackendSession.idleUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() > list.getHeaderViewsCount() + list.getFooterViewsCount());
        assertEquals("滨江花园", ((TextView) tab.findViewById(R.id.tv_customer_project)).getText().toString());
        assertTrue(list.isShown() && list.getHeight() > 0); // laid out below the filter bar, not pushed off screen
        // Exactly one report row lists the first project's common reports.
        assertEquals(1, list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount());
        // The first report row sits right after the header views.
        View row = list.getAdapter().getView(list.getHeaderViewsCount(), null, list);
        assertEquals("孙先生", ((TextView) row.findViewById(R.id.tv_customer_name)).getText().toString());
        assertEquals("店经理：", ((TextView) row.findViewById(R.id.tv_customer_broker_leader_org)).getText().toString());
        assertTrue(((TextView) row.findViewById(R.id.tv_customer_gender)).getText().toString().startsWith("男 "));

        // 报备有效: a valid report that has its visit offers 已到访 beside 无效
        ((ViewGroup) tab.findViewById(R.id.mtop_tablayout)).getChildAt(1).performClick();
        // Waits until the second tab's rows have loaded and its first row is the valid report, not
        // a row left from the first tab.
        BackendSession.idleUntil(() -> list.getAdapter().getCount() > list.getHeaderViewsCount() + list.getFooterViewsCount() && "钱女士".contentEquals(((TextView) list.getAdapter().getView(list.getHeaderViewsCount(), null, list)
                .findViewById(R.id.tv_customer_name)).getText()));
        row = list.getAdapter().getView(list.getHeaderViewsCount(), null, list);
        // That valid report's visit_tag makes its second action button read as visited.
        assertEquals("已到访", ((TextView) row.findViewById(R.id.btn_action_2)).getText().toString());
    }

    /** The customer names of the report rows on screen. */
    private static List<String> names(View view) {
        // Walks the view tree depth first, so names come out in on-screen list order.
        List<String> names = new ArrayList<>();
        // isShown is false when the view or any ancestor is not visible, so rows hidden by a
        // status tab are skipped.
        if (view.getId() == R.id.tv_customer_name && view.isShown()) {
            names.add(((TextView) view).getText().toString());
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            names.addAll(names(((ViewGroup) view).getChildAt(i)));
        }
        return names;
    }
}
