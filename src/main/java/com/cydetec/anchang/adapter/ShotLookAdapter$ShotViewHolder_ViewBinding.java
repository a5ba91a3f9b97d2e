/*
 * Binds the image view of a ShotLookAdapter.ShotViewHolder from its item view in the ButterKnife
 * style, and releases that binding on unbind.
 */
package com.cydetec.anchang.adapter;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cydetec.anchang.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class ShotLookAdapter$ShotViewHolder_ViewBinding implements Unbinder {
    public static ChangeQuickRedirect changeQuickRedirect;
    private ShotLookAdapter.ShotViewHolder target;

    public ShotLookAdapter$ShotViewHolder_ViewBinding(ShotLookAdapter.ShotViewHolder target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if iv_shot_look is absent or is not an ImageView; the
        // quoted field name is used in that error's message.
        target.imgShot = Utils.findRequiredViewAsType(source, R.id.iv_shot_look, "field 'imgShot'", ImageView.class);
    }

    @Override
    public void unbind() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 5247, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        ShotLookAdapter.ShotViewHolder target = this.target;
        // A second unbind fails here because the first one cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.imgShot = null;
    }
}
