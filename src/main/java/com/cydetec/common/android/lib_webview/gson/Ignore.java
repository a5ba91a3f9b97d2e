package com.cydetec.common.android.lib_webview.gson;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/** Marks a field that IgnoreStrategy leaves out of Gson parsing while ignoreParse() is true. */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface Ignore {
    /**
     * Set false to keep the annotated field parsed without removing the annotation.
     */
    boolean ignoreParse() default true;
}
