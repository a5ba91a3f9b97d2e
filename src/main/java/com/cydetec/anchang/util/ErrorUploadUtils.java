/*
 * Uploads a non-fatal error message through NonFatalErrorClient: each overload builds an
 * ErrorBuilder with the fixed first argument 19, then builds and uploads it. The one-argument form
 * passes an empty string where the other passes extraInfo.
 */
package com.cydetec.anchang.util;

import com.ke.non_fatal_error.NonFatalErrorClient;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class ErrorUploadUtils {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static void upload(String errorMsg) {
        if (PatchProxy.proxy(new Object[]{errorMsg}, null, changeQuickRedirect, true, 5669, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        new NonFatalErrorClient.ErrorBuilder(19, "", errorMsg)
                .build()
                .upload();
    }

    public static void upload(String errorMsg, String extraInfo) {
        if (PatchProxy.proxy(new Object[]{errorMsg, extraInfo}, null, changeQuickRedirect, true, 5670, new Class[]{String.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        // extraInfo goes in the second argument and the message in the third, the same slots the
        // one-argument form fills with "" and errorMsg.
        new NonFatalErrorClient.ErrorBuilder(19, extraInfo, errorMsg)
                .build()
                .upload();
    }


}
