package com.cydetec.anchang.activity.achievement;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cydetec.anchang.R;
import com.cydetec.anchang.event.FirstEvent;
import com.cydetec.common.ui.adapter.BaseListAdapter;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

/**
 * The performance entries of tabs 1 to 3. On the waiting tab (type 1) each row offers 通过 and 驳回, which
 * post a FirstEvent with that text and the row's position; AchievementFragment opens the matching dialog.
 */
public class AchievementAdapter extends BaseListAdapter<Achievement.DataBean.ResultsBean> {
    private final int mType;

    public AchievementAdapter(Context context, int type, List<Achievement.DataBean.ResultsBean> list) {
        super(context);
        mType = type;
        setDatas(list);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_achievement, parent, false);
        }
        Achievement.DataBean.ResultsBean item = getItem(position);
        ((TextView) convertView.findViewById(R.id.tv_project)).setText(item.project_name);
        ((TextView) convertView.findViewById(R.id.tv_customer)).setText(item.customer_name + " " + item.customer_phone);
        ((TextView) convertView.findViewById(R.id.tv_sold_house)).setText(item.sold_house);
        ((TextView) convertView.findViewById(R.id.tv_order_time)).setText(item.order_time);
        ((TextView) convertView.findViewById(R.id.tv_commission)).setText(item.commission);
        ((TextView) convertView.findViewById(R.id.tv_person_commission)).setText("个人业绩: " + item.person_commission);
        TextView reason = (TextView) convertView.findViewById(R.id.tv_reason);
        reason.setVisibility(mType == 2 && item.remark != null ? View.VISIBLE : View.GONE);
        reason.setText("驳回原因: " + item.remark);
        convertView.findViewById(R.id.ll_audit).setVisibility(mType == 1 ? View.VISIBLE : View.GONE);
        convertView.findViewById(R.id.bt_pass).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                post("通过", position);
            }
        });
        convertView.findViewById(R.id.bt_reject).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                post("驳回", position);
            }
        });
        return convertView;
    }

    private static void post(String action, int position) {
        FirstEvent event = new FirstEvent(action);
        event.setPosition(position);
        EventBus.getDefault().post(event);
    }
}
