/*
 * Envelope for server responses: an error code errno, which may also arrive under the JSON key
 * "errorno", an error message and a payload of type T. Success means errno is 0, and hasData()
 * also needs non-null data. getError and getErrorMsg choose a message to show, falling back to a
 * throwable's message or a caller-supplied default.
 */
package com.torneza.newlink.httpservice.model;

import android.text.TextUtils;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.io.Serializable;

public class Result<T> implements Serializable {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * When reading, either key fills this field; when writing, Gson uses "errno". A response
     * without either key leaves it at 0, which counts as success.
     */
    @Expose
    @SerializedName(alternate = {"errorno"}, value = "errno")
    public int errno;
    @Expose
    public String error;
    @Expose
    public T data;

    public boolean isSuccess() {
        return this.errno == 0;
    }

    public boolean hasData() {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 268, new Class[0], Boolean.TYPE);
        return patchProxyResult.isSupported ? ((Boolean) patchProxyResult.result).booleanValue() : isSuccess() && this.data != null;
    }

    /**
     * The server message is used only on failure. Example: errno 5 with error "" and a throwable
     * saying "timeout" gives "timeout". With errno 0 the result is the throwable's message, or
     * null if there is no throwable.
     */
    public String getError(Throwable throwable) {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{throwable}, this, changeQuickRedirect, false, 269, new Class[]{Throwable.class}, String.class);
        if (patchProxyResult.isSupported) {
            return (String) patchProxyResult.result;
        }
        String errorMsg = null;
        if (this.errno != 0) {
            errorMsg = this.error;
        }
        if (TextUtils.isEmpty(errorMsg) && throwable != null) {
            errorMsg = throwable.getMessage();
        }
        return errorMsg;
    }

    /**
     * Returns str when result is null, has data, or has an empty error. Example: errno 0, data
     * null, error "busy" gives "busy", not str.
     */
    public static String getErrorMsg(Result result, String str) {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{result, str}, null, changeQuickRedirect, true, 270, new Class[]{Result.class, String.class}, String.class);
        if (patchProxyResult.isSupported) {
            return (String) patchProxyResult.result;
        }
        if (result == null || result.hasData() || TextUtils.isEmpty(result.error)) {
            return str;
        }
        return result.error;
    }

}
