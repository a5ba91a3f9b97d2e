/*
 * Holds the settings for one dialog and has no logic: message and subtitle, two button labels with
 * their click listeners, an icon resource, a list given as items or as an adapter with its
 * listener, and a custom view or layout resource.
 */
package com.torneza.newlink.libcore.model.response;

import android.content.DialogInterface;
import android.view.View;
import android.widget.ListAdapter;

import java.io.Serializable;

/**
 * 自定义对话框
 *
 */

public class AlertDialogInfo implements Serializable {

    private static final long serialVersionUID = 9159789582050439496L;

    public CharSequence message;
    public CharSequence subTitle;
    public CharSequence positiveButtonText;
    public CharSequence negativeButtonText;
    public DialogInterface.OnClickListener positiveButtonListener;
    public DialogInterface.OnClickListener negativeButtonListener;
    /**
     * An unset int field stays 0.
     */
    public int iconResId;
    public CharSequence[] items;
    public ListAdapter adapter;
    public DialogInterface.OnClickListener listener;
    public View view;
    public int layoutResId;
}
