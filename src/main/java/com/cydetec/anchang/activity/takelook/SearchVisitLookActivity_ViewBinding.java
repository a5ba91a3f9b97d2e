/*
 * Binds the search screen's editor field, wires its cancel control to onCancel, and undoes both on
 * unbind. The one-argument constructor searches the window's decor view, so it finds the views
 * only after the content view is set; the two-argument form takes any root view.
 */
package com.cydetec.anchang.activity.takelook;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cydetec.anchang.R;
import com.cydetec.anchang.view.XEditText;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class SearchVisitLookActivity_ViewBinding implements Unbinder {
    public static ChangeQuickRedirect changeQuickRedirect;
    private SearchVisitLookActivity target;
    private View cancelView;

    public SearchVisitLookActivity_ViewBinding(SearchVisitLookActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public SearchVisitLookActivity_ViewBinding(final SearchVisitLookActivity target, View source) {
        this.target = target;
        target.mEtSearch = Utils.findRequiredViewAsType(source, R.id.et_search, "field 'mEtSearch'", XEditText.class);
        // The cancel view is kept in a field so that unbind can detach its listener.
        cancelView = Utils.findRequiredView(source, R.id.tv_cancel, "method 'onCancel'");
        // DebouncingOnClickListener ignores a click that arrives right after one it has just
        // handled, so a quick double tap reaches onCancel once.
        cancelView.setOnClickListener(new DebouncingOnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void doClick(View v) {
                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 4629, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 4629, new Class[]{View.class}, Void.TYPE);
                } else {
                    target.onCancel();
                }
            }
        });
    }

    @Override
    public void unbind() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4628, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4628, new Class[0], Void.TYPE);
            return;
        }
        SearchVisitLookActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mEtSearch = null;

        // The listener is removed before the view reference is dropped, so the cancel view no
        // longer calls into the activity.
        cancelView.setOnClickListener(null);
        cancelView = null;
    }
}
