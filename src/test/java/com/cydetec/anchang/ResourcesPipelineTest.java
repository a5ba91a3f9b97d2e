/*
 * Checks under Robolectric, on a plain Application, that the app's R.string.app_name has one fixed
 * id. It also checks that the id of the same name in shell.com.non_fatal_error.R loads the
 * manifest's application label.
 */
package com.cydetec.anchang;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The first commit's fixed resource ids resolve, through aapt's table, to the resources that src/main/res holds. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ResourcesPipelineTest {
    @Test
    public void pinnedIdOfFirstCommitResolvesToTheAppLabel() {
        Context context = RuntimeEnvironment.getApplication();
        int pinned = shell.com.non_fatal_error.R.string.app_name;
        assertEquals(0x7f0e0028, R.string.app_name);
        // The label is read from the manifest through the package manager, so both lookups must
        // reach the same string.
        assertEquals(context.getApplicationInfo().loadLabel(context.getPackageManager()).toString(),
                context.getString(pinned));
    }
}
