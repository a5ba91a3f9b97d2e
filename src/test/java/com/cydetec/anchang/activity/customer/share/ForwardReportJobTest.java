/*
 * Covers three forwarding screens against a server replacement that records each forward in its
 * shares list. ShareMsgActivity gets one report as a JSON extra, shows a template, and refuses to
 * share while the company field is empty. Once a name is typed, its copy action records the share,
 * saves the name and closes the screen. BatchShareActivity lists a project's reports, pages in
 * more through its footer, and passes the chosen ones to BatchShareConfirmActivity. That screen
 * copies one text block per report to the clipboard. The last test seeds the config store
 * directly, so the saved company name and template are read back on the confirm screen.
 */
package com.cydetec.anchang.activity.customer.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.cydetec.anchang.MyApplication;
import com.cydetec.anchang.R;
import com.cydetec.anchang.RequestApi;
import com.cydetec.anchang.activity.BackendSession;
import com.cydetec.anchang.activity.Toasts;
import com.cydetec.anchang.activity.customer.BatchShareActivity;
import com.cydetec.anchang.view.XListView2;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.torneza.newlink.libbase.net.server.NewApiClient;


import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;


import backend.BackendServer;

/**
 * Forwarding reports: one report through its template (ShareMsgActivity), and a project's reports chosen in
 * BatchShareActivity and sent with the batch template (BatchShareConfirmActivity); each copy is counted. The single
 * template prints the report's company; loading more adds the next page of a project's reports.
 */
@RunWith(RobolectricTestRunner.class)
public class ForwardReportJobTest {

    private BackendServer server;

    @Before
    public void start() throws Exception {
        BackendSession.enableClicks();
        server = BackendSession.start("1000000000001001");
        // The same agent id passed to BackendSession.start is also set as an application property
        // before any screen is built.
        MyApplication.getInstance().setProperty("agent_id", "1000000000001001");
    }

    @After
    public void stop() {
        server.stop();
    }

