/*
 * Tests visit entry in two ways: directly through VisitEntryPresenter with an inline view that
 * records what happened, and through the entry screen, the project picker and AuthActivity
 * handling a scanned code. The inline view writes "error " plus the message, "exit" or "entered"
 * into outcome and ignores every other callback. Tests therefore wait for outcome to become
 * non-null and reset it between calls. entry builds a visit for register 9002 with a given number
 * of photo URLs on the running server. Each test compares the visits store size before and after
 * to tell whether a visit was stored.
 */
package com.cydetec.anchang.activity.takelook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.ViewGroup;
import android.view.View;
import android.widget.ListView;

import android.widget.TextView;

import com.cydetec.anchang.R;
import com.cydetec.anchang.activity.BackendSession;
import com.cydetec.anchang.activity.Toasts;
import com.cydetec.anchang.activity.main.MainActivity2;
import com.cydetec.anchang.activity.message.AuthActivity;
import com.cydetec.anchang.activity.project.projectData.ProjectSingleChoseActivity;
import com.cydetec.anchang.entity.ConsultantListEntity;
import com.cydetec.anchang.entity.ImageUrl;
import com.cydetec.anchang.entity.VisitEntry;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import backend.BackendServer;

/**
 * Entering a visit: on its screen (VisitEntryActivity, as a customer search opens it) a visit without a time is
 * refused, and once a time is picked it is stored waiting for audit; four photos or no time are refused by the server
 * (VisitEntryPresenter). A visit code scanned (AuthActivity) makes the report's visit and opens the waiting visits.
 */
@RunWith(RobolectricTestRunner.class)
public class VisitEntryJobTest {

    private BackendServer server;
    /**
     * Only the view's error, exit and updateVisitEntrySuccess callbacks set this field; null means
     * the presenter has not answered yet.
     */
    private String outcome;

    @Before
    public void start() throws Exception {
        server = BackendSession.start("1000000000001001");
    }

    @After
    public void stop() {
        server.stop();
    }

    private final VisitActivityContract.View view = new VisitActivityContract.View() {
        public void setPresenter(VisitActivityContract.Presenter presenter) { }
        public void show() { }
        public void dismiss() { }
        public void error(String msg) { outcome = "error " + msg; }
        public void exit() { outcome = "exit"; }
        public void getVisitListFailure() { }
        public void showToast(String text) { }
        public void getConsultantListSuccess(ConsultantListEntity entity, String visitId) { }
        public void getConsultantListFailure() { }
        public void getUpdateConsultantSuccess(String visitId, String consultantId) { }
        public void getUpdateConsultantFailure() { }
        public void updateVisitEntrySuccess(String successInfo) { outcome = "entered"; }
        public void updateVisitEntryFailure() { }
        public void updateLoadImageSuccess(String imgUrl, String localUrl, int position) { }
        public void updateLoadImageFailure() { }
        public void updateLoadMultipleImageSuccess(String imgUrl, String localUrl, int position, boolean isUpdate) { }
        public void updateLoadMultipleImageFailure() { }
    };

    private VisitEntry entry(int photos) {
        VisitEntry entry = new VisitEntry();
        entry.setProjectId("1");
        entry.setRegister_id("9002");
        entry.setVisitTime("2026-12-15 10:00");
        entry.setContent("看了两套样板间");
        List<ImageUrl> urls = new ArrayList<>();
        for (int i = 0; i < photos; i++) {
            ImageUrl url = new ImageUrl();
            // Photo URLs sit under the running server's base URL with their index, so four photos
            // give p0.jpg through p3.jpg.
            url.setUrl(server.baseUrl() + "uploads/p" + i + ".jpg");
            urls.add(url);
        }
        entry.setAttachmentIds(urls);
        return entry;
    }

    @Test
    public void fourPhotosOrNoTimeAreRefused() throws Exception {
        VisitEntryPresenter presenter = new VisitEntryPresenter(view);
        int before = server.store.list("visits").size();
        // Four photos is one more than the three that the refusal message allows.
        presenter.updateVisitEntry(entry(4));
        BackendSession.idleUntil(() -> outcome != null);
        assertEquals("error 最多上传3张照片", outcome);
        // The reset lets the next wait see only the second call's answer.
        outcome = null;
        VisitEntry untimed = entry(1);
        // The time is set to an empty string rather than left null, and the presenter must still
        // refuse it.
        untimed.setVisitTime("");
        presenter.updateVisitEntry(untimed);
        BackendSession.idleUntil(() -> outcome != null);
        assertEquals("error 请选择带看时间", outcome);
        // Neither refusal may add a row to the visits store.
        assertEquals(before, server.store.list("visits").size());
    }

