package com.cydetec.common.ui.gallery.ui;

/** Told when the permission dialog goes away. */
public interface PermissionDialogListener {
    /**
     * Implemented by the activity hosting PermissionNotGrantedFragment, and called on every
     * dismissal.
     */
    void onDismiss();
}
