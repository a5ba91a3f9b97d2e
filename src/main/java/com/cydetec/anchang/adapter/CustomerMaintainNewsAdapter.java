/*
 * Binds each AgentProject to one row: the author from name, then time, then the remark text from
 * content. Rows are reused through convertView, and every bind sets all three texts, so nothing
 * from an earlier row remains.
 */
package com.cydetec.anchang.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cydetec.anchang.R;
import com.cydetec.anchang.entity.AgentProject;
import com.cydetec.common.ui.adapter.BaseListAdapter;

import java.util.List;

/**
 * The follow-up remarks of a customer (客户维护's process remarks): who wrote it, when, and the text.
 */
public class CustomerMaintainNewsAdapter extends BaseListAdapter<AgentProject> {

    /**
     * The rows come from the list handed to setDatas.
     */
    public CustomerMaintainNewsAdapter(Context context, List<AgentProject> list) {
        super(context);
        setDatas(list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Inflates only when no recycled row is offered.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_customer_maintain_news, parent, false);
        }
        AgentProject remark = getItem(position);
        ((TextView) convertView.findViewById(R.id.tv_news_name)).setText(remark.getName());
        ((TextView) convertView.findViewById(R.id.tv_news_time)).setText(remark.getTime());
        ((TextView) convertView.findViewById(R.id.tv_news_content)).setText(remark.getContent());
        return convertView;
    }
}