    @Test
    public void aVisitIsEnteredOnItsScreenOnceATimeIsPicked() throws Exception {
        BackendSession.startAnalytics(server);
        VisitEntry entry = new VisitEntry();
        entry.setProjectId("1");
        entry.setProjectName("滨江花园");
        entry.setRegister_id("9002");
        entry.setCustomerName("孙先生");
        entry.setCustomerPhone("13700001111");
        // The entry travels as the screen's extra, with the type that marks a visit opened from a
        // customer search.
        Intent intent = new Intent().putExtra(VisitEntryActivity.VISITENTRY_KET, entry)
                .putExtra(VisitEntryActivity.TYPE_KET, VisitEntryActivity.TYPE_SEARCH_CUSTOM_VISIT);
        VisitEntryActivity screen = Robolectric.buildActivity(VisitEntryActivity.class, intent).setup().get();
        TextView time = screen.findViewById(R.id.tv_visit_guide_time);
        // "请选择" is the placeholder while no time has been picked.
        assertEquals("请选择", time.getText().toString());
        assertTrue(screen.findViewById(R.id.btn_visit_entry_sure).getHeight() > 0);
        int before = server.store.list("visits").size();

        submit(screen);
        // Without a time the screen refuses with a toast, and the store keeps its size.
        assertEquals("请选择带看时间！", Toasts.latest());
        assertEquals(before, server.store.list("visits").size());

        screen.findViewById(R.id.ll_visit_guide_time).performClick();
        // The picker is the first child of the dialog's content root. Its own first child is the
        // top bar, whose child at index 2 is the confirm button.
        ViewGroup picker = (ViewGroup) ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content)).getChildAt(0);
        ((ViewGroup) picker.getChildAt(0)).getChildAt(2).performClick(); // the top bar's confirm
        // Once confirmed, the time must read as four-digit year, month, day, hour and minute.
        assertTrue(time.getText().toString().matches("\\d{4}-\\d{2}-\\d{2} \\d{2}:\\d{2}"));

        submit(screen);
        // idleUntil can return with its condition unmet, so the wait is repeated up to four times
        // and stops as soon as the store grows.
        for (int i = 0; i < 4 && server.store.list("visits").size() == before; i++) {
            BackendSession.idleUntil(() -> server.store.list("visits").size() > before); // the first send may take a while
        }
        BackendSession.idleUntil(() -> "已成功录入带看！".equals(Toasts.latest()));
        assertEquals("已成功录入带看！", Toasts.latest());
        // The new visit is read at index before, the first position past the visits that existed
        // when the test started.
        JsonObject visit = server.store.list("visits").get(before);
        assertEquals("9002", visit.get("register_id").getAsString());
        assertEquals("1", visit.get("audit_status").getAsString());
        // The stored customer_list's first entry carries a masked hidden_phone.
        assertEquals("137****2222", visit.getAsJsonArray("customer_list").get(0).getAsJsonObject().get("hidden_phone").getAsString());
    }

    @Test
    public void theVisitsProjectIsChosenFromTheProjectsWithNoSelectAll() throws Exception {
        ProjectSingleChoseActivity chose = Robolectric.buildActivity(ProjectSingleChoseActivity.class).setup().get();
        ListView list = chose.findViewById(R.id.list_project);
        BackendSession.idleUntil(() -> list.getAdapter().getCount() > 0);
        // The picker lists three projects, and its select-all layout is gone.
        assertEquals(3, list.getAdapter().getCount());
        assertEquals(View.GONE, chose.findViewById(R.id.layout_project).getVisibility());
    }

    /** 确认 then 确认提交 in the reminder that follows. */
    private static void submit(VisitEntryActivity screen) {
        screen.findViewById(R.id.btn_visit_entry_sure).performClick();
        // Confirming opens a reminder dialog whose positive button sends the entry. The helper
        // serves both the refused and the accepted submit, so it takes whichever dialog is the
        // latest.
        Dialog reminder = ShadowDialog.getLatestDialog();
        reminder.findViewById(R.id.bt_positive).performClick();
    }

    @Test
    public void aScannedVisitCodeMakesAVisitAndOpensTheWaitingVisits() throws Exception {
        int before = server.store.list("visits").size();
        // The code is a custom-scheme URI whose params query holds URI-encoded JSON. That JSON's
        // params value is itself a JSON string carrying register_id 9002, which is why the quotes
        // are escaped twice.
        String code = "anchang://newhouse/scan/request?params=" + Uri.encode("{\"params\":\"{\\\"register_id\\\":\\\"9002\\\"}\"}");
        Intent scanned = new Intent(RuntimeEnvironment.getApplication(), AuthActivity.class).putExtra("result", code);
        AuthActivity activity = Robolectric.buildActivity(AuthActivity.class, scanned).setup().get();
        // AuthActivity finishes after handling the code; the toast and the started intent are read
        // only after it has.
        BackendSession.idleUntil(activity::isFinishing);
        assertEquals("扫码带看成功，待审核", Toasts.latest());
        Intent visits = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity2.class.getName(), visits.getComponent().getClassName());
        assertEquals("visited", visits.getStringExtra("module"));
        assertEquals("1", visits.getStringExtra("project_id"));
        // The default of -1 tells a missing extra apart from the expected position 0.
        assertEquals(0, visits.getIntExtra("status_position", -1));
        assertEquals("9002", server.store.list("visits").get(before).get("register_id").getAsString());
    }
}
