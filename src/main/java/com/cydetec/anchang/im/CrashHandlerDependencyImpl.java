/*
 * Logging setup for the common log module: the debug flag comes from UriConfig, and file logging
 * is set to Log.VERBOSE, the lowest Android priority.
 */
package com.cydetec.anchang.im;

import android.util.Log;

import com.torneza.newlink.libcore.config.UriConfig;
import com.cydetec.common.log.dependency.LogDependency;

public class CrashHandlerDependencyImpl implements LogDependency {
    @Override
    public boolean isDebug() {
        return UriConfig.isDebug();
    }

    @Override
    public int getFileLogLevel() {
        return Log.VERBOSE;
    }
}
