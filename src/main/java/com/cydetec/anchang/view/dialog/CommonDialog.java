/*
 * Builds a two-button alert dialog whose title, message and buttons are set through chained
 * setters before it is shown, then read once in onCreate to fill the dialog_common layout. Button
 * texts and listeners live together in an AlertDialogInfo, which decides whether each button
 * appears and whether a click goes to the caller or simply closes the dialog.
 */
package com.cydetec.anchang.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.torneza.newlink.libcore.model.response.AlertDialogInfo;
import com.cydetec.anchang.R;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * <p><strong>描述:</strong>普通对话框</p>
 */
public class CommonDialog extends Dialog {
    public static ChangeQuickRedirect changeQuickRedirect;
    private String mTitle;
    private String mContent;
    /**
     * Created with the dialog so the button setters can write into it before onCreate runs; a
     * button whose text is still null there is hidden.
     */
    private AlertDialogInfo mAlertDialogInfo = new AlertDialogInfo();

    public CommonDialog(Context context) {
        super(context);
    }

    public void onCreate(Bundle savedInstanceState) {
        // When PatchProxy reports the call as handled through isSupported, the method returns at
        // once and none of the setup below runs; the click handlers use the same guard with their
        // own ids.
        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 6045, new Class[]{Bundle.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onCreate(savedInstanceState);
        setContentView(com.cydetec.anchang.R.layout.dialog_common);
        TextView mTitleTxt = (TextView) this.findViewById(com.cydetec.anchang.R.id.tv_sub_title);
        TextView mContentTxt = (TextView) this.findViewById(com.cydetec.common.qrcode.R.id.tv_content);
        // A null or empty title leaves the title view in whatever visibility the layout gives it;
        // only non-empty text makes it visible.
        if (!TextUtils.isEmpty(this.mTitle)) {
            mTitleTxt.setVisibility(View.VISIBLE);
            mTitleTxt.setText(this.mTitle);
        }

        if (!TextUtils.isEmpty(this.mContent)) {
            mContentTxt.setText(this.mContent);
        }

        this.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        TextView mCancel = (TextView) this.findViewById(com.cydetec.anchang.R.id.btn_cancel);
        TextView mSure = (TextView) this.findViewById(com.cydetec.anchang.R.id.btn_sure);
        // Only null hides a button: an empty but non-null text still shows it, just without a
        // label.
        if (this.mAlertDialogInfo.negativeButtonText == null) {
            mCancel.setVisibility(View.GONE);
        } else {
            mCancel.setVisibility(View.VISIBLE);
            mCancel.setText(this.mAlertDialogInfo.negativeButtonText);
        }

        if (this.mAlertDialogInfo.positiveButtonText == null) {
            mSure.setVisibility(View.GONE);
        } else {
            mSure.setVisibility(View.VISIBLE);
            mSure.setText(this.mAlertDialogInfo.positiveButtonText);
        }

        mCancel.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            public void onClick(View v) {
                // If the analytics bridge returns 1 the click stops here, and neither the listener
                // nor dismiss runs.
                if (1 == AnalyticsEventsBridge.onViewClick(v, this))
                    return;

                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 6046, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                // A supplied listener gets this dialog and which = 0 and must dismiss it itself if
                // it should close; only without a listener does the dialog close on its own.
                if (CommonDialog.this.mAlertDialogInfo.negativeButtonListener != null) {
                    CommonDialog.this.mAlertDialogInfo.negativeButtonListener.onClick(CommonDialog.this, 0);
                } else {
                    CommonDialog.this.dismiss();
                }


            }
        });
        mSure.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            public void onClick(View v) {
                if (1 == AnalyticsEventsBridge.onViewClick(v, this))
                    return;

                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 6047, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                // The positive button passes which = 1; as with cancel, a listener replaces the
                // automatic dismiss.
                if (CommonDialog.this.mAlertDialogInfo.positiveButtonListener != null) {
                    CommonDialog.this.mAlertDialogInfo.positiveButtonListener.onClick(CommonDialog.this, 1);
                } else {
                    CommonDialog.this.dismiss();
                }

            }
        });
    }

    /**
     * Overloads rather than overrides Dialog.setTitle, so only String arguments land here; the
     * value is read in onCreate, so it has to be set before the dialog is first created, and it
     * returns this for chaining.
     */
    public CommonDialog setTitle(String title) {
        this.mTitle = title;
        return this;
    }

    public CommonDialog setMessage(String msg) {
        this.mContent = msg;
        return this;
    }

    public CommonDialog setNegativeButton(CharSequence text, DialogInterface.OnClickListener listener) {
        this.mAlertDialogInfo.negativeButtonText = text;
        this.mAlertDialogInfo.negativeButtonListener = listener;
        return this;
    }

    public CommonDialog setPositiveButton(CharSequence text, DialogInterface.OnClickListener listener) {
        this.mAlertDialogInfo.positiveButtonText = text;
        this.mAlertDialogInfo.positiveButtonListener = listener;
        return this;
    }
}
