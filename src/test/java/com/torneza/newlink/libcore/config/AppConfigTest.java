/*
 * Clears AppConfig's static sAppConfig by reflection so that getAppConfig builds a new instance,
 * showing that values set earlier were kept outside the old instance. The second test checks that
 * StoreConfig.saveToken writes the "access_token" property, and that saving null removes it.
 */
package com.torneza.newlink.libcore.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;
import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;

/** The app's settings survive a reload of AppConfig, and the login token reaches the key the start-up reads. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AppConfigTest {

    private static AppConfig reload(Context context) throws Exception {
        Field instance = AppConfig.class.getDeclaredField("sAppConfig");
        instance.setAccessible(true);
        // The field is static, so the receiver passed to set is null.
        instance.set(null, null);
        return AppConfig.getAppConfig(context);
    }

    @Test
    public void propertiesSurviveAReload() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        AppConfig config = reload(context);
        config.set("agent_id", "42");
        config.set("city_id", "110000");
        // city_id is set and then removed, so the test checks that a removal also survives the
        // reload.
        config.remove("city_id");

        AppConfig reloaded = reload(context);
        assertEquals("42", reloaded.get("agent_id"));
        assertNull(reloaded.get("city_id"));
    }

    @Test
    public void savedTokenIsTheAccessTokenPropertyUntilLogout() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        LibConfig.init(context, () -> UriConfig.ONLINE);
        reload(context);
        StoreConfig.saveToken("t-1");
        assertEquals("t-1", StoreConfig.getToken());
        assertEquals("t-1", reload(context).get("access_token"));

        // A null token is expected to remove the property rather than store an empty value.
        StoreConfig.saveToken(null);
        assertNull(reload(context).get("access_token"));
    }
}
