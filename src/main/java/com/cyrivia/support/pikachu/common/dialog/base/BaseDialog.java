/*
 * Base for dialog builders that wrap a StubDialogFragment: the constructor creates the fragment
 * and registers the builder itself as the fragment's provider, and show and dismiss forward to
 * that fragment using the stored activity. setProvider, show and dismiss first let PatchProxy
 * answer the call through changeQuickRedirect and return early if it does. Subclasses can override
 * the empty onDismiss and onCancel callbacks, or pass a different provider through setProvider.
 */
package com.cyrivia.support.pikachu.common.dialog.base;

import android.support.v4.app.FragmentActivity;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.cyrivia.support.pikachu.common.dialog.StubDialogFragment;

/**
 * DialogBuilder 基类
 */

public abstract class BaseDialog implements IDialog, IDialogProvider {
    public static ChangeQuickRedirect changeQuickRedirect;
    private FragmentActivity mActivity;
    private StubDialogFragment mStubDialogFragment;

    public BaseDialog(FragmentActivity activity) {
        mActivity = activity;
        mStubDialogFragment = new StubDialogFragment();
        // setProvider dereferences mStubDialogFragment, so the fragment must be created before
        // this call.
        setProvider(this);
    }

    public FragmentActivity getActivity() {
        return mActivity;
    }

    public BaseDialog setProvider(IDialogProvider provider) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{provider}, this, changeQuickRedirect, false, 16023,
                new Class[]{IDialogProvider.class}, BaseDialog.class);
        if (result.isSupported) {
            return (BaseDialog) result.result;
        }
        mStubDialogFragment.setProvider(provider);
        return this;
    }

    @Override
    public void show() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 16024, new Class[0], void.class).isSupported) {
            return;
        }
        mStubDialogFragment.show(mActivity);
    }

    @Override
    public void dismiss() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 16025, new Class[0], void.class).isSupported) {
            return;
        }
        mStubDialogFragment.dismiss();
    }

    @Override
    public void onDismiss(StubDialogFragment fragment) {

    }

    @Override
    public void onCancel(StubDialogFragment fragment) {

    }
}
