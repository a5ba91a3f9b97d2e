package com.cydetec.sdk.chatui.dependency.impl;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cydetec.sdk.chatui.R;
import com.cydetec.sdk.chatui.dependency.IChatUiPageConfigDependency;

/** The chat UI's own page look: its main colour, a plain empty view, and every switch at its default. */
public class DefaultChatUiPageConfigDependency implements IChatUiPageConfigDependency {

    @Override
    public int getMainColor() {
        // This is a colour resource id, not a colour value; resolve it through a Context before
        // drawing.
        return R.color.chatui_main_color;
    }

    @Override
    public View getNoDataView(Context context, ViewGroup container, boolean attachToRoot, int source) {
        // When attachToRoot is true, inflate returns the container rather than the new view.
        return LayoutInflater.from(context).inflate(R.layout.chatui_default_no_data_view, container, attachToRoot);
    }

    @Override
    public boolean getPageSwitchConfig(String configName, boolean defaultConfigValue) {
        // configName is ignored; every switch is whatever default the caller passes.
        return defaultConfigValue;
    }
}
