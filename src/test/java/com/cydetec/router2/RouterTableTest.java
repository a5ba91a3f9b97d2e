/*
 * Tests the router once it is initialised for the app package. search maps a uri to a target class
 * name, and create(...).navigate starts the matched activity for a result with query values as
 * extras, returning false when nothing matches.
 */
package com.cydetec.router2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

/** Routes from the route tables resolve to their screens; an unknown uri opens nothing. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RouterTableTest {
    /**
     * An empty activity that the routertest uri is expected to resolve to; it only appears as the
     * component of the started intent.
     */
    public static class RoutedScreen extends Activity {
    }

    @Test
    public void routeResolvesToItsScreen() {
        Router.init("com.cydetec.anchang", "");
        assertEquals("com.cydetec.anchang.activity.location.LocationAlignActivity",
                Router.search("lianjialinkac://location/align?project_name=p").target);

        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        assertTrue(Router.create("lianjialinkac://routertest/screen/7?name=v").requestCode(101).navigate(activity));
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(RoutedScreen.class.getName(), started.intent.getComponent().getClassName());
        assertEquals("v", started.intent.getStringExtra("name"));
        assertEquals(101, started.requestCode);

        assertFalse(Router.create("lianjialinkac://nowhere").navigate(activity));
        // A failed navigation must leave no started intent behind.
        assertEquals(null, shadowOf(activity).getNextStartedActivityForResult());
    }
}
