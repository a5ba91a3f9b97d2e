/*
 * Drives AchievementActivity under Robolectric against the BackendServer that BackendSession.start
 * returns for one caller id, and checks what its four tab fragments show. The setup keeps the
 * server's performances entries in a list, and the rejection test reads that list after the screen
 * acts, so it expects those objects to show the server's changes. The helpers find a tab's
 * ListView by the fragment's "type" argument, count rows without header and footer, and read a
 * first row's customer line. Every check waits with BackendSession.idleUntil, because the tabs and
 * lists fill asynchronously.
 */
package com.cydetec.anchang.activity.achievement;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.cydetec.anchang.R;
import com.cydetec.anchang.activity.BackendSession;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import backend.BackendServer;

/**
 * 我的业绩 (AchievementActivity, from the mine tab): the tabs show the caller's counts, the waiting tab lists its
 * entries, 已驳回 the rejected and 已通过 the approved one, and the 已结算 tab, once chosen, lists the settled sums by year,
 * latest month first; a month opens 结算业绩 (AchievementCloseActivity) with that month's settled entries. Rejecting a waiting entry with the reason 其他
 * asks for its text first; with it, the entry is rejected on the server and its row goes; one rejected with a listed
 * reason shows that reason in 已驳回.
 */
@RunWith(RobolectricTestRunner.class)
public class AchievementScreenTest {
    private BackendServer server;
    /**
     * Indices follow the store's list order, and both tests rely on it: index 1 is the entry shown
     * first in the waiting tab, and index 4 is the settled entry that gets copied.
     */
    private final List<JsonObject> entries = new ArrayList<>();
    /**
     * Kept so that stop can destroy the activity before the server goes away.
     */
    private ActivityController<AchievementActivity> controller;

    @Before
    public void start() throws Exception {
        // The caller id here decides whose entries the tabs count and list.
        server = BackendSession.start("1000000000001001");
        entries.addAll(server.store.list("performances")); // data.json's: two waiting, one rejected, one approved, one settled
        // setup() takes the activity through create, start and resume, so the tabs begin loading
        // before any test body runs.
        controller = Robolectric.buildActivity(AchievementActivity.class).setup();
    }

    @After
    public void stop() {
        controller.destroy(); // its tabs leave the app's EventBus
        server.stop();
    }

