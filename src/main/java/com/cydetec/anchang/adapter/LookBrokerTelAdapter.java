/*
 * Shows one AgentListBean per row and opens the dialer for its phone on tap. Each bind sets both
 * texts and replaces the row's click listener. A recycled row therefore always dials the agent it
 * now shows.
 */
package com.cydetec.anchang.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cydetec.anchang.R;
import com.cydetec.anchang.entity.AgentListBean;
import com.cydetec.common.ui.adapter.BaseListAdapter;

import java.util.List;

/**
 * The phone list of a take-look's brokers (the call popup): name, company and number a row; tapping a row
 * opens the dialer with that number. A row without a number does nothing.
 */
public class LookBrokerTelAdapter extends BaseListAdapter<AgentListBean> {

    public LookBrokerTelAdapter(Context context, List<AgentListBean> list) {
        super(context);
        setDatas(list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_look_broker_tel, parent, false);
        }
        final AgentListBean agent = getItem(position);
        // Shows "name/company", or the name alone when the company is empty or null.
        String company = agent.getAgent_business_name();
        ((TextView) convertView.findViewById(R.id.tv_broker_tel_name)).setText(
                TextUtils.isEmpty(company) ? agent.getName() : agent.getName() + "/" + company);
        ((TextView) convertView.findViewById(R.id.tv_broker_tel_phone)).setText(agent.getPhone());
        // Set on every bind, not only on inflate, so the captured agent matches this position.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!TextUtils.isEmpty(agent.getPhone())) {
                    // The number is trimmed first. ACTION_DIAL only fills in the dialer; the user
                    // still places the call.
                    mContext.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + agent.getPhone().trim())));
                }
            }
        });
        return convertView;
    }
}
