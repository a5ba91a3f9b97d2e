/*
 * Renders search result entries as rows showing the project name with property type, an audit
 * status text, the customer's shortened name with phone, and the agent's name with code. getCount
 * reports the list size, and getView builds each row from the entry at that position. getItem and
 * getItemId return fixed placeholders, so callers must read entries from the list they passed in.
 * getCount and getView first offer the call to PatchProxy, and when it reports isSupported its
 * result is returned instead of the method's own body.
 */
package com.cydetec.anchang.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cydetec.anchang.R;
import com.cydetec.anchang.entity.SearchVisit;
import com.cydetec.anchang.util.ViewHolder;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.List;

/**
 * 搜索带看Adapter
 */

public class SearchLookAdapter extends MyBaseAdapter {
    /**
     * Holds the installed patch, if any, that PatchProxy.proxy checks before each proxied method
     * of this adapter.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    private Context mContext;

    /**
     * The caller's list itself is kept, so later changes the caller makes to it are what getCount
     * and getView read.
     */
    private List<SearchVisit.DataBean.ResultsBean> mList;

    /**
     * Stored and returned through getType and setType only; nothing else in this adapter reads it.
     */
    private int type;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public SearchLookAdapter(Context context, List<SearchVisit.DataBean.ResultsBean> list) {
        this.mContext = context;
        this.mList = list;
    }

    @Override
    public int getCount() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 5240, new Class[0], Integer.TYPE);
        if (result.isSupported) {
            return (Integer) result.result;
        }
        return mList.size();
    }

    @Override
    public Object getItem(int i) {
        // Always null; getView reads mList directly by position instead.
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        AnalyticsEventsBridge.onListAdapterGetView(this, parent, position);
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(position), convertView, parent}, this, changeQuickRedirect, false, 5241, new Class[]{Integer.TYPE, View.class, ViewGroup.class}, View.class);
        if (result.isSupported) {
            return (View) result.result;
        }
        // convertView is replaced unconditionally, so a new row is inflated on every call and
        // recycled rows are not reused.
        convertView = LayoutInflater.from(mContext)
                .inflate(R.layout.activity_search_costomer_item3, parent, false);
        TextView tvSearchCostomerProject = (TextView) ViewHolder.get(convertView, R.id.tv_search_costomer_project);
        TextView tvSearchCostomerStatus = (TextView) ViewHolder.get(convertView, R.id.tv_search_costomer_status);
        TextView tvSearchCostomerName = (TextView) ViewHolder.get(convertView, R.id.tv_search_costomer_name);
        TextView tvSearchBrokerName = (TextView) ViewHolder.get(convertView, R.id.tv_search_broker_name);
        SearchVisit.DataBean.ResultsBean searchVisit = mList.get(position);
        if (searchVisit != null) {
            String nameStr = searchVisit.getCustomer_name();
            // Names longer than six characters keep their first six plus an ellipsis: "ABCDEFGH"
            // becomes "ABCDEF...", while "ABCDEF" is shown unchanged.
            String customer_name = nameStr.length() > 6 ? nameStr.substring(0, 6) + "..." : nameStr;
            tvSearchCostomerName.setText(customer_name + "/" + searchVisit.getCustomer_phone());
            tvSearchBrokerName.setText("经纪人：" + searchVisit.getAgent_name() + "/" + searchVisit.getAgent_code());
            // Both texts are forced visible here; for a null entry they keep the layout's default
            // visibility and text.
            tvSearchCostomerName.setVisibility(View.VISIBLE);
            tvSearchBrokerName.setVisibility(View.VISIBLE);
            tvSearchCostomerProject.setText(searchVisit.getProject_name() + " " + searchVisit.getProperty_type());
            tvSearchCostomerStatus.setText(searchVisit.getAudit_text());
        }
        return convertView;
    }
}
