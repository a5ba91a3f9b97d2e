package com.cydetec.sdk.im.itf;

import com.cydetec.sdk.im.bean.*;
import com.cydetec.sdk.im.db.table.Msg;
import java.util.List;

/**
 * Hears that the IM login became invalid (kicked off by another device or token expired).
 */
public interface LoginSignatureListener {
    void loginInvalid(LoginInvalidInfo loginInvalidInfo);
}
