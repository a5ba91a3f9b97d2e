/*
 * Loading dialog built on SafeDialog that shows a content-sized window with no dimming and a text
 * line. onCreate inflates the layout and looks up the text view; when that view exists, the show
 * overloads make it visible and set its text before showing the dialog. Pressing back runs the
 * default dialog handling and then finishes the activity that was passed in. Each method first
 * lets PatchProxy answer through changeQuickRedirect.
 */
package com.cyrivia.support.pikachu.common.widget.loadingwidget;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.cyrivia.support.pikachu.common.R;
import com.cyrivia.support.pikachu.common.widget.loadingwidget.base.SafeDialog;

public class FlowerProgressBar extends SafeDialog {
    public static ChangeQuickRedirect changeQuickRedirect;
    private TextView mTvContent;
    private Activity mActivity;

    public FlowerProgressBar(Context context) {
        super(context, R.style.pkc_base_dialog_base);
        // The cast throws ClassCastException unless the context is itself an Activity; an
        // application context fails here.
        mActivity = (Activity) context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 16035,
                new Class[]{Bundle.class}, void.class).isSupported) {
            return;
        }
        super.onCreate(savedInstanceState);

        Window window = getWindow();
        if (window != null) {
            // Sizes the window to fit its content.
            window.setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
            //去除对话框外部的灰色阴影
            window.setDimAmount(0f);
        }

        setContentView(R.layout.pkc_base_lib_progress_bar);

        // Touches outside the window do not close the dialog; the back key is handled in
        // onBackPressed.
        setCanceledOnTouchOutside(false);

        // Stays null until onCreate runs, which is why both show overloads check it.
        mTvContent = (TextView) findViewById(R.id.tv_content);
    }

    public void show(int resContentId) {
        if (PatchProxy.proxy(new Object[]{new Integer(resContentId)}, this, changeQuickRedirect, false, 16036,
                new Class[]{int.class}, void.class).isSupported) {
            return;
        }
        if (mTvContent != null) {
            mTvContent.setVisibility(View.VISIBLE);
            mTvContent.setText(resContentId);
        }

        super.show();
    }

    public void show(String content) {
        if (PatchProxy.proxy(new Object[]{content}, this, changeQuickRedirect, false, 16037, new Class[]{String.class},
                void.class).isSupported) {
            return;
        }
        if (mTvContent != null) {
            mTvContent.setVisibility(View.VISIBLE);
            mTvContent.setText(content);
        }

        super.show();
    }

    @Override
    public void onBackPressed() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 16038, new Class[0], void.class).isSupported) {
            return;
        }
        super.onBackPressed();
        // Runs after the default handling, so backing out of the loading dialog also closes the
        // host activity.
        mActivity.finish();
    }
}
