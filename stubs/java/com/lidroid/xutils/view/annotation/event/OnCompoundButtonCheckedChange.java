/*
 * Stand-in for xUtils 2's @OnCompoundButtonCheckedChange (com.lidroid.xutils), which no registry serves. Written
 * from the callers: the method is called with (CompoundButton, boolean) when a button with one of these ids
 * changes its checked state.
 */
package com.lidroid.xutils.view.annotation.event;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.METHOD)
@Retention(RetentionPolicy.RUNTIME)
public @interface OnCompoundButtonCheckedChange {
    int[] value();
}
