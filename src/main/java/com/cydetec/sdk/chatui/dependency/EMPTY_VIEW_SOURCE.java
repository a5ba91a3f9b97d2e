/*
 * Source-only annotation holding the two int values, 1 and 2, that EMPTY_VIEW_SOURCE takes.
 */
package com.cydetec.sdk.chatui.dependency;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * SOURCE retention keeps this annotation out of compiled classes.
 */
@Retention(RetentionPolicy.SOURCE)
public @interface EMPTY_VIEW_SOURCE {
    int CONV_LIST = 1;
    int RECENT_CONTACTS = 2;
}
