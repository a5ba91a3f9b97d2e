/*
 * Shows a PermissionNotGrantedFragment dialog from any Context by routing it through this
 * activity. navigateToTransparentActivity puts the permission names in the "permission" extra and
 * starts the activity. onCreate reads them back and shows the fragment, and onDismiss, reached
 * through PermissionDialogListener, finishes the activity.
 */
package com.cydetec.common.ui.gallery.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class TransparentActivity extends Activity implements PermissionDialogListener {
    /**
     * When set, PatchProxy may route each method here to a replacement; a call reported as
     * supported returns before the original body runs.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    public static void navigateToTransparentActivity(Context context, String[] permissions) {
        if (PatchProxy.proxy(new Object[]{context, permissions}, null, changeQuickRedirect, true, 6874, new Class[]{Context.class, String[].class}, Void.TYPE).isSupported) {
            return;
        }
        Intent intent = new Intent(context, TransparentActivity.class);
        intent.putExtra("permission", permissions);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 6875, new Class[]{Bundle.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onCreate(savedInstanceState);
        // Reads the same "permission" key written in navigateToTransparentActivity; if the extra
        // is absent this yields null.
        String[] permissions = getIntent().getStringArrayExtra("permission");
        PermissionNotGrantedFragment.newInstance(permissions).show(getFragmentManager(), PermissionNotGrantedFragment.TAG);
    }

    @Override
    public void onDismiss() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 6876, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        finish();
    }
}
