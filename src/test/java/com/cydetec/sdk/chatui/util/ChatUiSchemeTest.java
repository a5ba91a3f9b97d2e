/*
 * SchemeUtil.interceptUrlSchemeInSDK is called directly with conversation 5, and its boolean says
 * whether the SDK handled the link. Handled paths act on the device: the copy path fills the
 * clipboard and the phone-call path starts a dial intent, while an https link and an unknown path
 * return false. Paths that expect a message still return true with none given. The showDialog test
 * registers this instance on the default EventBus, taps the menu's first entry, and reads the
 * posted OpenSendLocationEvent. The last test checks that the scheme EvaluationHelper builds keeps
 * a remark containing "&" as one query value.
 */
package com.cydetec.sdk.chatui.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.ListView;

import com.cydetec.sdk.chatui.R;
import com.cydetec.sdk.chatui.conv.chat.event.OpenSendLocationEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** The chat UI's own schemes in message links and cards: handled in the SDK, others left to the app. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ChatUiSchemeTest {
    /**
     * Null until the EventBus delivers an event to onOpenSendLocation while this instance is
     * registered.
     */
    private OpenSendLocationEvent locationEvent;

    @Subscribe
    public void onOpenSendLocation(OpenSendLocationEvent event) {
        locationEvent = event;
    }

    @Test
    public void sdkSchemesAreHandledInTheSdk() {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(SchemeUtil.interceptUrlSchemeInSDK(app, 5L, "lianjiaim://ljim/copyText?content=hello"));
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("hello", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        // An Activity, so the dial intent it starts is recorded on its shadow.
        Activity activity = Robolectric.buildActivity(Activity.class).create().get();
        assertTrue(SchemeUtil.interceptUrlSchemeInSDK(activity, 5L, "cydetec://ljim/phonecall?phone=10086"));
        Intent dial = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        // The phone query parameter becomes a tel: URI.
        assertEquals("tel:10086", dial.getDataString());
    }

    @Test
    public void otherSchemesAndUnknownPathsAreLeftToTheApp() {
        Application app = RuntimeEnvironment.getApplication();
        assertFalse(SchemeUtil.interceptUrlSchemeInSDK(app, 5L, "https://example.com/page"));
        assertFalse(SchemeUtil.interceptUrlSchemeInSDK(app, 5L, "lianjiaim://ljim/noSuchPath"));
        // The path is recognised even with an extra query parameter after it.
        assertTrue(SchemeUtil.isShowEvaluationScheme("lianjiaim://ljim/showEvaluationDialog?x=1"));
    }

    @Test
    public void linksClickedWithoutAMessageDoNotCrash() {
        Application app = RuntimeEnvironment.getApplication();
        // Both paths are handled, returning true, even though no message is passed.
        assertTrue(SchemeUtil.interceptUrlSchemeInSDK(app, 5L, "lianjiaim://ljim/chatui/accountConvDetail"));
        assertTrue(SchemeUtil.interceptUrlSchemeInSDK(app, 5L, "lianjiaim://ljim/keyuanamplify/cancel"));
        // The test passes as long as this call does not throw.
        SchemeUtil.parseOther(app, 3, "ljim/exceptionMark?ucid=1");
    }

    @Test
    public void aDialogMenuEntryActsOnTheGivenConversation() {
        Activity activity = Robolectric.buildActivity(Activity.class).create().get();
        // Uri.encode keeps the JSON's brackets, quotes and colons in a single menu query value.
        assertTrue(SchemeUtil.interceptUrlSchemeInSDK(activity, 5L, "lianjiaim://ljim/showDialog?menu="
                + Uri.encode("[{\"text\":\"Send location\",\"action\":\"lianjiaim://ljim/location\"}]")));
        // The EventBus delivers to the poster's thread by default, so the tap below sets
        // locationEvent before the assertion. Unregistering in finally keeps later events from
        // reaching this instance.
        EventBus.getDefault().register(this);
        try {
            ListView menu = ShadowDialog.getLatestDialog().findViewById(R.id.chatui_bottom_dialog_list);
            menu.performItemClick(null, 0, 0);
        } finally {
            EventBus.getDefault().unregister(this);
        }
        // 5 is the conversation id passed to interceptUrlSchemeInSDK, since the menu JSON carries
        // no id.
        assertEquals(5L, locationEvent.conv_id);
    }

    @Test
    public void anEvaluationRemarkReachesTheCallbackWhole() {
        // Without encoding, the "&" in the remark would split it into another parameter.
        // getQueryParameter decodes the value back to the whole text.
        Uri uri = Uri.parse(EvaluationHelper.buildEvaluationScheme("lianjiaim://ljim/httpnotice?a=1", "5", "fast & kind"));
        assertEquals("5", uri.getQueryParameter("uniq_flags"));
        assertEquals("fast & kind", uri.getQueryParameter("input_text"));
    }
}
