/*
 * Checks a visit's audit detail screen and the same visit cards inside MainActivity2's visit tab,
 * against a backend started fresh for each test. Detail tests open VisitDetailActivity for a visit
 * id through detail, sometimes after editing that visit in the store first. Visit tab tests go
 * through visitTab, cards, consultants, actions and chooseAReason, which scroll the card list and
 * work on the dialog shown last. Each action is followed by a wait for the screen to change, then
 * a check of the visit's status or consultant in the store.
 */
package com.cydetec.anchang.activity.visit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.arch.lifecycle.MutableLiveData;
import android.arch.lifecycle.ViewModelProviders;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cydetec.anchang.MyApplication;
import com.cydetec.anchang.R;
import com.cydetec.anchang.activity.BackendSession;
import com.cydetec.anchang.activity.Toasts;
import com.cydetec.anchang.activity.main.MainActivity2;
import com.cydetec.anchang.activity.takelook.TakeLookViewModel;
import com.cydetec.anchang.activity.visit.view.TakeLookView;
import com.cyrivia.support.recycleview.PullRefreshRecyclerWidget;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import backend.BackendServer;

/**
 * A visit's audit detail (VisitDetailActivity, TakeLookView): shown, then made invalid with a chosen reason, which is
 * required. The same card's actions (TakeLookActionView) in MainActivity2's visit tab: a consultant changed, visits
 * rejected, confirmed and made invalid.
 */
@RunWith(RobolectricTestRunner.class)
public class VisitDetailJobTest {

    /**
     * Started in start for each test and stopped in stop; tests edit its store before opening
     * screens and read it after actions.
     */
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
        // topId is the id of the visit to show.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VisitDetailActivity.class)
                .putExtra("projectId", "1").putExtra("topId", "7001").putExtra("project_name", "滨江花园");
        VisitDetailActivity activity = Robolectric.buildActivity(VisitDetailActivity.class, intent).setup().get();
        TextView status = activity.findViewById(R.id.tv_look_status);
        // The status text stays empty until the detail has loaded, so the wait marks the end of
        // loading.
        BackendSession.idleUntil(() -> status.getText().length() > 0);
        assertEquals("待审核", status.getText().toString());
        assertEquals("钱女士", ((TextView) activity.findViewById(R.id.tv_customer_name)).getText().toString());