    /**
     * Returns the list of the fragment whose "type" argument matches. It returns null while that
     * fragment has no view yet, for example before its tab was chosen. Fragments without arguments
     * are skipped.
     */
    private static ListView list(AchievementActivity activity, int type) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment.getArguments() != null && fragment.getArguments().getInt("type") == type && fragment.getView() != null) {
                return (ListView) fragment.getView().findViewById(R.id.activity_achievement_list);
            }
        }
        return null;
    }

    private static int rows(AchievementActivity activity, int type) {
        ListView list = list(activity, type);
        // -1 means there is no list yet. A waiting condition compared against a count then stays
        // false and keeps polling, instead of failing on null.
        return list == null ? -1 : rows(list);
    }

    private static String customer(AchievementActivity activity, int type) {
        ListView list = list(activity, type);
        // Builds the first data row through the adapter at position getHeaderViewsCount(), so the
        // row need not be laid out on screen. It throws if that tab has no list yet.
        return ((TextView) list.getAdapter().getView(list.getHeaderViewsCount(), null, list).findViewById(R.id.tv_customer)).getText().toString();
    }

    private static int rows(ListView list) {
        // Header and footer views count in the adapter. For example, 2 entries with one header and
        // one footer give 4 - 1 - 1 = 2.
        return list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    @Test
    public void theTabsCountAndListTheCallersEntries() throws Exception {
        AchievementActivity activity = controller.get();
        TextView waiting = (TextView) activity.findViewById(R.id.tv_achievement_tab0);
        // The condition needs both the label's closing parenthesis, which means the count has
        // arrived, and the waiting list's two rows. Seeing only one of them is not enough to
        // assert.
        BackendSession.idleUntil(() -> waiting.getText().toString().endsWith(")") && rows(activity, 1) == 2);
        assertEquals("待审核(2)", waiting.getText().toString());
        assertEquals("已驳回(1)", ((TextView) activity.findViewById(R.id.tv_achievement_tab1)).getText().toString());
        assertEquals("已通过(1)", ((TextView) activity.findViewById(R.id.tv_achievement_tab2)).getText().toString());
        assertEquals("已结算(1)", ((TextView) activity.findViewById(R.id.tv_achievement_tab3)).getText().toString());
        assertEquals(2, rows(activity, 1));

        // The tab views tab1, tab2 and tab3 map to fragment types 2, 3 and 4. Tab0's list is type
        // 1.
        activity.findViewById(R.id.tv_achievement_tab1).performClick();
        BackendSession.idleUntil(() -> rows(activity, 2) == 1);
        assertEquals("吴先生 137****3333", customer(activity, 2));
        activity.findViewById(R.id.tv_achievement_tab2).performClick();
        BackendSession.idleUntil(() -> rows(activity, 3) == 1);
        assertEquals("周女士 137****5555", customer(activity, 3));

        JsonObject october = entries.get(4).deepCopy(); // a second settled month, October's after May's in text order
        october.addProperty("order_time", "2026-10-09 10:00");
        // The copy is added before the settled tab is first chosen, so that tab's load includes
        // it. That gives two settled months in one year.
        server.store.add("performances", "performance_id", october);
        activity.findViewById(R.id.tv_achievement_tab3).performClick();
        BackendSession.idleUntil(() -> rows(activity, 4) == 1);
        // Both settled entries fall in the same year, so the tab shows a single year row.
        assertEquals(1, rows(activity, 4));

        ListView years = list(activity, 4);
        // Each year row holds a nested month list under lv_child, built here through the outer
        // adapter.
        ListView months = (ListView) years.getAdapter().getView(years.getHeaderViewsCount(), null, years).findViewById(R.id.lv_child);
        // Latest month first: the October copy sits at position 0, ahead of May.
        assertEquals("10月", ((TextView) months.getAdapter().getView(0, null, months).findViewById(R.id.tv_month)).getText().toString());
        // Position 1 is the original May entry, which is why the intent below carries month "5". A
        // null view is enough for the item listener.
        months.performItemClick(null, 1, 1);
        Intent close = shadowOf(activity).getNextStartedActivity();
        assertEquals(AchievementCloseActivity.class.getName(), close.getComponent().getClassName());
        assertEquals("2026", close.getStringExtra("year"));
        assertEquals("5", close.getStringExtra("month"));
        // The close screen is built from that same intent, so it loads only that month's settled
        // entries.
        AchievementCloseActivity settled = Robolectric.buildActivity(AchievementCloseActivity.class, close).setup().get();
        ListView deals = (ListView) settled.findViewById(R.id.lv_achievement_close);
        BackendSession.idleUntil(() -> rows(deals) == 1);
        assertEquals(1, rows(deals));
        // The agent line joins role, name, share and amount as the seeded settled entry holds
        // them.
        TextView agents = (TextView) deals.getAdapter().getView(deals.getHeaderViewsCount(), null, deals).findViewById(R.id.tv_agent_list);
        assertEquals("驻场经理: 张伟 100% 1000.00", agents.getText().toString());
        assertEquals("滨江花园 住宅 598万", ((TextView) deals.getAdapter().getView(deals.getHeaderViewsCount(), null, deals)
                .findViewById(R.id.tv_project)).getText().toString());
    }

    @Test
    public void rejectingAWaitingEntryAsksForTheOtherReasonThenRemovesItsRow() throws Exception {
        AchievementActivity activity = controller.get();
        BackendSession.idleUntil(() -> rows(activity, 1) == 2);
        ListView waiting = list(activity, 1);
        // The first waiting row belongs to entries.get(1), whose stored fields the later
        // assertions read.
        waiting.getAdapter().getView(waiting.getHeaderViewsCount(), null, waiting).findViewById(R.id.bt_reject).performClick();
        Dialog reject = ShadowDialog.getLatestDialog();
        reject.findViewById(R.id.cb_other_r).performClick();
        reject.findViewById(R.id.bt_confirm).performClick();
        // Confirming 其他 with an empty text only shows a message dialog. The status is still the
        // seeded "1", so nothing reached the server.
        assertEquals("请输入驳回原因", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.message)).getText().toString());
        assertEquals("1", entries.get(1).get("status").getAsString());

        ((EditText) reject.findViewById(R.id.et_other)).setText("客户信息有误");
        // The same dialog is confirmed again, now with the text filled in.
        reject.findViewById(R.id.bt_confirm).performClick();
        BackendSession.idleUntil(() -> rows(activity, 1) == 1);
        assertEquals(1, rows(activity, 1));
        // The stored entry now carries a new status, the reason_type that the 其他 choice sends, and
        // the typed text as its remark.
        assertEquals("2", entries.get(1).get("status").getAsString());
        assertEquals("4", entries.get(1).get("reason_type").getAsString());
        assertEquals("客户信息有误", entries.get(1).get("remark").getAsString());

        // waiting is the same ListView, whose first row is now the other waiting entry.
        waiting.getAdapter().getView(waiting.getHeaderViewsCount(), null, waiting).findViewById(R.id.bt_reject).performClick();
        Dialog listed = ShadowDialog.getLatestDialog();
        listed.findViewById(R.id.cb_1_r).performClick();
        listed.findViewById(R.id.bt_confirm).performClick();
        // Zero waiting rows confirms the second rejection went through before the tab switch.
        BackendSession.idleUntil(() -> rows(activity, 1) == 0);
        activity.findViewById(R.id.tv_achievement_tab1).performClick();
        // The seeded rejected entry plus the two just rejected gives 1 + 2 = 3 rows.
        BackendSession.idleUntil(() -> rows(activity, 2) == 3);
        ListView rejected = list(activity, 2); // 钱女士, 孙先生 (rejected now with 成交信息有误), 吴先生
        assertEquals("驳回原因: 成交信息有误", ((TextView) rejected.getAdapter().getView(rejected.getHeaderViewsCount() + 1, null, rejected)
                .findViewById(R.id.tv_reason)).getText().toString());
    }
}
