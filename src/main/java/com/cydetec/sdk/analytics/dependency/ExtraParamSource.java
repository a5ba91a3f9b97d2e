/*
 * Source-only int constants naming three interaction kinds: click, page view and scroll.
 */
package com.cydetec.sdk.analytics.dependency;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface ExtraParamSource {
    int CLICK = 1;
    int PAGE_VIEW = 2;
    int SCROLL = 3;
}
