/*
 * Runs the in-app browser activities under Robolectric and reaches into their WebView through
 * shadows. The first test reads the JavaScript bridge registered as HybridBridgeLJ. It checks that
 * the bridge's static data holds the saved token while the opened page is showing. After a page
 * start on another site, that data is null and a route action starts no activity. The second test
 * loops over two browser classes and checks that tel: and sms: links become dialer and messaging
 * intents.
 */
package com.cydetec.anchang.activity.browser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;

import com.cydetec.anchang.R;
import com.cydetec.anchang.api.ApiClient;
import com.torneza.newlink.libcore.config.StoreConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

/** The in-app browser (BrowserActivity): the page the app opens gets the JS bridge's token and routes; a site a link leads to does not. */
@RunWith(RobolectricTestRunner.class)
public class BrowserJobTest {

    @Test
    public void theBridgeServesTheOpenedPageAndNotASiteALinkLeadsTo() {
        // The token is saved before the activity is built, and the check below only looks for it
        // as a substring of the bridge's static data.
        StoreConfig.saveToken("token-of-the-staff");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BrowserActivity.class).putExtra("url", ApiClient.DM_URl + "project/1");
        BrowserActivity activity = Robolectric.buildActivity(BrowserActivity.class, intent).setup().get();
        WebView web = activity.findViewById(R.id.webview_dm);
        // The bridge is looked up by the name it was registered under, so the cast fails if that
        // interface name changes.
        BrowserActivity.HybridBridgeLJ bridge = (BrowserActivity.HybridBridgeLJ) shadowOf(web).getJavascriptInterface("HybridBridgeLJ");
        assertTrue(bridge._getStaticData().contains("token-of-the-staff"));

        // Calling onPageStarted directly with a foreign address stands for following a link;
        // nothing is loaded.
        shadowOf(web).getWebViewClient().onPageStarted(web, "https://elsewhere.example/", null);
        assertNull(bridge._getStaticData());
        bridge.actionWithUrl("lianjialinkac://location/align?project_name=a&c_project_name=a&lat=31.2&lnt=121.4");
        // Idling the main looper runs any posted work first, so the null check below also covers a
        // deferred activity start.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void aTappedPhoneOrSmsLinkOpensTheDialerOrMessagingInBothBrowsers() {
        // Both classes must inflate a WebView with the id webview_dm, which the loop relies on.
        for (Class<? extends Activity> type : Arrays.asList(BrowserActivity.class, com.cydetec.anchang.activity.BrowserActivity.class)) {
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), type).putExtra("url", ApiClient.DM_URl + "project/1");
            Activity activity = Robolectric.buildActivity(type, intent).setup().get();
            WebView web = activity.findViewById(R.id.webview_dm);
            // A true result means the client handles the tel: address itself instead of letting
            // the WebView load it.
            assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "tel:10086"));
            Intent dial = shadowOf(activity).getNextStartedActivity();
            assertEquals(Intent.ACTION_DIAL, dial.getAction());
            assertEquals("tel:10086", dial.getDataString());
            assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "sms:10086"));
            assertEquals(Intent.ACTION_SENDTO, shadowOf(activity).getNextStartedActivity().getAction());
        }
    }
}
