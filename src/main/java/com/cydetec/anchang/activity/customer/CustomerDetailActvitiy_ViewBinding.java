/*
 * Binds the views of a CustomerDetailActvitiy layout to the activity's fields and wires three
 * clickable views to its onClick method. The constructor looks up each required view in the source
 * view, casts it where needed and stores it on the target. The three clickable views are also kept
 * in this object so unbind can detach their listeners later. unbind undoes all of this and may run
 * only once. Each method first asks PatchProxy.proxy whether a patch handles the call, and returns
 * early if its result reports isSupported.
 */
package com.cydetec.anchang.activity.customer;

import android.view.View;
import android.widget.Button;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cydetec.anchang.R;
import com.cydetec.anchang.view.ExpandLayout;
import com.cydetec.anchang.view.MyListView;
import com.cydetec.anchang.view.XCFlowLayout;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class CustomerDetailActvitiy_ViewBinding implements Unbinder {
    /**
     * Passed to every PatchProxy.proxy call in this class as the redirect to consult.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Non-null from construction until unbind, which uses the null state to detect a second call.
     */
    private CustomerDetailActvitiy target;
    /**
     * Held so unbind can remove the click listener; the same view also lands in
     * target.btn_customers, which unbind clears separately.
     */
    private View view7f0900a1;
    /**
     * The remark-add and brokers views are not stored on the target at all, so this field and the
     * next are the only handles unbind has for clearing their listeners.
     */
    private View view7f09073c;
    private View view7f090091;

    /**
     * Uses the window's decor view as the search root, so the activity's content view must already
     * be set or the required lookups below fail.
     */
    public CustomerDetailActvitiy_ViewBinding(CustomerDetailActvitiy target) {
        this(target, target.getWindow().getDecorView());
    }

    public CustomerDetailActvitiy_ViewBinding(final CustomerDetailActvitiy target, View source) {
        this.target = target;

        View view;
        // Each findRequired call throws with the quoted description if the id is absent from
        // source, and the AsType form also fails on a view of the wrong class, so a layout missing
        // any of these ids fails here rather than later with a null field.
        target.scrollview = Utils.findRequiredViewAsType(source, R.id.scrollview, "field 'scrollview'", ScrollView.class);
        target.tv_customer_detail_name = Utils.findRequiredViewAsType(source, R.id.tv_customer_detail_name, "field 'tv_customer_detail_name'", TextView.class);
        target.tv_customer_detail_gender = Utils.findRequiredViewAsType(source, R.id.tv_customer_detail_gender, "field 'tv_customer_detail_gender'", TextView.class);
        target.tv_customer_detail_tel = Utils.findRequiredViewAsType(source, R.id.tv_customer_detail_tel, "field 'tv_customer_detail_tel'", TextView.class);
        target.view_activity_customer_detail_label = Utils.findRequiredView(source, R.id.view_activity_customer_detail_label, "field 'view_activity_customer_detail_label'");
        target.flow_activity_customer_detail_label = Utils.findRequiredViewAsType(source, R.id.flow_activity_customer_detail_label, "field 'flow_activity_customer_detail_label'", XCFlowLayout.class);
        target.ll_activity_customer_detail_broker_remark = Utils.findRequiredView(source, R.id.ll_activity_customer_detail_broker_remark, "field 'll_activity_customer_detail_broker_remark'");
        target.tv_activity_customer_detail_broker_remark = Utils.findRequiredViewAsType(source, R.id.tv_activity_customer_detail_broker_remark, "field 'tv_activity_customer_detail_broker_remark'", TextView.class);
        target.list_customer_detail_customer_rate = Utils.findRequiredViewAsType(source, R.id.list_customer_detail_customer_rate, "field 'list_customer_detail_customer_rate'", MyListView.class);
        target.layout_customer_detail_project_rate = Utils.findRequiredView(source, R.id.layout_customer_detail_project_rate, "field 'layout_customer_detail_project_rate'");
        target.list_customer_detail_project_rate = Utils.findRequiredViewAsType(source, R.id.list_customer_detail_project_rate, "field 'list_customer_detail_project_rate'", MyListView.class);
        target.list_customer_detail_remark = Utils.findRequiredViewAsType(source, R.id.list_customer_detail_remark, "field 'list_customer_detail_remark'", MyListView.class);
        target.layout_tel = Utils.findRequiredView(source, R.id.layout_tel, "field 'layout_tel'");
        // The btn_customers view is found once and used three ways: castView types it for the
        // field, the same reference gets the listener, and it is kept for unbind.
        view = Utils.findRequiredView(source, R.id.btn_customers, "field 'btn_customers' and method 'onClick'");
        target.btn_customers = Utils.castView(view, R.id.btn_customers, "field 'btn_customers'", Button.class);
        view7f0900a1 = view;
        // DebouncingOnClickListener ignores a repeat click that arrives before the previous one
        // has finished dispatching, so a fast double tap reaches target.onClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            public void doClick(View p0) {
                if (PatchProxy.proxy(new Object[]{p0}, this, changeQuickRedirect, false, 2956, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                // All three listeners funnel into the same onClick, which has to tell them apart
                // by the clicked view's id.
                target.onClick(p0);
            }
        });
        target.expandl_custom_detail_broker = Utils.findRequiredViewAsType(source, R.id.expandl_custom_detail_broker, "field 'expandl_custom_detail_broker'", ExpandLayout.class);
        target.lv_custom_detail_broker = Utils.findRequiredViewAsType(source, R.id.lv_custom_detail_broker, "field 'lv_custom_detail_broker'", MyListView.class);
        view = Utils.findRequiredView(source, R.id.tv_customer_detail_remark_add, "method 'onClick'");
        view7f09073c = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            public void doClick(View p0) {
                if (PatchProxy.proxy(new Object[]{p0}, this, changeQuickRedirect, false, 2957, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_brokers, "method 'onClick'");
        view7f090091 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            public void doClick(View p0) {
                if (PatchProxy.proxy(new Object[]{p0}, this, changeQuickRedirect, false, 2958, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                target.onClick(p0);
            }
        });
    }

    public void unbind() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2955, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        CustomerDetailActvitiy target = this.target;
        // A second unbind finds target already null and throws instead of silently succeeding.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing target before the fields makes any later call take the throw above.
        this.target = null;
        target.scrollview = null;
        target.tv_customer_detail_name = null;
        target.tv_customer_detail_gender = null;
        target.tv_customer_detail_tel = null;
        target.view_activity_customer_detail_label = null;
        target.flow_activity_customer_detail_label = null;
        target.ll_activity_customer_detail_broker_remark = null;
        target.tv_activity_customer_detail_broker_remark = null;
        target.list_customer_detail_customer_rate = null;
        target.layout_customer_detail_project_rate = null;
        target.list_customer_detail_project_rate = null;
        target.list_customer_detail_remark = null;
        target.layout_tel = null;
        target.btn_customers = null;
        target.expandl_custom_detail_broker = null;
        target.lv_custom_detail_broker = null;
        // Each anonymous listener captures target, so detaching them stops the views from keeping
        // the activity reachable.
        view7f0900a1.setOnClickListener(null);
        view7f0900a1 = null;
        view7f09073c.setOnClickListener(null);
        view7f09073c = null;
        view7f090091.setOnClickListener(null);
        view7f090091 = null;
    }
}
