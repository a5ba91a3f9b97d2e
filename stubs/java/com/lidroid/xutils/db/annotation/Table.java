/*
 * Stand-in for xUtils 2's @Table (com.lidroid.xutils), which no registry serves. Written from the callers and read
 * by DbUtils: the table a class is stored in (by default its class name with '_' for '.').
 */
package com.lidroid.xutils.db.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.TYPE)
@Retention(RetentionPolicy.RUNTIME)
public @interface Table {
    String name() default "";
}
