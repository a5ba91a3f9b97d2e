package com.cyrivia.support.pikachu.common.dialog.base;

import android.app.Dialog;
import android.view.View;
import android.view.Window;

import com.cyrivia.support.pikachu.common.dialog.StubDialogFragment;

/**
 * Supplies a StubDialogFragment's theme (-1 for the default), layout, views and window style, and
 * hears when it is canceled or dismissed.
 */
public interface IDialogProvider {
    int requestThemeResId();

    int requestLayoutId();

    void initView(StubDialogFragment dialog, View view);

    void setWindowStyle(Dialog dialog, Window window);

    void onCancel(StubDialogFragment dialog);

    void onDismiss(StubDialogFragment dialog);
}
