/*
 * A headless fragment launches activities for a result and passes each result to the one Callback
 * registered on it. It keeps its instance across configuration changes, so the callback set by
 * ActivityRequest survives when the activity is recreated.
 */
package com.torneza.newlink.libbase.delegate;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class DelegateFragment extends Fragment {
    public static ChangeQuickRedirect changeQuickRedirect;
    private Callback callback;

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 360, new Class[]{Bundle.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onCreate(savedInstanceState);
        // Retaining the instance keeps this object, and with it the callback field, across
        // configuration changes, so a result that arrives after a rotation still reaches a
        // callback.
        setRetainInstance(true);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (PatchProxy.proxy(new Object[]{new Integer(requestCode), new Integer(resultCode), data}, this, changeQuickRedirect, false, 361, new Class[]{Integer.TYPE, Integer.TYPE, Intent.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onActivityResult(requestCode, resultCode, data);
        // The result is dropped when no callback is set, when the fragment is detached and
        // getActivity is null, or when the host activity is finishing.
        if (callback != null && getActivity() != null && !getActivity().isFinishing()) {
            callback.onActivityResult(requestCode, resultCode, data);
        }
    }
}
