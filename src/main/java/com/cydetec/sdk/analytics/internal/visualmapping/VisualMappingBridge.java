/*
 * Process-wide singleton that forwards visual-mapping calls to whichever VisualMappingApi
 * implementation was installed through setVisualMappingApi. Until one is set, or after it is
 * cleared with null, every call gets a no-op answer: isEnabled reports false and each handler
 * returns 0, so callers need no null checks of their own.
 */
package com.cydetec.sdk.analytics.internal.visualmapping;

import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.CompoundButton;

import com.cydetec.sdk.analytics.internal.event.CompoundButtonCheckChangeEvent;
import com.cydetec.sdk.analytics.internal.event.ListViewOnItemClickEvent;
import com.cydetec.sdk.analytics.internal.event.ViewClickEvent;

public class VisualMappingBridge implements VisualMappingApi {
    /**
     * Null until an implementation is installed; each method below checks it before delegating.
     */
    private VisualMappingApi mMappingApi;

    public static VisualMappingBridge getInstance() {
        return InstanceHolder.sInstance;
    }

    /**
     * Holder idiom: the instance is created on the first getInstance call, and JVM class
     * initialisation guarantees that creation happens once even with concurrent callers.
     */
    private static class InstanceHolder {
        static final VisualMappingBridge sInstance = new VisualMappingBridge();
    }

    private VisualMappingBridge() {

    }

    public void setVisualMappingApi(VisualMappingApi mappingApi) {
        mMappingApi = mappingApi;
    }

    public VisualMappingApi getVisualMappingApi() {
        return mMappingApi;
    }

    @Override
    public boolean isEnabled() {
        return mMappingApi != null && mMappingApi.isEnabled();
    }

    @Override
    public int handleClickEvent(View view, ViewClickEvent event) {
        if (mMappingApi == null) {
            return 0;
        }
        return mMappingApi.handleClickEvent(view, event);
    }

    @Override
    public int handleListItemClickEvent(AdapterView<? extends Adapter> adapterView, View view, ListViewOnItemClickEvent event) {
        if (mMappingApi == null) {
            return 0;
        }
        return mMappingApi.handleListItemClickEvent(adapterView, view, event);
    }

    @Override
    public int handleCompoundButtonCheckChangeEvent(CompoundButton compoundButton, CompoundButtonCheckChangeEvent event) {
        if (mMappingApi == null) {
            return 0;
        }
        return mMappingApi.handleCompoundButtonCheckChangeEvent(compoundButton, event);
    }
}
