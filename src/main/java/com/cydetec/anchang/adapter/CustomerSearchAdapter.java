/*
 * Lists customer search results, building one fresh row per call from the Customer at that
 * position. Each row shows the project and property type, the progress status, a shortened name
 * with the phone number, and the agent's name and code. getCount returns the size of mList. Both
 * the count and view overrides first let a supported Robust patch result stand in for their body.
 */
package com.cydetec.anchang.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cydetec.anchang.R;
import com.cydetec.anchang.entity.Customer;
import com.cydetec.anchang.util.ViewHolder;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.List;

public class CustomerSearchAdapter extends MyBaseAdapter {
    public static ChangeQuickRedirect changeQuickRedirect;
    private Context mContext;
    private List<Customer> mList;


    public CustomerSearchAdapter(Context mContext, List<Customer> mList) {
        this.mContext = mContext;
        this.mList = mList;
    }

    @Override
    public int getCount() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 5172, new Class[0], Integer.TYPE);
        if (proxyResult.isSupported) {
            return ((Integer) proxyResult.result).intValue();
        }
        return mList.size();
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
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{new Integer(position), convertView, parent}, this, changeQuickRedirect, false, 5173, new Class[]{Integer.TYPE, View.class, ViewGroup.class}, View.class);
        if (proxyResult.isSupported) {
            return (View) proxyResult.result;
        }
        // The row is inflated anew on each call instead of reusing convertView, so fields never
        // carry over from another customer.
        Customer customer = mList.get(position);
        convertView = LayoutInflater.from(mContext).inflate(R.layout.activity_search_costomer_item3, parent, false);

        TextView tvProject = ViewHolder.get(convertView, R.id.tv_search_costomer_project);
        TextView tvStatus = ViewHolder.get(convertView, R.id.tv_search_costomer_status);
        TextView tvName = ViewHolder.get(convertView, R.id.tv_search_costomer_name);
        TextView tvBrokerName = ViewHolder.get(convertView, R.id.tv_search_broker_name);
        // For a null entry the row keeps the default texts from its layout.
        if (customer != null) {
            String name = customer.getCustomerName();
            // Names longer than six characters keep their first six characters and gain "..."; for
            // example, "ABCDEFGHI" becomes "ABCDEF...". getCustomerName must not return null.
            if (name.length() > 6) {
                name = name.substring(0, 6);
                name = name + "...";
            }
            tvName.setText(name + "/" + customer.getCustomerPhone());
            // Shows a fixed label followed by the agent name and agent code joined by a slash.
            tvBrokerName.setText("经纪人：" + customer.getAgentName() + "/" + customer.getAgentCode());
            tvName.setVisibility(View.VISIBLE);
            tvBrokerName.setVisibility(View.VISIBLE);

            tvProject.setText(customer.getProjectName() + " " + customer.getPropertyType());
            tvStatus.setText(customer.getProgressStatusText());
        }

        return convertView;
    }
}
