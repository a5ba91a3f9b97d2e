/*
 * Renders message records in one of three row layouts, chosen by the type passed to the
 * constructor. getCount reports the size of mList. getView inflates a fresh row on every call and
 * copies fields from the record at that position into it. Types 0 and 2 share one layout but show
 * different rows, and type 1 uses a compact layout with a colored status. Both the count and view
 * overrides first ask the Robust PatchProxy and return a supported patch result in place of their
 * body.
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
import com.cydetec.anchang.entity.MessageModel;
import com.cydetec.anchang.util.StringUtils;
import com.cydetec.anchang.util.ViewHolder;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.List;

public class CustomerMessageAdapter extends MyBaseAdapter {
    public static ChangeQuickRedirect changeQuickRedirect;
    private Context mContext;
    private List<MessageModel.DataBean.ResultsBean> mList;
    /**
     * Fixed for the life of the adapter; it selects the layout and the field mapping for every row
     * in getView.
     */
    private int type;

    public CustomerMessageAdapter(Context mContext, List<MessageModel.DataBean.ResultsBean> mList, int type) {
        this.mContext = mContext;
        this.mList = mList;
        this.type = type;
    }

    @Override
    public int getCount() {
        // A supported patch result replaces the count; otherwise the count is the list size.
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 5168, new Class[0], Integer.TYPE);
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
        // Called before the patch check, so the analytics bridge sees every row request.
        AnalyticsEventsBridge.onListAdapterGetView(this, parent, position);
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{new Integer(position), convertView, parent}, this, changeQuickRedirect, false, 5169, new Class[]{Integer.TYPE, View.class, ViewGroup.class}, View.class);
        if (proxyResult.isSupported) {
            return (View) proxyResult.result;
        }
        // A new row is inflated on every call whatever convertView holds, so no state from earlier
        // rows needs resetting. Any type other than 0, 1 or 2 returns convertView exactly as it
        // was passed.
        if (type == 0) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.activity_customer_message_item2, parent, false);
            TextView tvCustomerName = ViewHolder.get(convertView, R.id.tv_customer_name);
            TextView tvCustomerGender = ViewHolder.get(convertView, R.id.tv_customer_gender);
            TextView tvCustomerPhone = ViewHolder.get(convertView, R.id.tv_customer_phone);
            TextView tvCustomerStatus = ViewHolder.get(convertView, R.id.tv_customer_status);
            TextView tvCustomerBroker = ViewHolder.get(convertView, R.id.tv_customer_broker);
            TextView tvCustomerBrokerLeaderOrg = ViewHolder.get(convertView, R.id.tv_customer_broker_leader_org);
            TextView tvCustomerBrokerLeader = ViewHolder.get(convertView, R.id.tv_customer_broker_leader);
            TextView tvCustomerBrokerOrg = ViewHolder.get(convertView, R.id.tv_customer_broker_org);
            TextView tvProjectName = ViewHolder.get(convertView, R.id.tv_project_name);
            TextView tvTime = ViewHolder.get(convertView, R.id.tv_customer_time);
            MessageModel.DataBean.ResultsBean resultsBean = mList.get(position);
            tvCustomerName.setText(resultsBean.getName());
            tvCustomerGender.setText(resultsBean.getSex());
            tvCustomerPhone.setText(resultsBean.getMobile());
            // The status view shows the message time formatted by StringUtils.friendly_time8. When
            // the time is empty, the view keeps its layout text.
            if (!TextUtils.isEmpty(resultsBean.getMsg_time())) {
                tvCustomerStatus.setText(StringUtils.friendly_time8(resultsBean.getMsg_time()));
            }
            // Shows the agent name and mobile joined by a slash; for example, name "Li" and mobile
            // "138" give "Li/138".
            tvCustomerBroker.setText(resultsBean.getAgent_name() + "/" + resultsBean.getAgent_mobile());
            // The manager's position is followed by a full-width colon, which makes it a label in
            // front of the manager name set on the next line.
            tvCustomerBrokerLeaderOrg.setText(resultsBean.getDirect_manager_position() + "：");
            tvCustomerBrokerLeader.setText(resultsBean.getDirect_manager_name());
            tvCustomerBrokerOrg.setText(resultsBean.getAgent_org());
            // Project name and property type are joined by a single space.
            tvProjectName.setText(resultsBean.getProject_name() + " " + resultsBean.getProperty_type());
            tvTime.setText(resultsBean.getArrive_time());
        } else if (type == 1) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.activity_customer_message_item, parent, false);
            // In this layout the first view holds the residential block name and property type,
            // the status view holds the status text, and the broker view holds the customer. The
            // tv_project_name view holds the message time.
            TextView tvComminutyName = ViewHolder.get(convertView, R.id.tv_customer_name);
            TextView tvStatus = ViewHolder.get(convertView, R.id.tv_customer_status);
            TextView tvCustomerBroker = ViewHolder.get(convertView, R.id.tv_customer_broker);
            TextView tvTime = ViewHolder.get(convertView, R.id.tv_project_name);
            MessageModel.DataBean.ResultsBean resultsBean = mList.get(position);
            tvComminutyName.setText(resultsBean.getResblock_name() + " " + resultsBean.getProperty_type());
            tvStatus.setText(resultsBean.getStatus_txt());
            // Status codes "1" and "3" turn the text orange, and "0", "2" and "4" turn it green.
            // Any other code keeps the layout's color. getStatus must not return null here.
            if (resultsBean.getStatus().equals("1") || resultsBean.getStatus().equals("3")) {
                tvStatus.setTextColor(ContextCompat.getColor(mContext, R.color.orange));
            } else if (resultsBean.getStatus().equals("0") || resultsBean.getStatus().equals("2") || resultsBean.getStatus().equals("4")) {
                tvStatus.setTextColor(ContextCompat.getColor(mContext, R.color.tab_press_green));
            }
            // Shows the customer name followed by the performance number in parentheses, for
            // example "Wang(P01)".
            tvCustomerBroker.setText(resultsBean.getCustomer_name() + "(" + resultsBean.getPerformance_no() + ")");
            tvTime.setText(resultsBean.getMsg_time());
        } else if (type == 2) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.activity_customer_message_item2, parent, false);
            TextView tvCustomerName = ViewHolder.get(convertView, R.id.tv_customer_name);
            TextView tvCustomerGender = ViewHolder.get(convertView, R.id.tv_customer_gender);
            TextView tvCustomerPhone = ViewHolder.get(convertView, R.id.tv_customer_phone);
            TextView tvCustomerStatus = ViewHolder.get(convertView, R.id.tv_customer_status);
            TextView tvCustomerBroker = ViewHolder.get(convertView, R.id.tv_customer_broker);
            TextView tvCustomerBrokerOrg = ViewHolder.get(convertView, R.id.tv_customer_broker_org);
            // Hides the manager row and shows the organization row, so type 2 reuses the type 0
            // layout without the leader fields.
            ViewHolder.get(convertView, R.id.layout_customer_broker_leader).setVisibility(View.GONE);
            ViewHolder.get(convertView, R.id.layout_customer_broker_org).setVisibility(View.VISIBLE);
            TextView tvProjectName = ViewHolder.get(convertView, R.id.tv_project_name);
            TextView tvTimeLabel = ViewHolder.get(convertView, R.id.tv_customer_time_label);
            TextView tvTime = ViewHolder.get(convertView, R.id.tv_customer_time);
            MessageModel.DataBean.ResultsBean resultsBean = mList.get(position);
            tvCustomerName.setText(resultsBean.getName());
            tvCustomerGender.setText(resultsBean.getSex());
            tvCustomerPhone.setText(resultsBean.getMobile());
            if (!TextUtils.isEmpty(resultsBean.getMsg_time())) {
                tvCustomerStatus.setText(StringUtils.friendly_time8(resultsBean.getMsg_time()));
            }
            tvCustomerBroker.setText(resultsBean.getAgent_name());
            tvCustomerBrokerOrg.setText(resultsBean.getAgent_org());
            tvProjectName.setText(resultsBean.getProject_name() + " " + resultsBean.getProperty_type());
            // Replaces the time label and fills the time view with the visit time, not the arrival
            // time that type 0 shows.
            tvTimeLabel.setText("带看日期：");
            tvTime.setText(resultsBean.getVisit_time());
        }

        return convertView;
    }


}
