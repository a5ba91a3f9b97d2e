/*
 * Logs in on LoginActivity against a back-end server and an IM server, both started on free ports
 * for each test. Both addresses are configured before the activity is built. settle() alternates
 * short sleeps with main-looper idling so replies from the servers are handled on the main thread.
 * The tests cover an empty password refused with a toast, a wrong password that never reaches
 * MainActivity2, and a full login. That login needs the SMS code, read from the server's store,
 * and keeps no password on the device.
 */
package com.cydetec.anchang.activity.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.cydetec.anchang.MyApplication;
import com.cydetec.anchang.R;
import com.cydetec.anchang.activity.main.MainActivity2;
import com.cydetec.sdk.im.net.api.IMUri;
import com.torneza.newlink.libcore.config.StoreConfig;
import com.torneza.newlink.libcore.config.UriConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.nio.file.Paths;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import backend.BackendServer;
import backend.Store;
import backend.im.ImServer;

/** Logging in on LoginActivity against the back-end replacement. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    private BackendServer server;
    private ImServer im;
    private LoginActivity activity;

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the server pick a free port, and the seeded data comes from the JSON file;
        // its baseUrl then becomes the app's domain.
        server = BackendServer.start(0, Paths.get("stubs/backend/data.json"));
        UriConfig.setDomain(server.baseUrl());
        StoreConfig.saveToken(null); // logged out (the token's store outlives a test)
        // a successful login starts the IM: its link goes to the IM server replacement
        im = ImServer.start(0, 0);
        // commit() writes synchronously, so the IM settings are in place before the activity is
        // built on the next line.
        RuntimeEnvironment.getApplication().getSharedPreferences(IMUri.IM_URI_CONFIG, Context.MODE_PRIVATE).edit()
                .putString(IMUri.DOMAIN_SP_KEY, im.httpBaseUrl()).putString(IMUri.LONG_LINK_HOST_SP_KEY, "127.0.0.1")
                .putInt(IMUri.LONG_LINK_PORT_SP_KEY, im.linkPort()).commit();
        activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        settle();
    }

    @After
    public void tearDown() {
        im.stop();
        server.stop();
    }

    /**
     * Fifty rounds of a 40 ms sleep and an idle give the servers about two seconds, with their
     * replies posted back to the main looper run in between.
     */
    private void settle() throws InterruptedException {
        for (int i = 0; i < 50; i++) {
            TimeUnit.MILLISECONDS.sleep(40);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private void login(String user, String password) throws InterruptedException {
        ((EditText) activity.findViewById(R.id._et_barokerid)).setText(user);
        ((EditText) activity.findViewById(R.id._et_password)).setText(password);
        activity.findViewById(R.id.iv_choose_image).performClick();
        // loginClick is called directly with a null view, after the image click above.
        activity.loginClick(null);
        settle();
    }

    @Test
    public void anEmptyFieldIsRefusedBeforeAnyRequest() throws InterruptedException {
        ((EditText) activity.findViewById(R.id._et_barokerid)).setText("zhangwei");
        activity.loginClick(null);
        settle();
        // The toast uses a custom view, so its message is read from the _tv_message TextView
        // inside it.
        TextView toast = ShadowToast.getLatestToast().getView().findViewById(R.id._tv_message);
        assertEquals("请输入密码", toast.getText().toString());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void aWrongPasswordStaysOnTheLoginScreen() throws InterruptedException {
        login("zhangwei", "wrong");
        Intent next = shadowOf(activity).getNextStartedActivity();
        // A wrong password may start some other activity, but never MainActivity2.
        assertTrue(next == null || !MainActivity2.class.getName().equals(next.getComponent().getClassName()));
    }

    @Test
    public void theRightPasswordWithTheSmsCodeLandsOnTheMainScreen() throws Exception {
        login("zhangwei", "anchang123");
        // a new device: the server asks for the SMS code, which the user reads off the phone
        assertEquals(View.VISIBLE, activity.findViewById(R.id.rl_sms_layout).getVisibility());
        // The code the server generated sits in the store's private smsCodes map, keyed by user
        // name, so reflection reads it there.
        Field codes = Store.class.getDeclaredField("smsCodes");
        codes.setAccessible(true);
        ((EditText) activity.findViewById(R.id.et_sms_code)).setText(((Map<?, ?>) codes.get(server.store)).get("zhangwei").toString());
        // The second loginClick sends the password again together with the typed SMS code.
        activity.loginClick(null);
        settle();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity2.class.getName(), next.getComponent().getClassName());
        // the password went out encrypted and is not kept on the phone
        assertNull(MyApplication.getInstance().getProperty("password"));
    }
}
