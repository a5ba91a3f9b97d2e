package com.cydetec.sdk.analytics.internal.appstate.lifecycle;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * The lifecycle state of a tracked activity; the constants' names are used as their descriptions.
 */
@Retention(RetentionPolicy.SOURCE)
public @interface ActivityState {
    /**
     * Values run 1 to 7 in lifecycle order; SOURCE retention keeps none of this after compilation.
     */
    int NONE = 1;
    int CREATED = 2;
    int STARTED = 3;
    int RESUMED = 4;
    int PAUSED = 5;
    int STOPPED = 6;
    int DESTROYED = 7;
}
