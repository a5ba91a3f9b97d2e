package com.cydetec.sdk.chatui.dependency;

import android.content.Context;
import android.support.annotation.ColorRes;
import android.view.View;
import android.view.ViewGroup;

/** The app's look and switches for the chat UI's pages. */
public interface IChatUiPageConfigDependency {

    /** The main colour (a colour resource) of links and buttons. */
    @ColorRes
    int getMainColor();

    /** The view a list shows when it is empty; source is one of {@link EMPTY_VIEW_SOURCE}. */
    View getNoDataView(Context context, ViewGroup container, boolean attachToRoot, @EMPTY_VIEW_SOURCE int source);

    /** A page switch by name (e.g. "chatui.group.capable_of_modify_group.boolean"). */
    boolean getPageSwitchConfig(String configName, boolean defaultConfigValue);
}
