/*
 * Stand-in for xUtils 2's @Column (com.lidroid.xutils), which no registry serves. Written from the callers and read
 * by DbUtils: the column a field is stored in (by default the field's name).
 */
package com.lidroid.xutils.db.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
public @interface Column {
    String column() default "";
}
