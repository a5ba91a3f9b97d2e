/*
 * Wires MessageFragment's view fields and click handlers to views found under the given root, and
 * undoes that in unbind. Both tab views route to onClick and the scan view to onClick2, each
 * through a debouncing listener. The three views that got listeners are kept so unbind can clear
 * them.
 */
package com.cydetec.anchang.activity.message;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cydetec.anchang.R;

public class MessageFragment_ViewBinding implements Unbinder {
    private MessageFragment target;

    private View viewTabMessage;
    private View viewTabAddress;
    private View viewScanClick;

    @UiThread
    public MessageFragment_ViewBinding(final MessageFragment target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws if the id is absent under source, and the description string
        // names the field and method in that error.
        view = Utils.findRequiredView(source, R.id.tv_fragment_message_tab_message, "field 'tv_fragment_message_tab_message' and method 'onClick'");
        target.tv_fragment_message_tab_message = Utils.castView(view, R.id.tv_fragment_message_tab_message, "field 'tv_fragment_message_tab_message'", TextView.class);
        viewTabMessage = view;
        // The debouncing listener drops repeat clicks that arrive back to back, so rapid taps on a
        // tab reach onClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_fragment_message_tab_address, "field 'tv_fragment_message_tab_address' and method 'onClick'");
        target.tv_fragment_message_tab_address = Utils.castView(view, R.id.tv_fragment_message_tab_address, "field 'tv_fragment_message_tab_address'", TextView.class);
        viewTabAddress = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        target.tv_fragment_message_create_group = Utils.findRequiredViewAsType(source, R.id.tv_fragment_message_create_group, "field 'tv_fragment_message_create_group'", TextView.class);
        target.iv_redbag = Utils.findRequiredViewAsType(source, R.id.iv_redbag, "field 'iv_redbag'", ImageView.class);
        // The scan view is used only for its click, so no fragment field receives it.
        view = Utils.findRequiredView(source, R.id.iv_scan_click, "method 'onClick2'");
        viewScanClick = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick2(clicked);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        MessageFragment target = this.target;
        // A second unbind throws, because target was cleared by the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the fields and listeners releases the views, so the fragment does not hold them
        // once its view is gone.
        target.tv_fragment_message_tab_message = null;
        target.tv_fragment_message_tab_address = null;
        target.tv_fragment_message_create_group = null;
        target.iv_redbag = null;

        viewTabMessage.setOnClickListener(null);
        viewTabMessage = null;
        viewTabAddress.setOnClickListener(null);
        viewTabAddress = null;
        viewScanClick.setOnClickListener(null);
        viewScanClick = null;
    }
}
