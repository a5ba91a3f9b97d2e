/*
 * Initialises DeviceInfoManager with a dependency that supplies the app's own ids, sets an smid
 * and reads the merged device-info map. It checks that the app's device_id and the smid are
 * present, that the camera count is 0 and that the bluetooth fields fall back to their defaults.
 */
package com.ke.base.deviceinfo.manager;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.ke.base.deviceinfo.listener.DeviceInfoDependency;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.HashMap;
import java.util.Map;

/** Device info joins the app's ids with the collected facts; a collector without its permission reports defaults. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DeviceInfoCollectTest {
    @Test
    public void collectsFactsAndFingerprint() {
        // Keys returned by getMapData, here device_id "d-1", are the ones expected back in the
        // collected map; invokeSeasonal does nothing.
        DeviceInfoManager.init(RuntimeEnvironment.getApplication(), new DeviceInfoDependency() {
            @Override
            public boolean isDebug() {
                return false;
            }

            @Override
            public Map<String, Object> getMapData() {
                Map<String, Object> map = new HashMap<>();
                map.put("device_id", "d-1");
                return map;
            }

            @Override
            public void invokeSeasonal() {
            }
        });
        // The smid is set before getDeviceInfo, so the map includes it under "smid".
        DeviceInfoManager.getInstance(RuntimeEnvironment.getApplication()).updateSmId("sm-9");
        Map<String, Object> info = DeviceInfoManager.getInstance(RuntimeEnvironment.getApplication()).getDeviceInfo();
        assertEquals("d-1", info.get("device_id"));
        assertEquals("sm-9", info.get("smid"));
        // The camera count is expected to be 0 in this environment.
        assertEquals(0, info.get("cameraCount"));
        // BLUETOOTH is not granted: the bluetooth facts are the defaults
        assertEquals(0, info.get("hasbluetooth"));
        // Without the permission, the name falls back to an empty string rather than null.
        assertEquals("", info.get("bluetoothname"));
    }
}
