/*
 * Shows a dialog saying the storage and camera permissions are off. It has a cancel button and a
 * button that opens the system's details page for this app. When the dialog goes away, for
 * whatever reason, a host activity that implements PermissionDialogListener gets onDismiss.
 */
package com.cydetec.common.ui.gallery.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;

/**
 * Tells the user that permissions the gallery needs were refused and offers the app's settings
 * page; its host is told when it is dismissed.
 */
public class PermissionNotGrantedFragment extends DialogFragment {
    public static final String TAG = "PermissionNotGrantedFragment";
    private static final String KEY = "permissions";

    /**
     * Arguments travel in the Bundle so they survive re-creation: the framework rebuilds fragments
     * through the no-argument constructor and restores the arguments.
     */
    public static PermissionNotGrantedFragment newInstance(String[] permissions) {
        PermissionNotGrantedFragment fragment = new PermissionNotGrantedFragment();
        Bundle args = new Bundle();
        args.putStringArray(KEY, permissions);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(getActivity())
                .setTitle("权限未开启")
                .setMessage("请在设置中开启存储和相机权限后重试")
                .setNegativeButton("取消", null)
                .setPositiveButton("去设置", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The package URI names this app, so the settings screen opens on this
                        // app's own details page.
                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                Uri.fromParts("package", getActivity().getPackageName(), null));
                        startActivity(intent);
                    }
                })
                .create();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // Only the host activity is checked. After detachment getActivity is null, the instanceof
        // test fails, and no one is told.
        if (getActivity() instanceof PermissionDialogListener) {
            ((PermissionDialogListener) getActivity()).onDismiss();
        }
    }
}
