/*
 * Acts as an accelerometer listener that opens ProjectModeActivity when the device is shaken hard.
 * onSensorChanged drops every event while LibConfig reports environment type 1 or while
 * isForeground finds another package on top. It then checks whether any axis exceeds SHAKE_THOLD.
 * isForeground compares this app's package with the one TopActivityHelper reports as on top.
 */
package com.cydetec.anchang.util;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;

import com.torneza.newlink.libcore.config.LibConfig;
import com.cydetec.anchang.config.ProjectModeActivity;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

/**
 * 晃动开发者模式
 */

public class ShakeListener implements SensorEventListener {

    public static ChangeQuickRedirect changeQuickRedirect;
    private static final String TAG = "ShakeListener";

    /**
     * This is compared against each axis on its own, in m/s². Gravity alone (about 9.8) never
     * reaches it, so {0, 9.8, 0} is ignored while {2, 20.5, 3} opens the screen.
     */
    public static final int SHAKE_THOLD = 19;
    private Context context;

    public ShakeListener(Context c) {
        super();
        context = c;
    }

    @Override
    public void onSensorChanged(SensorEvent event) {

        if (PatchProxy.proxy(new Object[]{event}, this, changeQuickRedirect, false, 5801, new Class[]{SensorEvent.class}, Void.TYPE).isSupported) {
            return;
        }
        //线上版本或不在前台时屏蔽
        if (LibConfig.getEnvType() == 1 || !isForeground(context)) {
            return;
        }
        Sensor sensor = event.sensor;
        float[] values = event.values;
        if (sensor.getType() != Sensor.TYPE_ACCELEROMETER) return;
        // The test uses a single axis rather than the vector magnitude. Every event over the
        // threshold starts the activity again, so one shake can start it several times.
        if ((Math.abs(values[0]) > SHAKE_THOLD || Math.abs(values[1]) > SHAKE_THOLD
                || Math.abs(values[2]) > SHAKE_THOLD)) {
            Intent intent = new Intent(context, ProjectModeActivity.class);
            // This flag is needed because the stored context may not be an Activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    private boolean isForeground(Context c) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{c}, this, changeQuickRedirect, false, 5802, new Class[]{Context.class}, Boolean.TYPE);
        if (proxyResult.isSupported) {
            return (Boolean) proxyResult.result;
        }
        boolean res = false;
        // Below Lollipop this can be null, and on newer versions the package may come back as "".
        // In either case the result stays false and shakes are ignored.
        ComponentName componentName = TopActivityHelper.getTopAppComponent(c);
        if (componentName != null) {
            String topPackageName = componentName.getPackageName();
            res = (c.getPackageName().equals(topPackageName));
        }

        return res;
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

}
