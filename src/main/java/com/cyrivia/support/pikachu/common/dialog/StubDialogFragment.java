package com.cyrivia.support.pikachu.common.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.cyrivia.support.PiKaChu;
import com.cyrivia.support.pikachu.common.dialog.base.IDialogProvider;
import com.cyrivia.support.pikachu.common.utils.ActivityUtils;

/**
 * Hands theme, layout, view setup, window styling and cancel/dismiss reactions to an
 * IDialogProvider given through setProvider, and uses the DialogFragment default for a step when
 * no provider is set. show and dismiss run their work through ActivityUtils.runOnUiThread and act
 * only while the activity is alive. show first removes any fragment already under the same tag and
 * commits both steps synchronously. Failures in either call are rethrown in debug builds and
 * otherwise dropped.
 */
public final class StubDialogFragment extends DialogFragment {

    /**
     * Set this before showing so that getTheme, onCreateView and onStart can see it; when it is
     * null, each hook falls back to the default.
     */
    protected IDialogProvider mDialogProvider;

    public StubDialogFragment setProvider(IDialogProvider dialogProvider) {
        mDialogProvider = dialogProvider;
        return this;
    }

    @Override
    public int getTheme() {
        if (mDialogProvider != null) {
            int resId = mDialogProvider.requestThemeResId();
            // A value of -1 means the provider has no theme of its own, so the default theme is
            // used.
            if (resId != -1) {
                return resId;
            }
        }
        return super.getTheme();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (mDialogProvider != null) {
            // attachToRoot is false because the DialogFragment adds the returned view itself.
            return inflater.inflate(mDialogProvider.requestLayoutId(), container, false);
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        if (mDialogProvider != null) {
            mDialogProvider.initView(this, view);
        } else {
            super.onViewCreated(view, savedInstanceState);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog == null) return;
        // Touches outside the dialog never cancel it, with or without a provider.
        dialog.setCanceledOnTouchOutside(false);
        Window window = dialog.getWindow();
        if (window == null) return;
        if (mDialogProvider != null) {
            // This runs in onStart, once the dialog window exists, so the provider's size and dim
            // settings apply to a live window.
            mDialogProvider.setWindowStyle(dialog, window);
        }
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // The base cancel handling completes before the provider is told.
        super.onCancel(dialog);
        if (mDialogProvider != null) {
            mDialogProvider.onCancel(this);
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if(mDialogProvider != null) {
            mDialogProvider.onDismiss(this);
        }
    }

    public void show(final FragmentActivity activity) {
        // The simple class name is the default tag, so each dialog shown this way replaces the one
        // shown before it.
        show(activity, getClass().getSimpleName());
    }

    public void show(final FragmentActivity activity, final String tag) {

        ActivityUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {

                // An activity that is not alive gets no dialog and no error.
                if (ActivityUtils.isActivityAlive(activity)) {
                    FragmentManager fragmentManager = activity.getSupportFragmentManager();
                    Fragment fragment = fragmentManager.findFragmentByTag(tag);
                    FragmentTransaction transaction;
                    try {
                        // The removal and showNow commit synchronously. A failure, such as showing
                        // after state was saved, is rethrown only in debug builds and ignored
                        // otherwise.
                        if (fragment != null) {
                            transaction = fragmentManager.beginTransaction();
                            transaction.remove(fragment);
                            transaction.commitNow();
                        }
                        StubDialogFragment.super.showNow(fragmentManager, tag);
                    } catch (Exception e) {
                        if (PiKaChu.isDebug()) {
                            throw e;
                        }
                    }
                }
            }
        });
    }

    @Override
    public void dismiss() {

        ActivityUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Dismisses only while the fragment's activity is alive; allowing state loss lets
                // this work even after the activity state was saved.
                if (ActivityUtils.isActivityAlive(getActivity())) {
                    try {
                        StubDialogFragment.super.dismissAllowingStateLoss();
                    } catch (Exception e) {
                        if (PiKaChu.isDebug()) {
                            throw e;
                        }
                    }
                }
            }
        });
    }
}