    @Test
    public void oneReportIsForwardedOnceTheCompanyIsNamed() throws Exception {
        // The extra is the stored register 9001 serialized to JSON, so the screen reads the report
        // as the server holds it.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShareMsgActivity.class)
                .putExtra("report", server.store.get("registers", "register_id", "9001").toString());
        ShareMsgActivity activity = Robolectric.buildActivity(ShareMsgActivity.class, intent).setup().get();
        RecyclerView rows = activity.findViewById(R.id.rv_list);
        // Position 2 of the template list shows the company from the report, while position 1 is
        // the editable company field used below.
        assertEquals("公司全称：示例地产经纪有限公司", ((TextView) rows.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.tv_title)).getText().toString());
        EditText company = rows.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.et_input);
        company.setText("");
        activity.findViewById(R.id.btn_share).performClick();
        // The empty name is caught on the click itself, before any popup or request, so the toast
        // can be checked without idling.
        assertEquals("公司名称为空，请填写", Toasts.latest());
        // Queued main-thread work from the refused click is drained before the second attempt.
        shadowOf(Looper.getMainLooper()).idle();

        company.setText("示例置业");
        activity.findViewById(R.id.btn_share).performClick();
        // A valid click opens the share popup; tapping its copy view sends the forward and closes
        // the screen.
        PopupWindow share = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        share.getContentView().findViewById(R.id.copy).performClick();
        BackendSession.idleUntil(activity::isFinishing);
        assertTrue(activity.isFinishing());
        // The first recorded share carries the report id as a single string, and the test expects
        // share_platform "3" for the copy action.
        JsonObject forwarded = server.store.list("shares").get(0);
        assertEquals("9001", forwarded.get("ids").getAsString());
        assertEquals("3", forwarded.get("share_platform").getAsString());
        // The typed name replaces the one in the config store.
        assertEquals("示例置业", com.cydetec.anchang.config.StoreConfig.getCompanyName());
        // the report's detail, reloaded on 转发成功, counts the forward
        assertEquals(Integer.valueOf(1), BackendSession.run(NewApiClient.create(RequestApi.class).getReportDetail("9001")).data.getShare_count());
    }

    @Test
    public void theChosenReportsAreForwardedWithTheTemplate() throws Exception {
        // A remark is added to report 9001 so that the batch text has a 备注 line to check.
        server.store.get("registers", "register_id", "9001").add("remarks", JsonParser.parseString("[{\"content\":\"客户倾向三居室\"}]"));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BatchShareActivity.class)
                .putExtra("projectId", "1").putExtra("projectList", "[{\"id\":\"1\",\"project_name\":\"滨江花园\",\"property_code\":\"1\"}]");
        BatchShareActivity activity = Robolectric.buildActivity(BatchShareActivity.class, intent).setup().get();
        ListView reports = activity.findViewById(R.id.list_share);
        // The raw adapter count includes header and footer rows, so more than 2 means at least one
        // report row has arrived.
        BackendSession.idleUntil(() -> reports.getAdapter().getCount() > 2);
        // Index getHeaderViewsCount() skips the header views and lands on the first report row.
        TextView made = reports.getAdapter().getView(reports.getHeaderViewsCount(), null, reports).findViewById(R.id.tv_opttime);
        assertEquals("2026-12-10 10:00", made.getText().toString());
        Button send = activity.findViewById(R.id.btn_share);
        send.performClick();
        // With nothing chosen, the button only shows a toast and starts nothing.
        assertEquals("请选择要转发的报备信息", Toasts.latest());

        activity.findViewById(R.id.checkbox_all).performClick();
        // Select-all picks both seeded reports, and the button label shows the count: two reports
        // give 去转发(2).
        assertEquals("去转发(2)", send.getText().toString());
        send.performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(BatchShareConfirmActivity.class.getName(), next.getComponent().getClassName());

        // The confirm screen is built from the intent the batch screen started, so it gets exactly
        // the chosen reports.
        BatchShareConfirmActivity confirm = Robolectric.buildActivity(BatchShareConfirmActivity.class, next).setup().get();
        RecyclerView rows = confirm.findViewById(R.id.rv_list);
        // The checkbox at position 1 toggles a template row; the clipboard text below is expected
        // to carry the visit-time and remark lines.
        rows.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.cb_check).performClick();
        confirm.findViewById(R.id.btn_copy).performClick();
        BackendSession.idleUntil(confirm::isFinishing);
        // The test expects this result code when the confirm screen finishes after copying.
        assertEquals(1004, shadowOf(confirm).getResultCode());
        ClipboardManager clipboard = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        assertTrue(clipboard.getPrimaryClip().getItemAt(0).getText().toString().contains("预计到访时间：2026-12-12 14:00"));
        assertTrue(clipboard.getPrimaryClip().getItemAt(0).getText().toString().contains("备注：客户倾向三居室"));
        // Both ids go out in one share record, joined by a comma in list order.
        assertEquals("9001,9002", server.store.list("shares").get(0).get("ids").getAsString());
    }

    @Test
    public void loadingMoreAddsTheNextPageOfReports() throws Exception {
        for (int i = 0; i < 10; i++) {
            // Ten copies of 9002 are stored under new ids, which makes twelve reports for the
            // project with 9001 and 9002.
            server.store.add("registers", "register_id", server.store.get("registers", "register_id", "9002").deepCopy());
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BatchShareActivity.class)
                .putExtra("projectId", "1").putExtra("projectList", "[{\"id\":\"1\",\"project_name\":\"滨江花园\",\"property_code\":\"1\"}]");
        BatchShareActivity activity = Robolectric.buildActivity(BatchShareActivity.class, intent).setup().get();
        XListView2 reports = activity.findViewById(R.id.list_share);
        // The wrapped adapter counts report rows only, without the header and footer views.
        ListAdapter rows = ((HeaderViewListAdapter) reports.getAdapter()).getWrappedAdapter();
        BackendSession.idleUntil(() -> rows.getCount() >= 10);
        // Tapping the footer asks for the next page; the count must reach exactly 12, not 12 plus
        // repeated rows.
        reports.getFooterView().performClick();
        BackendSession.idleUntil(() -> rows.getCount() >= 12);
        assertEquals(12, rows.getCount());
    }

    @Test
    public void anEditedCompanyNameIsForwardedWithTheSavedTemplate() throws Exception {
        // a second batch forward of a project's two reports: the first one saved the name and the template
        com.cydetec.anchang.config.StoreConfig.saveCompanyName("示例地产");
        // An OTHER row with only a title; the expected clipboard text below has no line for it.
        ShareMsgInfo other = new ShareMsgInfo();
        other.title = "其他：";
        other.type = ShareMsgInfo.OTHER;
        // The template is saved under "2", the project_id both customers in the extra carry, and
        // the company row starts empty.
        com.cydetec.anchang.config.StoreConfig.saveShareTemplate("2", java.util.Arrays.asList(
                new ShareMsgInfo("公司名称：", "", "请输入公司名称", 20), new ShareMsgInfo("客户姓名：", ""), other));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BatchShareConfirmActivity.class).putExtra("customerList",
                "[{\"project_id\":\"2\",\"register_id\":\"9101\",\"customer_name\":\"孙先生\"},"
                        + "{\"project_id\":\"2\",\"register_id\":\"9102\",\"customer_name\":\"周女士\"}]");
        BatchShareConfirmActivity confirm = Robolectric.buildActivity(BatchShareConfirmActivity.class, intent).setup().get();
        RecyclerView rows = confirm.findViewById(R.id.rv_list);
        ((EditText) rows.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.et_input)).setText("示例置业");
        // The expected text shows one block per customer, with rows joined by newlines and blocks
        // separated by a blank line; each block has the edited name.
        confirm.findViewById(R.id.btn_copy).performClick();
        ClipboardManager clipboard = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("公司名称：示例置业\n客户姓名：孙先生\n\n公司名称：示例置业\n客户姓名：周女士",
                clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        // The edited name overwrites the one saved at the start of the test.
        assertEquals("示例置业", com.cydetec.anchang.config.StoreConfig.getCompanyName());
    }
}
