/*
 * String names of the push channels, plus a wildcard; the annotation is source-only and its
 * members are implicitly public static final.
 */
package com.cydetec.sdk.push.param;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface PushMethodType {
    String MI_PUSH = "mipush";
    String GE_TUI = "getui";
    String HUAWEI_PUSH = "huawei";
    String OPPO_PUSH = "oppo";
    String VIVO_PUSH = "vivo";
    String ALL = "*";
}
