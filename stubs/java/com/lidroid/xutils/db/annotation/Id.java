/*
 * Stand-in for xUtils 2's @Id (com.lidroid.xutils), which no registry serves. Written from the callers and read
 * by DbUtils: the key column of a stored class (the first field so marked; other fields so marked are
 * plain columns).
 */
package com.lidroid.xutils.db.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
public @interface Id {
    String column() default "";
}
