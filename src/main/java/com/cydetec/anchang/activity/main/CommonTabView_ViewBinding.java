/*
 * Butter Knife binding for CommonTabView: the constructor looks up the three views by id in the
 * source view and stores them in the target's fields, and unbind sets those fields back to null.
 */
package com.cydetec.anchang.activity.main;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cydetec.anchang.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class CommonTabView_ViewBinding implements Unbinder {
    public static ChangeQuickRedirect changeQuickRedirect;
    private CommonTabView target;

    @UiThread
    public CommonTabView_ViewBinding(CommonTabView target) {
        // Uses the widget itself as the view to search, so its own layout must already contain all
        // three ids.
        this(target, target);
    }

    @UiThread
    public CommonTabView_ViewBinding(CommonTabView target, View source) {
        this.target = target;
        // findRequiredViewAsType throws if the id is missing or the view has the wrong type, and
        // the quoted field name appears in that error.
        target.img_icon = Utils.findRequiredViewAsType(source, R.id.img_icon, "field 'img_icon'", ImageView.class);
        target.tv_tab = Utils.findRequiredViewAsType(source, R.id.tv_tab, "field 'tv_tab'", TextView.class);
        target.tv_message_conut = Utils.findRequiredViewAsType(source, R.id.tv_message_conut, "field 'tv_message_conut'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3447, new Class[0], Void.TYPE).isSupported)
            return;
        CommonTabView target = this.target;
        // A second unbind throws, because the first one set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.img_icon = null;
        target.tv_tab = null;
        target.tv_message_conut = null;
    }
}
