/*
 * A base class for HTTP callbacks filters error responses before subclasses see them.
 * onResponseError first passes the Result to check, and the abstract onError runs only when check
 * returns false. Each constructor hands its host to AbsHttpCallback: a Fragment, a
 * FragmentActivity, or nothing.
 */
package com.torneza.newlink.libbase.net.callback;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.torneza.newlink.httpservice.callback.call.AbsHttpCallback;
import com.torneza.newlink.httpservice.model.Result;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.cyrivia.support.pikachu.common.utils.PkcToastUtils;

public abstract class AbsNetWorkCallback<T> extends AbsHttpCallback<T> {
    public static ChangeQuickRedirect changeQuickRedirect;

    public AbsNetWorkCallback() {
        super();
    }

    public AbsNetWorkCallback(Fragment fragment) {
        super(fragment);
    }

    public AbsNetWorkCallback(FragmentActivity activity) {
        super(activity);
    }


    @Override
    public void onResponseError(Result result, String errorMsg, Throwable error) {
        if (PatchProxy.proxy(new Object[]{result, errorMsg, error}, this, changeQuickRedirect, false, 362, new Class[]{Result.class, String.class, Throwable.class}, Void.TYPE).isSupported) {
            return;
        }
        // A handled result stops here, so onError is not called and the user does not get a second
        // message.
        if (check(result)) {
            return;
        }
        onError(errorMsg, error);
    }

    /**
     * Returns true only when the result was handled here, and a null result counts as not handled.
     * Subclasses can override this to handle more codes and call super to keep this check.
     */
    public boolean check(Result result) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{result}, this, changeQuickRedirect, false, 363, new Class[]{Result.class}, Boolean.TYPE);
        if (proxyResult.isSupported) {
            return ((Boolean) proxyResult.result).booleanValue();
        }
        if (result == null) {
            return false;
        }
        // Error codes in this range mean the account was logged in on another device
        if (result.errno >= 100000 && result.errno < 100010) {
            PkcToastUtils.toast("该账号已在其它设备登录。");
            return true;
        }
        return false;
    }

    public abstract void onError(String errorMsg, Throwable error);
}
