/*
 * Tests the online-customer list in two ways. The first test calls VrCustomerViewModel directly.
 * Setup adds three customers: two in project "1" and one in project "4". The test filters them by
 * gold-date range and by phone tail, then asks for full numbers for the caller's customer and for
 * the other project's. The second test logs in a different account under MyApplication and opens
 * MainActivity2 on its VrCustomerFragment tab. From there it follows the tab's row, the search
 * screen, a customer's detail and the export button, each reached through the intent Robolectric
 * captured.
 */
package com.cydetec.anchang.activity.vrcustomer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.arch.lifecycle.MutableLiveData;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.ListView;
import android.widget.TextView;

import com.cydetec.anchang.MyApplication;
import com.cydetec.anchang.R;
import com.cydetec.anchang.activity.BackendSession;
import com.cydetec.anchang.activity.export.ExportChooseActivity;
import com.cydetec.anchang.activity.main.MainActivity2;
import com.google.gson.JsonObject;
import com.torneza.newlink.httpservice.model.ListVo;
import com.torneza.newlink.httpservice.model.Result;
import com.torneza.newlink.libcore.config.StoreConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;


import backend.BackendServer;

/**
 * The online-customer list (VrCustomerFragment → VrCustomerViewModel): filtered by project, intention-gold date
 * and keyword, numbers hidden; the full number is shown on request, and a customer of a project that is not the
 * caller's is refused.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class VrCustomerJobTest {

    private BackendServer server;

    @Before
    public void start() throws Exception {
        // u1's gold date lies inside the range queried below and u2's lies before it. u3's date is
        // also in range, but it belongs to project "4", so only the project filter keeps it out.
        server = BackendSession.start("1000000000001001");
        customer("u1", "1", "陈先生", "13800001234", "2026-12-08");
        customer("u2", "1", "刘女士", "13800005678", "2026-11-02");
        customer("u3", "4", "周先生", "13800009999", "2026-12-09");
    }

    @After
    public void stop() {
        // The token saved by the second test would otherwise carry into later tests. It is cleared
        // here before the server stops.
        StoreConfig.saveToken(null);
        server.stop();
    }

    /**
     * Adds one online_customers record. ctime and gold_pay_date both take goldDate, and every
     * customer gets the same status text.
     */
    private void customer(String ucid, String projectId, String name, String phone, String goldDate) {
        JsonObject customer = new JsonObject();
        customer.addProperty("ucid", ucid);
        customer.addProperty("project_id", projectId);
        customer.addProperty("name", name);
        customer.addProperty("phone", phone);
        customer.addProperty("status_text", "已认筹");
        customer.addProperty("ctime", goldDate);
        customer.addProperty("gold_pay_date", goldDate);
        server.store.add("online_customers", "id", customer);
    }

    /** The list's LiveData as the search screen observes it (getCustomerLiveData). */
    private static MutableLiveData<ListVo<VrCustomerEntity>> customers(VrCustomerViewModel model) {
        // The cast checks only the raw MutableLiveData class. If getCustomerLiveData returned
        // another LiveData type, this line would throw ClassCastException.
        return (MutableLiveData<ListVo<VrCustomerEntity>>) model.getCustomerLiveData();
    }

    @Test
    public void theListIsFilteredAndAFullNumberIsShownOnlyForOwnCustomers() throws Exception {
        VrCustomerViewModel model = new VrCustomerViewModel();
        // A date range with no keyword, page 1. Only u1 matches, and its phone comes back masked
        // to its first three and last four digits. The one result also means there are no more
        // pages.
        model.getOnLineCustomerList("0", "2026-12-01", "2026-12-13", null, null, null, 1);
        ListVo<VrCustomerEntity> list = BackendSession.await(customers(model));
        assertEquals(1, list.total);
        assertEquals("陈先生", list.voList.get(0).name);
        assertEquals("138****1234", list.voList.get(0).phone.get(0));
        assertFalse(list.more);

        // No date range and the keyword "5678", which is u2's phone tail. u2 is found even though
        // its gold date falls outside the earlier range.
        model.getOnLineCustomerList("1", null, null, null, null, "5678", 1);
        list = BackendSession.await(customers(model));
        assertEquals("刘女士", list.voList.get(0).name);

        // u1 belongs to the caller's project, so the full number is returned unmasked.
        Result<FullMobileInfo> full = BackendSession.await(model.getFullMobileData("u1", "1"));
        assertTrue(full.isSuccess());
        assertEquals("13800001234", full.data.phone.get(0));

        // u3 belongs to project "4", and the request is refused.
        Result<FullMobileInfo> refused = BackendSession.await(model.getFullMobileData("u3", "4"));
        assertFalse(refused.isSuccess());
    }

    /**
     * The account whose config answers customer_tab_switch 2 (wangfang) has the online customers as its customer
     * tab: its project's customers, a full number, the search, a customer's detail, and the ledger export.
     */
    @Test
    @Config(application = MyApplication.class)
    public void theOnlineCustomerAccountsTabListsSearchesAndOpensItsCustomers() throws Exception {
        // The session opened for the second account is saved as the token before MainActivity2
        // starts. The requests made by the tab therefore run as that account.
        StoreConfig.saveToken(server.store.openSession("1000000000001003"));
        MainActivity2 main = Robolectric.buildActivity(MainActivity2.class).setup().get();
        // The fragment is added after an asynchronous step, so the test waits until the fragment
        // manager finds it by its class-name tag.
        BackendSession.idleUntil(() -> main.getSupportFragmentManager().findFragmentByTag(VrCustomerFragment.class.getName()) != null);
        View tab = main.getSupportFragmentManager().findFragmentByTag(VrCustomerFragment.class.getName()).getView();
        ListView list = tab.findViewById(R.id.fragment_customer_list);
        // The wait requires more than one child beyond the header views before the first data row
        // is read.
        BackendSession.idleUntil(() -> list.getChildCount() > list.getHeaderViewsCount() + 1);
        assertEquals("珠江壹号", text(tab, R.id.tv_customer_project));
        // The first child after the header views is the first customer row.
        View row = list.getChildAt(list.getHeaderViewsCount());
        assertEquals("何先生", text(row, R.id.tv_subscriber_name));
        assertEquals("136****2468", text(row, R.id.tv_subscriber_phone));
        row.findViewById(R.id.tv_see_phone).performClick();
        // Tapping "see phone" replaces the masked number once the answer arrives. The button is
        // then disabled so the number cannot be asked for again.
        BackendSession.idleUntil(() -> "13600002468".equals(text(row, R.id.tv_subscriber_phone)));
        assertFalse(row.findViewById(R.id.tv_see_phone).isEnabled());

        // The header's right button starts the search screen. That screen is then built from the
        // captured intent.
        tab.findViewById(R.id.header_right_affirm).performClick();
        VrCustomerSearchActivity search = Robolectric.buildActivity(VrCustomerSearchActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        TextView keyword = search.findViewById(R.id.et_search_costomer);
        keyword.setText("1357");
        keyword.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        ListView found = search.findViewById(R.id.fragment_customer_list);
        BackendSession.idleUntil(() -> found.getChildCount() > found.getHeaderViewsCount()
                && found.getChildAt(found.getHeaderViewsCount()).findViewById(R.id.tv_subscriber_name) != null); // a row, not the footer
        View hit = found.getChildAt(found.getHeaderViewsCount());
        assertEquals("梁女士", text(hit, R.id.tv_subscriber_name));

        // Tapping the row's root view starts the detail screen, which is built the same way from
        // the search screen's captured intent.
        hit.findViewById(R.id.root).performClick();
        VrCustomerDetailActvitiy detail = Robolectric.buildActivity(VrCustomerDetailActvitiy.class,
                shadowOf(search).getNextStartedActivity()).setup().get();
        // The detail loads asynchronously. The test waits for its masked phone before checking the
        // status.
        BackendSession.idleUntil(() -> "136****1357".equals(text(detail.getWindow().getDecorView(), R.id.tv_customer_phone)));
        assertEquals("已认购", text(detail.getWindow().getDecorView(), R.id.tv_status));
        // 已认购 已签约: her intention-gold and subscription sections
        assertEquals(1, ((ViewGroup) detail.findViewById(R.id.ll_container_gold)).getChildCount());
        assertEquals(1, ((ViewGroup) detail.findViewById(R.id.ll_container_order)).getChildCount());
        // On the detail screen too, the full number replaces the masked one after the request
        // returns.
        detail.findViewById(R.id.tv_see_phone).performClick();
        BackendSession.idleUntil(() -> "13600001357".equals(text(detail.getWindow().getDecorView(), R.id.tv_customer_phone)));

        // The export button starts ExportChooseActivity with the tab's project id, "4".
        tab.findViewById(R.id.tv_export).performClick();
        Intent export = shadowOf(main).getNextStartedActivity();
        assertEquals(ExportChooseActivity.class.getName(), export.getComponent().getClassName());
        assertEquals("4", export.getStringExtra("project_id"));
    }

    /**
     * Reads a TextView's text by id under the given parent. A view of another type at that id
     * throws ClassCastException, and an id missing from the parent throws NullPointerException.
     */
    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }
}
