/*
 * Binds the fragment's views with Butter Knife's helpers. The constructor looks up four required
 * views in the source view and stores them in the fragment's package-private fields. unbind nulls
 * those fields and the target, so a second call throws.
 */
package com.cydetec.anchang.activity.project;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cydetec.anchang.R;
import com.cydetec.anchang.view.XListView2;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class ProjectFragment_ViewBinding implements Unbinder {
  /**
   * Static hook consulted by unbind; when PatchProxy reports the call as supported, unbind returns
   * without clearing anything.
   */
  public static ChangeQuickRedirect changeQuickRedirect;

    private ProjectFragment target;

    public ProjectFragment_ViewBinding(ProjectFragment target, View source) {
        this.target = target;

        // findRequiredView throws when the id is absent, naming the quoted field in the message.
        target.fragment_project_list = Utils.findRequiredViewAsType(source, R.id.fragment_project_list, "field 'fragment_project_list'", XListView2.class);
        target.fragment_project_header_layout = Utils.findRequiredView(source, R.id.fragment_project_header_layout, "field 'fragment_project_header_layout'");
        target.focusProjectText = Utils.findRequiredViewAsType(source, R.id.tv_xlistview_item_listview_banzhu, "field 'focusProjectText'", TextView.class);
        target.focusProjectLayout = Utils.findRequiredViewAsType(source, R.id.banzhu_layout, "field 'focusProjectLayout'", LinearLayout.class);

    }

    @Override
    public void unbind() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3772, new Class[0], Void.TYPE).isSupported) {
            return;
        }

        ProjectFragment target = this.target;
        // Clearing target first means a repeated unbind fails fast instead of nulling fields
        // twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.fragment_project_list = null;
        target.fragment_project_header_layout = null;
        target.focusProjectText = null;
        target.focusProjectLayout = null;
    }
}
