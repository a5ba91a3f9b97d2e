/*
 * Robolectric test that hosts a BaseWebViewFragment subclass in a bare FragmentActivity and
 * checks, right after a synchronous commit, that the fragment's web view exists, has loaded the
 * address from initUrl() and that its state layout is hidden.
 */
package com.cydetec.common.android.lib_webview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The webview screen inflates its layout and opens the page it is given. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class WebViewScreenTest {
    /**
     * Subclass whose only override is initUrl(); the test expects the fragment to load exactly
     * this address.
     */
    public static class LocalPageFragment extends BaseWebViewFragment {
        @Override
        public String initUrl() {
            return "http://127.0.0.1:8080/local/page.html";
        }
    }

    @Test
    public void opensLocalPage() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        FrameLayout host = new FrameLayout(activity);
        host.setId(View.generateViewId());
        activity.setContentView(host);
        LocalPageFragment fragment = new LocalPageFragment();
        // commitNow() runs the fragment's lifecycle synchronously, so the assertions below see its
        // created view without idling the looper.
        activity.getSupportFragmentManager().beginTransaction().add(host.getId(), fragment).commitNow();

        assertNotNull(fragment.getWebView());
        assertEquals("http://127.0.0.1:8080/local/page.html", shadowOf(fragment.getWebView()).getLastLoadedUrl());
        assertEquals(View.GONE, fragment.mStateLayout.getVisibility());
    }
}
