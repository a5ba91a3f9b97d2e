package com.cydetec.sdk.analytics.internal.visualmapping;

import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.CompoundButton;

import com.cydetec.sdk.analytics.internal.event.CompoundButtonCheckChangeEvent;
import com.cydetec.sdk.analytics.internal.event.ListViewOnItemClickEvent;
import com.cydetec.sdk.analytics.internal.event.ViewClickEvent;

/**
 * A visual event-mapping tool that may take over view events; it answers 1 when it consumed one.
 */
public interface VisualMappingApi {
    /**
     * Each handle method answers 1 when the tool consumed the event.
     */
    boolean isEnabled();

    int handleClickEvent(View view, ViewClickEvent event);

    int handleListItemClickEvent(AdapterView<? extends Adapter> adapterView, View view, ListViewOnItemClickEvent event);

    int handleCompoundButtonCheckChangeEvent(CompoundButton compoundButton, CompoundButtonCheckChangeEvent event);
}
