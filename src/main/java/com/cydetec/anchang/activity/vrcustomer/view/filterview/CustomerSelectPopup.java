/*
 * Shows a full-width, focusable drop-down list of CustomerFilterBean entries and reports the
 * user's choice through a CustomerSelectListener. setData hands the list to a
 * CustomerStatusAdapter. A row tap sends its position to selectProject and dismisses the popup,
 * and every dismissal, including that one, calls cancel. The listener is optional and may be set
 * at any time; callbacks are skipped while it is null.
 */
package com.cydetec.anchang.activity.vrcustomer.view.filterview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.cydetec.anchang.R;
import com.cydetec.anchang.adapter.CustomerStatusAdapter;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.List;

public class CustomerSelectPopup extends PopupWindow {

    public static ChangeQuickRedirect changeQuickRedirect;
    private Context mContext;
    /**
     * Null until setListener is called; both callbacks check it before use.
     */
    private CustomerSelectListener mListener;
    private CustomerStatusAdapter mAdapter;

    /**
     * All setup runs here, so the adapter exists before setData can be called.
     */
    public CustomerSelectPopup(Context context) {
        initView(context);
    }

    private void initView(Context context) {
        if (PatchProxy.proxy(new Object[]{context}, this, changeQuickRedirect, false, 5117, new Class[]{Context.class}, Void.TYPE).isSupported) {
            return;
        }
        mContext = context;
        View view = LayoutInflater.from(mContext).inflate(R.layout.pop_customer_state, null);
        setContentView(view);
        setFocusable(true);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        ListView listView = view.findViewById(R.id.list_pop);
        mAdapter = new CustomerStatusAdapter(mContext);
        listView.setAdapter(mAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                if (1 == AnalyticsEventsBridge.onItemClick(adapterView, view, position, l)) {
                    return;
                }
                if (PatchProxy.proxy(new Object[]{adapterView, view, new Integer(position), new Long(l)}, this, changeQuickRedirect, false, 5119, new Class[]{AdapterView.class, View.class, Integer.TYPE, Long.TYPE}, Void.TYPE).isSupported) {
                    return;
                }
                // A tap reports the adapter position, and then dismiss() fires the dismiss
                // listener. The listener therefore receives selectProject followed by cancel for
                // the same pick.
                if (mListener != null) {
                    mListener.selectProject(position);
                }
                dismiss();
            }
        });
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 5120, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                // cancel runs on every dismissal, not only when the user closes the popup without
                // choosing.
                if (mListener != null) {
                    mListener.cancel();
                }
            }
        });
        setBackgroundDrawable(null);
    }

    public void setListener(CustomerSelectListener listener) {
        mListener = listener;
    }

    /**
     * Replaces the adapter's data. Positions later passed to selectProject are positions in the
     * adapter fed by this list.
     */
    public void setData(List<CustomerFilterBean> list) {
        if (PatchProxy.proxy(new Object[]{list}, this, changeQuickRedirect, false, 5118, new Class[]{List.class}, Void.TYPE).isSupported) {
            return;
        }
        mAdapter.setList(list);
    }

}
