/*
 * Binds the six views of a customer result row into the fields of
 * SearchVisitAdapter.CustomerHolder and releases them on unbind. Each lookup searches the row's
 * root view by id and casts the result to the field's type, so the customer layout must contain
 * every id used here. unbind nulls the holder's fields and this binding's own target.
 */
package com.cydetec.anchang.activity.takelook;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cydetec.anchang.R;
import com.cydetec.common.ui.view.RoundTextView;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class SearchVisitAdapter$CustomerHolder_ViewBinding implements Unbinder {
    public static ChangeQuickRedirect changeQuickRedirect;
    private SearchVisitAdapter.CustomerHolder target;

    public SearchVisitAdapter$CustomerHolder_ViewBinding(SearchVisitAdapter.CustomerHolder target, View source) {
        this.target = target;
        target.mTvCustomerInfo = Utils.findRequiredViewAsType(source, R.id.tv_customer_info, "field 'mTvCustomerInfo'", TextView.class);
        target.mTvVisitState = Utils.findRequiredViewAsType(source, R.id.tv_visit_state, "field 'mTvVisitState'", TextView.class);
        target.mTvProjectInfo = Utils.findRequiredViewAsType(source, R.id.tv_project_info, "field 'mTvProjectInfo'", TextView.class);
        // tv_agent_info and btn_action are the same ids that the agent row binding reads, so both
        // row layouts must use these ids.
        target.mTvAgentInfo = Utils.findRequiredViewAsType(source, R.id.tv_agent_info, "field 'mTvAgentInfo'", TextView.class);
        target.mTvArriveTime = Utils.findRequiredViewAsType(source, R.id.tv_arrive_time, "field 'mTvArriveTime'", TextView.class);
        target.mBtnAction = Utils.findRequiredViewAsType(source, R.id.btn_action, "field 'mBtnAction'", RoundTextView.class);
    }

    @Override
    public void unbind() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4616, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4616, new Class[0], Void.TYPE);
            return;
        }
        // target is copied to a local and the field is nulled before the views are cleared, so a
        // repeated unbind reaches the null check and throws IllegalStateException.
        SearchVisitAdapter.CustomerHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTvCustomerInfo = null;
        target.mTvVisitState = null;
        target.mTvProjectInfo = null;
        target.mTvAgentInfo = null;
        target.mTvArriveTime = null;
        target.mBtnAction = null;
    }
}
