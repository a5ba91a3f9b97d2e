/*
 * Source-only annotation grouping the integer constants that identify each conversation-list row
 * kind.
 */
package com.cydetec.sdk.chatui.conv.convlist.listitem;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface ConvListViewType {
    int CONV_ITEM = 0;
    int EMPTY_VIEW = 1;
    int LAODING_VIEW = 2;
    int SEARCH_VIEW = 3;
}
