/*
 * Describes a loading dialog for the base dialog: it supplies the theme and progress-bar layout,
 * shows an optional message, and sizes the window to its content without dimming what is behind
 * it. show(String) stores the message before showing, so initView, which runs once the view is
 * created, can read it.
 */
package com.cyrivia.support.pikachu.common.dialog;

import android.app.Dialog;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.cyrivia.support.pikachu.common.R;
import com.cyrivia.support.pikachu.common.dialog.base.BaseDialog;

public class CommonLoadingDialog extends BaseDialog {

    private String msg;

    public CommonLoadingDialog(FragmentActivity activity) {
        super(activity);
    }

    @Override
    public int requestThemeResId() {
        return R.style.pkc_base_dialog_base;
    }

    @Override
    public int requestLayoutId() {
        return R.layout.pkc_base_lib_progress_bar;
    }

    @Override
    public void initView(StubDialogFragment dialog, View view) {

        // With no message, tv_content keeps the visibility set in its layout; only a non-empty
        // message makes it visible.
        if (TextUtils.isEmpty(msg)) {
            return;
        }

        TextView content = view.findViewById(R.id.tv_content);

        content.setVisibility(View.VISIBLE);
        content.setText(msg);
    }

    @Override
    public void setWindowStyle(Dialog dialog, Window window) {
        window.setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setDimAmount(0f);
    }

    public void show(String msg) {
        this.msg = msg;
        show();
    }
}
