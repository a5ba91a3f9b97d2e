/*
 * Binds BatchShareConfirmActivity's list and its share and copy buttons to the activity's views,
 * and later releases them. The one-argument constructor searches the window's decor view. The
 * two-argument constructor fills target.rvList and attaches debounced click listeners that call
 * onShare and onCopy. The button views are kept in fields only so unbind can detach their
 * listeners, and unbind may run once, because a second call throws.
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

public class BatchShareConfirmActivity_ViewBinding implements Unbinder {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Non-null from construction until unbind, and null afterwards, which is how unbind detects a
     * repeated call.
     */
    private BatchShareConfirmActivity target;
    private View view7f0900ba;
    private View view7f09009f;

    public BatchShareConfirmActivity_ViewBinding(BatchShareConfirmActivity batchShareConfirmActivity) {
        // Uses the whole window's decor view as the search root, so every looked-up id must exist
        // somewhere in the activity's content.
        this(batchShareConfirmActivity, batchShareConfirmActivity.getWindow().getDecorView());
    }

    public BatchShareConfirmActivity_ViewBinding(final BatchShareConfirmActivity target, View view) {
        this.target = target;
        // Throws if rv_list is missing or is not a RecyclerView, so a broken layout fails here
        // rather than on first use.
        target.rvList = Utils.findRequiredViewAsType(view, R.id.rv_list, "field 'rvList'", RecyclerView.class);
        View button = Utils.findRequiredView(view, R.id.btn_share, "method 'onShare'");
        view7f0900ba = button;
        button.setOnClickListener(new DebouncingOnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void doClick(View p) {
                // Robust's PatchProxy runs first; if an installed patch handles this click, the
                // activity's onShare is skipped.
                if (PatchProxy.proxy(new Object[]{p}, this, changeQuickRedirect, false, 3078, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                target.onShare();
            }
        });
        button = Utils.findRequiredView(view, R.id.btn_copy, "method 'onCopy'");
        view7f09009f = button;
        button.setOnClickListener(new DebouncingOnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void doClick(View p) {
                // Same patch check as the share button; only when no patch handles it does onCopy
                // run.
                if (PatchProxy.proxy(new Object[]{p}, this, changeQuickRedirect, false, 3079, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                target.onCopy();
            }
        });
    }

    @Override
    public void unbind() {
        // A patch that supports unbind replaces the whole body below, including the state check.
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3077, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        BatchShareConfirmActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            // Clearing target first makes any later unbind call take the IllegalStateException
            // branch.
            this.target = null;
            target.rvList = null;
            this.view7f0900ba.setOnClickListener(null);
            this.view7f0900ba = null;
            this.view7f09009f.setOnClickListener(null);
            this.view7f09009f = null;
        }
    }
}