        // Submitting the reason dialog with nothing chosen is refused with a toast, and the dialog
        // stays usable for the retry below.
        activity.findViewById(R.id.tv_invalid_text).performClick();
        Dialog reasons = ShadowDialog.getLatestDialog();
        reasons.findViewById(R.id.tv_submit).performClick();
        assertEquals("请选择无效原因", Toasts.latest());
        ((ViewGroup) reasons.findViewById(R.id.ll_content)).getChildAt(0).performClick();
        // Choosing the first reason and submitting marks the visit invalid, and the reason line
        // ends with that reason.
        reasons.findViewById(R.id.tv_submit).performClick();
        BackendSession.idleUntil(() -> "带看无效".contentEquals(status.getText()));
        assertEquals("带看无效", status.getText().toString());
        assertTrue(((TextView) activity.findViewById(R.id.tv_invalid_reason)).getText().toString().endsWith("客户未到访"));
    }

    @Test
    public void anAgentWithoutAPhoneIsShownWithNoNumber() throws Exception {
        // Removes the first agent's phone before the detail loads, so the agent dialog has to show
        // its placeholder for the number.
        server.store.get("visits", "id", "7001").getAsJsonArray("agent_list").get(0).getAsJsonObject().remove("phone");
        VisitDetailActivity activity = detail("7001");
        activity.findViewById(R.id.tv_look_agent_info).performClick();
        TextView phone = ShadowDialog.getLatestDialog().findViewById(R.id.tv_agent_phone);
        assertEquals("系统号：Z2001  手机号：暂无", phone.getText().toString());
    }

    @Test
    public void aRejectedVisitKeepsItsReasonWhenItsCardIsBoundAgain() throws Exception {
        // Turns the visit into a rejected one with a single rejection entry before its detail is
        // opened.
        JsonObject rejected = server.store.get("visits", "id", "7003");
        rejected.addProperty("status", "3");
        rejected.addProperty("audit_status", "3");
        rejected.add("reject_log_list", JsonParser.parseString("[{\"time\":\"2026-12-01 10:00\",\"reason\":[\"客户未到访\"]}]"));
        VisitDetailActivity activity = detail("7003");
        TextView reason = activity.findViewById(R.id.tv_reject_reason);
        // The reason line joins the entry's time and its reason after a fixed prefix.
        assertEquals("驳回原因：2026-12-01 10:00 客户未到访", reason.getText().toString());
        // a consultant changed on the card binds the same visit again
        ViewModelProviders.of(activity).get(TakeLookViewModel.class).mConsultantLiveData
                .setValue(new VisitResultBean.ConsultantBean("7003", "502", "刘洋", "13900000502"));
        // Publishing a consultant for the same visit id rebinds the card; the rejection reason
        // must stay visible with the same text.
        assertEquals(View.VISIBLE, reason.getVisibility());
        assertEquals("驳回原因：2026-12-01 10:00 客户未到访", reason.getText().toString());
    }

    private static VisitDetailActivity detail(String visitId) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VisitDetailActivity.class)
                .putExtra("projectId", "1").putExtra("topId", visitId).putExtra("project_name", "滨江花园");
        // Builds the detail activity for the given visit and waits until its status text is filled
        // in.
        VisitDetailActivity activity = Robolectric.buildActivity(VisitDetailActivity.class, intent).setup().get();
        TextView status = activity.findViewById(R.id.tv_look_status);
        BackendSession.idleUntil(() -> status.getText().length() > 0);
        return activity;
    }

    @Test
    public void theVisitTabsCardsChangeTheConsultantAndAuditVisits() throws Exception {
        // The second option in the consultant list is the consultant the store then records for
        // that visit.
        View visits = visitTab();
        RecyclerView list = cards(visits);

        Dialog consultants = consultants(list, "钱女士");
        ((ViewGroup) consultants.findViewById(R.id.ll_content_layout)).getChildAt(1).performClick();
        consultants.findViewById(R.id.tv_submit).performClick();
        BackendSession.idleUntil(() -> "修改成功".equals(Toasts.latest()));
        assertEquals("刘洋", server.store.get("visits", "id", "7001").getAsJsonObject("consultant").get("name").getAsString());

        // Rejecting with the first reason removes the card from the list and sets the visit's
        // status to "3".
        actions(list, "孙先生").findViewById(R.id.tv_reject_text).performClick();
        chooseAReason();
        BackendSession.idleUntil(() -> actions(list, "孙先生") == null);
        assertEquals("3", server.store.get("visits", "id", "7003").get("status").getAsString());

        // Confirming through the dialog's sure button removes the card and sets the status to "2".
        actions(list, "钱女士").findViewById(R.id.tv_valid_text).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_sure).performClick();
        BackendSession.idleUntil(() -> actions(list, "钱女士") == null);
        assertEquals("2", server.store.get("visits", "id", "7001").get("status").getAsString());

        ((VisitTabLayout) visits.findViewById(R.id.tabLayout)).getTextView(1).performClick();
        // The second status tab shows the confirmed visit; making it invalid removes it and sets
        // the status to "4".
        BackendSession.idleUntil(() -> actions(list, "钱女士") != null);
        actions(list, "钱女士").findViewById(R.id.tv_invalid_text).performClick();
        chooseAReason();
        BackendSession.idleUntil(() -> actions(list, "钱女士") == null);
        assertEquals("4", server.store.get("visits", "id", "7001").get("status").getAsString());
    }

    @Test
    public void aConsultantChangeTheServerRefusesIsNotPublished() throws Exception {
        View visits = visitTab();
        RecyclerView list = cards(visits);
        // The consultant list is opened before the change in the store, so it still offers the
        // consultant the backend will refuse.
        Dialog consultants = consultants(list, "钱女士");
        // 刘洋 leaves the project while the list is open, so the server refuses him
        server.store.get("projects", "id", "1").getAsJsonArray("salesmen").remove(1);
        ((ViewGroup) consultants.findViewById(R.id.ll_content_layout)).getChildAt(1).performClick();
        consultants.findViewById(R.id.tv_submit).performClick();
        // The activity-scoped TakeLookViewModel is the one the tab's cards publish consultant
        // changes to.
        MutableLiveData<VisitResultBean.ConsultantBean> changed = ViewModelProviders
                .of((MainActivity2) visits.getContext()).get(TakeLookViewModel.class).mConsultantLiveData;
        BackendSession.idleUntil(() -> changed.getValue() != null);
        assertNull(changed.getValue());
        // The store still holds the visit's earlier consultant.
        assertEquals("陈晨", server.store.get("visits", "id", "7001").getAsJsonObject("consultant").get("name").getAsString());
    }

    /** MainActivity2's visit tab, on its three-party list. */
    private static View visitTab() throws Exception {
        // Sets the application's agent_id to the logged-in agent before the activity is built.
        MyApplication.getInstance().setProperty("agent_id", "1000000000001001");
        // The module extra "visited" opens MainActivity2 on its visit tab, whose fragment is then
        // looked up by its class name as tag.
        MainActivity2 activity = Robolectric.buildActivity(MainActivity2.class,
                new Intent().putExtra("module", "visited")).setup().get();
        BackendSession.idleUntil(() -> activity.getSupportFragmentManager().findFragmentByTag(VisitFragment.class.getName()) != null);
        // Picks the child fragment whose arguments set isTriplicity; a child fragment built
        // without arguments would throw here.
        return activity.getSupportFragmentManager().findFragmentByTag(VisitFragment.class.getName())
                .getChildFragmentManager().getFragments().stream()
                .filter(f -> f.getArguments().getBoolean("isTriplicity")).findFirst().get().getView();
    }

    /** The tab's list of visit cards, once 钱女士's card shows. */
    private static RecyclerView cards(View visits) throws Exception {
        // Waits until a card for the customer all the tests start from is found, so callers
        // receive a list with its data loaded.
        RecyclerView list = ((PullRefreshRecyclerWidget<?>) visits.findViewById(R.id.pull_refresh_view)).getRecyclerView();
        BackendSession.idleUntil(() -> actions(list, "钱女士") != null);
        return list;
    }

    /** The consultant choice opened from the customer's card through 更多操作. */
    private static Dialog consultants(RecyclerView list, String customer) throws Exception {
        // The more button opens an options dialog; its consultant option opens a second dialog,
        // which is ready once its content layout exists.
        actions(list, customer).findViewById(R.id.tv_more).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_modify_counselor).performClick();
        BackendSession.idleUntil(() -> ShadowDialog.getLatestDialog().findViewById(R.id.ll_content_layout) != null);
        return ShadowDialog.getLatestDialog();
    }

    private static void chooseAReason() {
        // Picks the first reason in the dialog shown last and submits it.
        Dialog reasons = ShadowDialog.getLatestDialog();
        ((ViewGroup) reasons.findViewById(R.id.ll_content)).getChildAt(0).performClick();
        reasons.findViewById(R.id.tv_submit).performClick();
    }

    /** The action bar of the customer's visit card, the list scrolled to it, or null when no card shows the customer. */
    private static View actions(RecyclerView list, String customer) {
        // Scrolls to each position in turn and idles the main looper so the RecyclerView lays out
        // and binds that position before its views are searched; the item count is read again on
        // each pass.
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            list.scrollToPosition(i);
            shadowOf(Looper.getMainLooper()).idle();
            View found = shown(list, customer);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static View shown(View view, String customer) {
        // Only a shown TakeLookView whose customer name matches counts; its action bar is
        // returned, and children are searched depth first otherwise.
        if (view instanceof TakeLookView && view.isShown()
                && customer.contentEquals(((TextView) view.findViewById(R.id.tv_customer_name)).getText())) {
            return view.findViewById(R.id.tv_action_view);
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = shown(((ViewGroup) view).getChildAt(i), customer);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
