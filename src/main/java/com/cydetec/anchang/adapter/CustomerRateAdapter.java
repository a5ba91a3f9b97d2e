/*
 * Binds AgentProject records to rate rows that show a name, status, content and time. The layout
 * is adjusted by a type shared by the whole adapter and set through setType. getCount returns the
 * size of mList, and getView reuses recycled rows, first resetting the views that the type
 * branches change. Each overridden count and view method first asks the Robust PatchProxy and
 * returns a supported patch result instead of running its body.
 */
package com.cydetec.anchang.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cydetec.anchang.R;
import com.cydetec.anchang.entity.AgentProject;
import com.cydetec.anchang.util.ViewHolder;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.List;

public class CustomerRateAdapter extends MyBaseAdapter {
    public static ChangeQuickRedirect changeQuickRedirect;
    private Context mContext;
    private List<AgentProject> mList;
    /**
     * Starts at 0 and applies to every row. Types 1 and 2 show the name, type 1 also clips the
     * content to one line, and type 3 hides the name area and the status. Any other value leaves
     * the name text as the view already had it.
     */
    private int type;


    public CustomerRateAdapter(Context mContext, List<AgentProject> mList) {
        this.mContext = mContext;
        this.mList = mList;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    @Override
    public int getCount() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 5170, new Class[0], Integer.TYPE);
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
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{new Integer(position), convertView, parent}, this, changeQuickRedirect, false, 5171, new Class[]{Integer.TYPE, View.class, ViewGroup.class}, View.class);
        if (proxyResult.isSupported) {
            return (View) proxyResult.result;
        }
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.activity_customer_detail_customer_rate_item, parent, false);
        }
        TextView tvName = ViewHolder.get(convertView, R.id.tv_customer_name);
        TextView tvStatus = ViewHolder.get(convertView, R.id.tv_customer_status);
        TextView tvContent = ViewHolder.get(convertView, R.id.tv_customer_content);
        TextView tvTime = ViewHolder.get(convertView, R.id.tv_customer_time);
        View layoutName = ViewHolder.get(convertView, R.id.layout_customer_name);
        AgentProject agentProject = mList.get(position);
        // Both views are set visible on every bind because type 3 hides them; otherwise a recycled
        // row would stay hidden after the type changes away from 3.
        tvName.setVisibility(View.VISIBLE);
        tvStatus.setVisibility(View.VISIBLE);
        // Only a status exactly equal to the literal gets the hint color; every other status,
        // including an empty one, is green.
        if (!TextUtils.isEmpty(agentProject.getStatus()) && agentProject.getStatus().equals("报备无效")) {
            tvStatus.setTextColor(ContextCompat.getColor(mContext, R.color.tv_hint));
        } else {
            tvStatus.setTextColor(ContextCompat.getColor(mContext, R.color.tab_press_green));
        }
        // Type 1 keeps the content to a single line and ends a long text with an ellipsis.
        if (type == 1) {
            tvName.setText(agentProject.getName());
            tvContent.setSingleLine(true);
            tvContent.setEllipsize(TextUtils.TruncateAt.END);
        } else if (type == 2) {
            tvName.setText(agentProject.getName());
        } else if (type == 3) {
            layoutName.setVisibility(View.GONE);
            tvName.setVisibility(View.GONE);
            tvStatus.setVisibility(View.GONE);
        }
        // The status text is set even when type 3 has hidden its view, so the view always holds
        // the current record's status.
        tvStatus.setText(agentProject.getStatus());
        tvContent.setText(agentProject.getContent());

        tvTime.setText(agentProject.getTime());

        return convertView;
    }
}
