/*
 * Debug flag for the common SDK, answered by DebugEnv instead of the default implementation.
 */
package com.cydetec.anchang.im;

import com.cydetec.anchang.util.DebugEnv;
import com.cydetec.common.utils.init.CommonSdkDependencyDefaultImpl;

public class CommonSdkDependencyImpl extends CommonSdkDependencyDefaultImpl {
    @Override
    public boolean isDebug() {
        return DebugEnv.isDebug();
    }
}
