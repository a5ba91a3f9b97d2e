/*
 * Binds a list of AgentProject records to schedule rows, one row per record. getCount takes the
 * row count from mList, and getView fills a recycled or newly inflated row with the record's
 * status or type, house number, intention or remark, and time. Each overridden count and view
 * method first passes its call to the Robust PatchProxy, and a supported patch result replaces the
 * method body. The list is held by reference, so a change to it shows up only after the adapter is
 * notified.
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

public class CustomerMaintainScheduleAdapter extends MyBaseAdapter {
    public static ChangeQuickRedirect changeQuickRedirect;
    private Context mContext;
    private List<AgentProject> mList;
    private int type;


    public CustomerMaintainScheduleAdapter(Context mContext, List<AgentProject> mList) {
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
        // When changeQuickRedirect holds a patch that supports this method, its boxed Integer
        // replaces the count; otherwise the count is the size of mList.
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 5166, new Class[0], Integer.TYPE);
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
        // The analytics bridge is told about the row request before the patch check, so the
        // request is counted even when a patch builds the row.
        AnalyticsEventsBridge.onListAdapterGetView(this, parent, position);
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{new Integer(position), convertView, parent}, this, changeQuickRedirect, false, 5167, new Class[]{Integer.TYPE, View.class, ViewGroup.class}, View.class);
        if (proxyResult.isSupported) {
            return (View) proxyResult.result;
        }
        // A recycled row is reused when one is passed in. Each branch below therefore sets the
        // same properties in both outcomes, so nothing from the previous record stays on the row.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.activity_customer_detail_customer_schedule_item, parent, false);
        }
        // The variable names do not match their ids: tvStatus is the tv_customer_name view and
        // houseNo is the tv_customer_status view.
        TextView tvStatus = ViewHolder.get(convertView, R.id.tv_customer_name);
        TextView houseNo = ViewHolder.get(convertView, R.id.tv_customer_status);
        TextView tvIntention = ViewHolder.get(convertView, R.id.tv_customer_content);
        TextView tvTime = ViewHolder.get(convertView, R.id.tv_customer_time);
        AgentProject agentProject = mList.get(position);
        if (!TextUtils.isEmpty(agentProject.getHouseNo())) {
            houseNo.setVisibility(View.VISIBLE);
            houseNo.setText(agentProject.getHouseNo());
        } else {
            houseNo.setVisibility(View.GONE);
        }
        // The intention takes priority over the remark, and the view is hidden only when both are
        // empty.
        if (!TextUtils.isEmpty(agentProject.getIntention())) {
            tvIntention.setVisibility(View.VISIBLE);
            tvIntention.setText(agentProject.getIntention());
        } else if (!TextUtils.isEmpty(agentProject.getRemark())) {
            tvIntention.setVisibility(View.VISIBLE);
            tvIntention.setText(agentProject.getRemark());
        } else {
            tvIntention.setVisibility(View.GONE);
        }
        // indexOf must be greater than zero, so the literal has to appear after the first
        // character. A status of "A无效" (index 1) is shown gray with its own text, while a status
        // that starts with the literal (index 0) takes the green branch and shows the type
        // instead.
        if (!TextUtils.isEmpty(agentProject.getStatus()) && agentProject.getStatus().indexOf("无效") > 0) {
            tvStatus.setText(agentProject.getStatus());
            tvStatus.setTextColor(ContextCompat.getColor(mContext, R.color.bg_Gray));
        } else {
            tvStatus.setTextColor(ContextCompat.getColor(mContext, R.color.tab_press_green));
            tvStatus.setText(agentProject.getType());
        }

        tvTime.setText(agentProject.getTime());

        return convertView;
    }
}
