/*
 * Registers an IPCEventBusImpl under the UI service name, initialises IPCEventBus in this process
 * and subscribes the case itself to the default EventBus. It then posts an event through ipcPost
 * and, after idling the main looper, checks that exactly that one event reached onEvent.
 */
package com.cydetec.svcmanager.ipceventbus;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.cydetec.svcmanager.ServiceManager;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/** An event posted in the core process reaches the UI process's EventBus through the registered service. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class IPCEventBusRelayTest {
    /**
     * The event carries only an id, which the assertions compare.
     */
    public static class VisitChanged {
        public String id;

        VisitChanged(String id) {
            this.id = id;
        }
    }

    /**
     * Ids in the order onEvent received them.
     */
    private final List<String> mReceived = new ArrayList<>();

    @Subscribe
    public void onEvent(VisitChanged event) {
        mReceived.add(event.id);
    }

    @Test
    public void coreEventArrivesInUi() {
        Application app = RuntimeEnvironment.getApplication();
        // the UI process registers its service; this test process then acts as the core process
        ServiceManager.addService(app, IPCEventBus.EVENTBUS_SERVICE_NAME_UI, new IPCEventBusImpl());
        IPCEventBus.init(app, false, true);
        // Registered after init and before the post, so the only event seen is the relayed one.
        EventBus.getDefault().register(this);
        try {
            IPCEventBus.ipcPost(new VisitChanged("v-7"));
            // Runs whatever the relay posted to the main looper before the assertions look.
            shadowOf(Looper.getMainLooper()).idle();
            // Exactly one delivery: the relayed event is not also delivered a second time.
            assertEquals(1, mReceived.size());
            assertEquals("v-7", mReceived.get(0));
        } finally {
            // EventBus.getDefault() is shared across the process, so unregistering in finally
            // keeps the subscription from outliving the case even if an assertion fails.
            EventBus.getDefault().unregister(this);
        }
    }
}
