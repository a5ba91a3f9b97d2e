package com.cydetec.common.ui.gallery.fragment;

/** A fragment that handles back itself; true means it did not consume the press. */
public interface OnBackPressListener {
    /**
     * The host runs its own back handling only when this returns true.
     */
    boolean onBackPress();
}
