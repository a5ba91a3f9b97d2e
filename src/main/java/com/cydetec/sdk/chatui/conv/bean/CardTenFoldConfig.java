package com.cydetec.sdk.chatui.conv.bean;

/** Whether a type-ten card is folded, and when (server time, ms; -1 never) it folds by itself. */
public class CardTenFoldConfig {
    public boolean is_folded;
    /**
     * Starts at -1, so a config without an expiry never folds by itself.
     */
    public long fold_expiresTime = -1;
}
