/*
 * Extends the common SDK's default dependency and changes only the debug flag, which follows the
 * app's DebugEnv.
 */
package com.cydetec.anchang.IMnew;

import com.cydetec.anchang.util.DebugEnv;
import com.cydetec.common.utils.init.CommonSdkDependencyDefaultImpl;

public class CommonSdkDependencyImpl extends CommonSdkDependencyDefaultImpl {
    @Override
    public boolean isDebug() {
        return DebugEnv.isDebug();
    }

}
