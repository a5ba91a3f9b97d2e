package com.torneza.newlink.libcore.adapter;

import android.content.Context;

/**
 * The dialog list adapter of com.cydetec.common.ui under the name MyAlertDialog uses.
 */
public class AlertListAdapter extends com.cydetec.common.ui.adapter.AlertListAdapter {

    /**
     * Adds nothing; it only passes the context to the parent adapter.
     */
    public AlertListAdapter(Context context) {
        super(context);
    }
}
