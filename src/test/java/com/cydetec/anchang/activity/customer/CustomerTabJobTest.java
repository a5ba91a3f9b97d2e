package com.cydetec.anchang.activity.customer;

import static org.junit.Assert.assertEquals;

import android.widget.ListView;
import android.widget.TextView;

import com.cydetec.anchang.MyApplication;
import com.cydetec.anchang.R;
import com.cydetec.anchang.activity.BackendSession;
import com.cydetec.anchang.activity.main.MainActivity2;
import com.google.gson.JsonObject;
import com.torneza.newlink.libcore.config.StoreConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;

import backend.BackendServer;
import backend.Store;

/**
 * The customer tab as MainActivity2 shows it when the config's customer_tab_switch is not 1: the first project's
 * common reports (普通报备), waiting for audit first.
 */
@RunWith(RobolectricTestRunner.class)
public class CustomerTabJobTest {

    private BackendServer server;

    @Before
    public void start() throws Exception {
        server = BackendSession.start("1001");
        MyApplication.getInstance().setProperty("agent_id", "1001");
        Field data = Store.class.getDeclaredField("data");
        data.setAccessible(true);
        ((JsonObject) data.get(server.store)).getAsJsonObject("config").addProperty("customer_tab_switch", 0);
    }

    @After
    public void stop() {
        StoreConfig.saveToken(null);
        server.stop();
    }

    @Test
    public void theProjectsWaitingReportsAreListed() throws Exception {
        MainActivity2 activity = Robolectric.buildActivity(MainActivity2.class).setup().get();
        BackendSession.idleUntil(() -> activity.getSupportFragmentManager().findFragmentByTag(CustomerFragment.class.getName()) != null);
        CustomerFragment tab = (CustomerFragment) activity.getSupportFragmentManager().findFragmentByTag(CustomerFragment.class.getName());
        TextView project = tab.getView().findViewById(R.id.tv_customer_project);
        ListView list = tab.getView().findViewById(R.id.fragment_customer_list);
        BackendSession.idleUntil(() -> tab.mCustomers.size() > 0);
        assertEquals("滨江花园", project.getText().toString());
        assertEquals(1, tab.mCustomers.size());
        TextView name = list.getAdapter().getView(list.getHeaderViewsCount(), null, list).findViewById(R.id.tv_customer_name);
        assertEquals("孙先生", name.getText().toString());
    }
}
