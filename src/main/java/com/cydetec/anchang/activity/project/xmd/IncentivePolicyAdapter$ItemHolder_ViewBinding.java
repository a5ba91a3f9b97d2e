/*
 * Binds and releases the views of one IncentivePolicyAdapter row. The constructor looks up each
 * view by id under the row's root and stores it into the holder's fields. unbind later clears
 * those fields and the stored target, so unbind can succeed only once per binding.
 */
package com.cydetec.anchang.activity.project.xmd;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cydetec.anchang.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class IncentivePolicyAdapter$ItemHolder_ViewBinding implements Unbinder {
    public static ChangeQuickRedirect changeQuickRedirect;
    private IncentivePolicyAdapter.ItemHolder target;

    public IncentivePolicyAdapter$ItemHolder_ViewBinding(IncentivePolicyAdapter.ItemHolder target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the id is missing from the row layout or the view has
        // another class, so a layout mismatch shows up when the row is bound.
        target.ivAdd = Utils.findRequiredViewAsType(source, R.id.iv_add, "field 'ivAdd'", ImageView.class);
        target.rvChannel = Utils.findRequiredViewAsType(source, R.id.rv_channel, "field 'rvChannel'", RecyclerView.class);
        target.etSellStimulate = Utils.findRequiredViewAsType(source, R.id.et_sell_stimulate, "field 'etSellStimulate'", EditText.class);
        target.tvSellStimulateWordCount = Utils.findRequiredViewAsType(source, R.id.tv_sell_stimulate_word_count, "field 'tvSellStimulateWordCount'", TextView.class);
    }

    @Override
    public void unbind() {
        // When a Robust patch is installed through changeQuickRedirect, the patched body runs and
        // this body is skipped.
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 4368, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        IncentivePolicyAdapter.ItemHolder target = this.target;
        // Clearing target before the fields makes a second unbind call fail here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ivAdd = null;
        target.rvChannel = null;
        target.etSellStimulate = null;
        target.tvSellStimulateWordCount = null;
    }
}
