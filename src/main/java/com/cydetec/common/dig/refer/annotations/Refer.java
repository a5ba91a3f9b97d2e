package com.cydetec.common.dig.refer.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * On an Activity: ignore keeps the page out of page-view tracking; insureUICodeChangeless keeps
 * its UI code fixed to the declared page id.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface Refer {
    /**
     * Kept at runtime, so it can be read from the activity's class while the app runs; both flags
     * default to false.
     */
    boolean ignore() default false;

    boolean insureUICodeChangeless() default false;
}
