package com.cydetec.sdk.analytics.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * The page id (ui code) of an activity or fragment class.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface PageId {
    /**
     * Runtime retention lets the SDK read this from the page class by reflection.
     */
    String value();
}
