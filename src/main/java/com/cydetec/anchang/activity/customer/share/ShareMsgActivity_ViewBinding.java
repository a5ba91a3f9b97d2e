/*
 * Binds ShareMsgActivity's message list and its single share button to the activity's views, and
 * releases them in unbind. Clicks on the button are debounced and forwarded to onShare, unless a
 * Robust patch takes over. The stored button view lets unbind remove the listener, and unbind
 * throws if called after the bindings are gone.
 */
package com.cydetec.anchang.activity.customer.share;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cydetec.anchang.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class ShareMsgActivity_ViewBinding implements Unbinder {
    public static ChangeQuickRedirect changeQuickRedirect;
    private ShareMsgActivity target;
    private View view7f0900ba;

    public ShareMsgActivity_ViewBinding(ShareMsgActivity shareMsgActivity) {
        // Searches the window's decor view, so rv_list and btn_share may sit anywhere in the
        // activity's content.
        this(shareMsgActivity, shareMsgActivity.getWindow().getDecorView());
    }

    public ShareMsgActivity_ViewBinding(final ShareMsgActivity target, View view) {
        this.target = target;
        target.rvList = Utils.findRequiredViewAsType(view, R.id.rv_list, "field 'rvList'", RecyclerView.class);
        // The view parameter is reused for the button once rvList has been found, since the root
        // is not needed again.
        view = Utils.findRequiredView(view, R.id.btn_share, "method 'onShare'");
        view7f0900ba = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void doClick(View p) {
                // When a Robust patch supports this click, the return skips target.onShare.
                if (PatchProxy.proxy(new Object[]{p}, this, changeQuickRedirect, false, 3100, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                target.onShare();
            }
        });
    }

    @Override
    public void unbind() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3099, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        ShareMsgActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            // Nulling target before the views means a second unbind throws instead of
            // dereferencing released fields.
            this.target = null;
            target.rvList = null;
            this.view7f0900ba.setOnClickListener(null);
            this.view7f0900ba = null;
        }
    }
}
