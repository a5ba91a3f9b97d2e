/*
 * A Robolectric test that opens the DM screen with a page URL on the per-test backend server and
 * checks the URL its WebView loaded. It then taps share, taps the WeChat item in the share popup
 * and reads the toast that follows. Each test resets EventBus's default instance and starts the
 * server, and the server is stopped after it.
 */
package com.cydetec.anchang.activity.project;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import com.cydetec.anchang.R;
import com.cydetec.anchang.activity.BackendSession;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

import backend.BackendServer;

/** DM单: the given page is shown in its static form; a WeChat share that does not go through says so. */
@RunWith(RobolectricTestRunner.class)
public class ProjectDMJobTest {
    private BackendServer server;

    @Before
    public void logIn() throws Exception {
        // BaseActivity posts on EventBus: a fresh default bus each test.
        Field defaultBus = EventBus.class.getDeclaredField("defaultInstance");
        // defaultInstance is private and static, hence setAccessible. Setting it to null makes the
        // next EventBus.getDefault() build a new bus, so subscribers left by earlier tests'
        // activities receive nothing from this one.
        defaultBus.setAccessible(true);
        defaultBus.set(null, null);
        server = BackendSession.start("1000000000001001");
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void pageIsShownStaticAndAFailedShareIsReported() {
        String page = server.baseUrl() + "uploads/dm-1.html";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ProjectDMActivity.class)
                .putExtra("loadUrl", page).putExtra("title", "滨江花园DM单").putExtra("content", "样板间开放");
        ProjectDMActivity activity = Robolectric.buildActivity(ProjectDMActivity.class, intent).setup().get();
        // The activity appends ?is_static=1 to the loadUrl extra. The WebView shadow records the
        // last URL passed to loadUrl.
        assertEquals(page + "?is_static=1", shadowOf((WebView) activity.findViewById(R.id.webview_dm)).getLastLoadedUrl());

        activity.findViewById(R.id.header_submit).performClick();
        // The share sheet is a popup window, found as the latest one the application shadow has
        // seen.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.wechat).performClick();
        // Idling the main looper runs whatever the click posted to the main thread, so the toast
        // exists before it is read.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals("分享失败", com.cydetec.anchang.activity.Toasts.latest());
    }
}
