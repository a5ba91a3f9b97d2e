/*
 * Runs JsonUtil.isTokenInvalid on a reply whose errno lies in the token range, clicks the dialog's
 * confirm button and waits for the login screen to start. A local backend server is started first
 * and the API domain pointed at it, because the confirm step calls the server before the session
 * is cleared.
 */
package com.cydetec.anchang.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.widget.Button;

import com.cydetec.anchang.R;
import com.cydetec.anchang.activity.login.LoginActivity;
import com.torneza.newlink.libcore.config.UriConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.nio.file.Paths;
import java.util.concurrent.TimeUnit;

import backend.BackendServer;

/** A reply saying the token is no longer valid takes the user back to the login screen. */
@RunWith(RobolectricTestRunner.class)
public class TokenInvalidTest {

    @Test
    public void anExpiredTokenShowsTheExitDialogWhoseConfirmReturnsToLogin() throws Exception {
        BackendServer server = BackendServer.start(0, Paths.get("stubs/backend/data.json"));
        try {
            // The confirm's logout request goes to this server's base URL.
            UriConfig.setDomain(server.baseUrl());
            // isTokenInvalid is given a running activity, which hosts its dialog.
            FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
            JsonUtil.isTokenInvalid(activity, "{\"errno\":100001,\"error\":\"登录失效\"}");
            // The dialog is shown through the main looper, so the looper is idled before the
            // latest dialog is read.
            shadowOf(Looper.getMainLooper()).idle();
            ((Button) ShadowDialog.getLatestDialog().findViewById(R.id.bt_positive)).performClick();
            // the confirm logs out on the server, then clears the local session
            Intent next = null;
            // Up to 100 rounds of 40 ms, about four seconds, because the logout completes
            // asynchronously and the login screen starts only after it.
            for (int i = 0; i < 100 && next == null; i++) {
                TimeUnit.MILLISECONDS.sleep(40);
                shadowOf(Looper.getMainLooper()).idle();
                next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            }
            assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
            // FLAG_ACTIVITY_CLEAR_TASK makes the login screen replace the whole task, so Back
            // cannot return to the logged-out screens.
            assertTrue((next.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        } finally {
            // Stopped in finally, so a failed assertion does not leave the server running.
            server.stop();
        }
    }
}
