/*
 * Butter Knife binding for AddressListFragment. The constructor looks up each of the three
 * annotated views in the given root view by id and assigns it to the fragment's field. unbind
 * nulls those fields, and it works only once per binding because the stored target is cleared.
 */
package com.cydetec.anchang.activity.message;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cydetec.anchang.R;

public class AddressListFragment_ViewBinding implements Unbinder {
    private AddressListFragment target;

    public AddressListFragment_ViewBinding(AddressListFragment target, View source) {
        this.target = target;

        target.et_search_broker = Utils.findRequiredView(source, R.id.et_search_broker, "field 'et_search_broker'");
        target.tv_search_broker_hint = Utils.findRequiredViewAsType(source, R.id.tv_search_broker_hint, "field 'tv_search_broker_hint'", TextView.class);
        target.list_fragment_address_list = Utils.findRequiredViewAsType(source, R.id.list_fragment_address_list, "field 'list_fragment_address_list'", ListView.class);
    }

    @Override
    public void unbind() {
        AddressListFragment target = this.target;
        // A second unbind finds the target already cleared and throws instead of running again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.et_search_broker = null;
        target.tv_search_broker_hint = null;
        target.list_fragment_address_list = null;
    }
}
