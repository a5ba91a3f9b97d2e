/*
 * Shows filter choices, one row per CustomerFilterBean, displaying the bean's status text. The
 * list starts as null and is supplied later through setList, which replaces it and tells the
 * attached view to redraw. getCount treats a missing list as empty, so getView is asked only for
 * rows that exist. Each method first lets a supported Robust patch result stand in for its body.
 */
package com.cydetec.anchang.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cydetec.anchang.R;
import com.cydetec.anchang.activity.vrcustomer.view.filterview.CustomerFilterBean;
import com.cydetec.anchang.util.ViewHolder;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.List;

public class CustomerStatusAdapter extends MyBaseAdapter {
    public static ChangeQuickRedirect changeQuickRedirect;

    private Context mContext;
    /**
     * Null until setList is called; the list is held by reference.
     */
    private List<CustomerFilterBean> mList;

    public CustomerStatusAdapter(Context mContext) {
        this.mContext = mContext;
    }

    public void setList(List<CustomerFilterBean> list) {
        if (PatchProxy.proxy(new Object[]{list}, this, changeQuickRedirect, false, 5174, new Class[]{List.class}, Void.TYPE).isSupported) {
            return;
        }
        this.mList = list;
        // Needed so that a list already on screen asks again for the new count and rows.
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 5175, new Class[0], Integer.TYPE);
        if (proxyResult.isSupported) {
            return ((Integer) proxyResult.result).intValue();
        }
        // A null list counts as zero rows, so no row is requested before setList has supplied
        // data.
        if (mList == null) {
            return 0;
        } else {
            return mList.size();
        }
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        AnalyticsEventsBridge.onListAdapterGetView(this, parent, position);
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{new Integer(position), convertView, parent}, this, changeQuickRedirect, false, 5176, new Class[]{Integer.TYPE, View.class, ViewGroup.class}, View.class);
        if (proxyResult.isSupported) {
            return (View) proxyResult.result;
        }
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(
                    R.layout.customer_status_filter_item, parent, false);
        }
        TextView tvItem = ViewHolder.get(convertView, R.id.tv_item);
        CustomerFilterBean bean = mList.get(position);
        // A null bean leaves the text view unchanged.
        if (bean != null) {
            tvItem.setText(bean.status);
        }
        return convertView;
    }
}
