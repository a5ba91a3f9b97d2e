/*
 * Starts the IM server replacement, logs user 1001 in and points MarsServiceProxy at the server's
 * loopback link and HTTP ports. It waits for the link to identify, sends one request task and
 * expects a success end code plus a response buffer. It then stops the server, waits until the
 * proxy reports it is disconnected and expects a new task to end with ERR_NO_LINK. The task's
 * callbacks fill blocking queues that the test thread polls with timeouts.
 */
package com.cydetec.sdk.mars;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import android.app.Application;

import backend.im.ImServer;

import com.cydetec.sdk.im.net.api.IMUri;
import com.cydetec.sdk.im.param.IMParam;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/** Request tasks on the long connection: answered under their seq, failed while the link is down. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MarsLongLinkTest {
    /**
     * The callbacks may run on threads other than the test's, hence thread-safe queues: end codes
     * from onTaskEnd, raw responses from buf2resp.
     */
    private final BlockingQueue<Integer> ends = new LinkedBlockingQueue<>();
    private final BlockingQueue<byte[]> answers = new LinkedBlockingQueue<>();

    @After
    public void tearDown() {
        // Releases the proxy's static instance, so a later case does not reuse this case's link.
        MarsServiceProxy.release();
    }

    private MarsTaskWrapper task() {
        return new MarsTaskWrapper(768) {
            @Override
            public byte[] req2buf() {
                return new byte[]{(byte) 0x80}; // an empty MessagePack map
            }

            @Override
            public void buf2resp(byte[] buf) {
                answers.add(buf);
            }

            @Override
            public void onTaskEnd(int errCode) {
                ends.add(errCode);
            }
        };
    }

    @Test
    public void taskIsAnsweredOnTheLinkAndFailsWhileItIsDown() throws Exception {
        // The ports actually in use are read back below through linkPort() and httpPort().
        ImServer server = ImServer.start(0, 0);
        // The token matches the one in IMParam, so the long link's identify step can succeed for
        // 1001.
        server.login("1001", "token-a");
        IMParam param = new IMParam("1001", true, IMUri.SERVER_ENV_DEV, "token-a", "RESIDENT_AND_20160624", "key", "ua", "device");
        MarsServiceProfile profile = new MarsServiceProfile(IMUri.MARS_MAGIC, IMUri.MARS_PRODUCT_ID, "127.0.0.1",
                new int[]{server.linkPort()}, server.httpPort());
        BlockingQueue<byte[]> identified = new LinkedBlockingQueue<>();
        Application app = RuntimeEnvironment.getApplication();
        MarsServiceProxy.init(app, profile, IMUri.getMarsLongLinkIdentify(param));
        MarsServiceProxy.sInstance.registerMarsLongLinkIdentifyListener(identified::add);
        // Tasks are sent only after an identify callback arrives, within 10 s.
        assertNotNull(identified.poll(10, TimeUnit.SECONDS));

        MarsServiceProxy.sInstance.sendMarsTask(task());
        // End code 0 means success; the answer is polled without waiting, so it must have arrived
        // by the time the task ended.
        assertEquals(Integer.valueOf(0), ends.poll(10, TimeUnit.SECONDS));
        assertNotNull(answers.poll());

        server.stop();
        // The proxy notices the closed link asynchronously, so isMarsConnected() is polled for up
        // to 10 s.
        long end = System.currentTimeMillis() + 10000;
        while (MarsServiceProxy.sInstance.isMarsConnected() && System.currentTimeMillis() < end) {
            Thread.sleep(20);
        }
        assertFalse(MarsServiceProxy.sInstance.isMarsConnected());
        MarsServiceProxy.sInstance.sendMarsTask(task());
        // With no link, the task ends with ERR_NO_LINK.
        assertEquals(Integer.valueOf(MarsTaskWrapper.ERR_NO_LINK), ends.poll(10, TimeUnit.SECONDS));
    }
}
