/*
 * Stand-in for xUtils 2's @NoAutoIncrement (com.lidroid.xutils), which no registry serves: on the key field, the
 * key is never assigned by the database but always taken from the object.
 */
package com.lidroid.xutils.db.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
public @interface NoAutoIncrement {
}
