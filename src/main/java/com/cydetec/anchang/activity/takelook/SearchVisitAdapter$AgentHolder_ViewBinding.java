/*
 * Binds the three views of an agent result row into the fields of SearchVisitAdapter.AgentHolder.
 * The constructor looks each view up by id under the row's root and casts it to the field's type;
 * unbind clears them again, and may run only once.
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

public class SearchVisitAdapter$AgentHolder_ViewBinding implements Unbinder {
    public static ChangeQuickRedirect changeQuickRedirect;
    private SearchVisitAdapter.AgentHolder target;

    public SearchVisitAdapter$AgentHolder_ViewBinding(SearchVisitAdapter.AgentHolder target, View source) {
        this.target = target;
        // findRequiredViewAsType throws an exception that names the field when the layout lacks
        // the id, so holder creation fails if any of these ids is missing.
        target.mTvAgentInfo = Utils.findRequiredViewAsType(source, R.id.tv_agent_info, "field 'mTvAgentInfo'", TextView.class);
        target.mTvFxsName = Utils.findRequiredViewAsType(source, R.id.tv_fxs_name, "field 'mTvFxsName'", TextView.class);
        target.mBtnAction = Utils.findRequiredViewAsType(source, R.id.btn_action, "field 'mBtnAction'", RoundTextView.class);
    }

    @Override
    public void unbind() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4615, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4615, new Class[0], Void.TYPE);
            return;
        }
        SearchVisitAdapter.AgentHolder target = this.target;
        // The first call nulls target just below, so a second unbind fails here instead of
        // clearing the fields again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTvAgentInfo = null;
        target.mTvFxsName = null;
        target.mBtnAction = null;
    }
}
