package com.cydetec.anchang.activity.vrcustomer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.arch.lifecycle.MutableLiveData;

import com.cydetec.anchang.activity.BackendSession;
import com.google.gson.JsonObject;
import com.torneza.newlink.httpservice.model.ListVo;
import com.torneza.newlink.httpservice.model.Result;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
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
        server = BackendSession.start("1000000000001001");
        customer("u1", "1", "陈先生", "13800001234", "2026-12-08");
        customer("u2", "1", "刘女士", "13800005678", "2026-11-02");
        customer("u3", "4", "周先生", "13800009999", "2026-12-09");
    }

    @After
    public void stop() {
        server.stop();
    }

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
        return (MutableLiveData<ListVo<VrCustomerEntity>>) model.getCustomerLiveData();
    }

    @Test
    public void theListIsFilteredAndAFullNumberIsShownOnlyForOwnCustomers() throws Exception {
        VrCustomerViewModel model = new VrCustomerViewModel();
        model.getOnLineCustomerList("0", "2026-12-01", "2026-12-13", null, null, null, 1);
        ListVo<VrCustomerEntity> list = BackendSession.await(customers(model));
        assertEquals(1, list.total);
        assertEquals("陈先生", list.voList.get(0).name);
        assertEquals("138****1234", list.voList.get(0).phone.get(0));
        assertFalse(list.more);

        model.getOnLineCustomerList("1", null, null, null, null, "5678", 1);
        list = BackendSession.await(customers(model));
        assertEquals("刘女士", list.voList.get(0).name);

        Result<FullMobileInfo> full = BackendSession.await(model.getFullMobileData("u1", "1"));
        assertTrue(full.isSuccess());
        assertEquals("13800001234", full.data.phone.get(0));

        Result<FullMobileInfo> refused = BackendSession.await(model.getFullMobileData("u3", "4"));
        assertFalse(refused.isSuccess());
    }
}
