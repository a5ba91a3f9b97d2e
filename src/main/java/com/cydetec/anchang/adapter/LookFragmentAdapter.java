/*
 * Renders one row per visit record in a list, filling customer, agent, channel agent, consultant,
 * remark, screenshot, audit-log and action-button sections from a VisitListEntity result. The
 * buttons and icons do not act themselves: one shared click listener turns each click into a
 * FirstEvent posted on the default EventBus, and it reads the record id or contact list from the
 * clicked view's tag. getView sets those tags before it attaches the listener. mCollapsedStatus
 * keeps the expand state of each position for ExpandTextView, so it must be rebuilt through
 * notifyDataSetChanged(boolean) when the list changes. The field time is refreshed at most once
 * every five minutes and is handed to every ShotLookAdapter built for a row.
 */
package com.cydetec.anchang.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.cydetec.anchang.R;
import com.cydetec.anchang.entity.AgentListBean;
import com.cydetec.anchang.entity.ExpandData;
import com.cydetec.anchang.entity.VisitListEntity;
import com.cydetec.anchang.event.FirstEvent;
import com.cydetec.anchang.util.DensityUtils;
import com.cydetec.anchang.util.StringUtils;
import com.cydetec.anchang.util.ViewHolder;
import com.cydetec.anchang.view.ExpandTextView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class LookFragmentAdapter extends MyBaseAdapter {

    /**
     * REJECT_LOOK and TAKE_LOOK_INVALID are both button labels and event types; the bt_reject
     * handler compares the button's text with REJECT_LOOK to choose its event, so changing a value
     * changes both the label and the event posted.
     */
    public static final String CONFIRM_LOOK = "确认到场";
    public static final String REJECT_LOOK = "审核驳回";
    public static final String TAKE_LOOK_INVALID = "带看无效";
    public static final String EDIT_CONSULTANT = "编辑置业顾问";
    private static final String AUDIT = "审核";

    private static final String TAG = "LookFragmentAdapter";

    private Context mContext;

    /**
     * Kept as passed in, not copied, so the caller changes this list and then calls a notify
     * method; getCount and getView read it directly.
     */
    private List<VisitListEntity.DataBean.ResultsBean> mList;

    /**
     * Selects the button mode in getView: 0 shows confirm, reject, invalid and consultant edit; 1
     * shows only bt_reject, relabelled as TAKE_LOOK_INVALID; 2 and 3 hide the whole button bar.
     */
    private int type = 0;

    private View.OnClickListener mListener;
    /**
     * Keyed by list position; each entry starts collapsed when rebuilt by
     * notifyDataSetChanged(boolean).
     */
    private SparseArray<ExpandData> mCollapsedStatus;

    /**
     * Seconds since the epoch. getView replaces it only once it is 300 or more seconds old. For
     * example, set at 1000, a bind at 1299 keeps 1000 and a bind at 1300 stores 1300, so
     * screenshot grids built within one five-minute window get the same value.
     */
    long time;


    public LookFragmentAdapter(Context mContext, List<VisitListEntity.DataBean.ResultsBean> mList, int type) {
        this.mContext = mContext;
        this.mList = mList;
        this.type = type;
        time = System.currentTimeMillis() / 1000;

        //添加按钮点击
        mListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    //确认到场
                    case R.id.bt_confirm:
                        FirstEvent event = new FirstEvent(CONFIRM_LOOK);
                        // The tag is the record id that getView sets on the button just before it
                        // attaches this listener.
                        event.setContent(v.getTag().toString());
                        EventBus.getDefault().post(event);
                        break;
                    //带看无效
                    case R.id.bt_invalid:
                        FirstEvent event2 = new FirstEvent(TAKE_LOOK_INVALID);
                        event2.setContent(v.getTag().toString());
                        EventBus.getDefault().post(event2);
                        break;
                    //审核驳回
                    case R.id.bt_reject:
                        FirstEvent event1;
                        // bt_reject has two roles. Under type 0 its text is REJECT_LOOK; under
                        // type 1 getView relabels it to TAKE_LOOK_INVALID. The event therefore
                        // follows the visible text.
                        if(((Button) v).getText().toString().equals(REJECT_LOOK))
                            event1 = new FirstEvent(REJECT_LOOK);
                        else
                            event1 = new FirstEvent(TAKE_LOOK_INVALID);
                        event1.setContent(v.getTag().toString());
                        EventBus.getDefault().post(event1);
                        break;
                    case R.id.iv_call_broker:
                    case R.id.iv_call_channel:
                    case R.id.iv_call_consultant:
                        // The three call icons carry lists of AgentListBean built in getView,
                        // including the one-element lists made for the channel agent and the
                        // consultant; an icon without a list tag posts nothing.
                        if (v.getTag() != null && v.getTag() instanceof List) {
                            List<AgentListBean> list = (List<AgentListBean>) v.getTag();
                            agentCallEvent(list);
                        }
                        break;
                }
            }
        };
        // Created here so rows can render before the first notifyDataSetChanged(true); the map
        // starts empty until then.
        mCollapsedStatus = new SparseArray<ExpandData>();
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    /**
     * Delegates unchanged; the boolean overload below calls it after it adjusts the expand states.
     */
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
    }

    /**
     * With true, the map is cleared and every position gets a fresh collapsed entry. With false,
     * the existing states are kept unless the map is empty while the list is not. For example,
     * with 3 items, position 1 expanded, and 2 items appended, calling with false keeps size 3 and
     * leaves positions 3 and 4 without an entry.
     */
    public void notifyDataSetChanged(boolean isListDataChanged) {
        if (mCollapsedStatus == null) {
            mCollapsedStatus = new SparseArray<ExpandData>();
        }
        if (isListDataChanged) {    //如果是ListData改变了
            mCollapsedStatus.clear();
            for (int i = 0; i < mList.size(); i++) {
                ExpandData list = new ExpandData();
                list.setExpand(false);
                mCollapsedStatus.append(i, list);//初始化，默认不可见
            }
        } else {
            if (mCollapsedStatus.size() <= 0 && mList.size() > 0) { //状态为空而数据不为空，则重新初始化一遍
                mCollapsedStatus.clear();
                for (int i = 0; i < mList.size(); i++) {
                    ExpandData list = new ExpandData();
                    list.setExpand(false);
                    mCollapsedStatus.append(i, list);//初始化，默认不可见
                }
            }
        }

        notifyDataSetChanged();
    }

    @Override
    public Object getItem(int position) {
        // Returns null and 0, so list-level item lookups get no record; the rows work only through
        // mList and position.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // Rows are recycled, so each section below must reset its views: it removes rows added
        // earlier or sets visibility both ways.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.fragment_look_item, parent, false);
        }
        // Refreshes the shared time once five minutes have passed; see the field.
        if (System.currentTimeMillis() / 1000 - time >= 5 * 60) {
            time = System.currentTimeMillis() / 1000;
        }

        TextView tv_visit_counts = ViewHolder.get(convertView, R.id.tv_visit_counts);

        /*客户相关*/
        LinearLayout ll_client = ViewHolder.get(convertView, R.id.ll_client_look);
        final TextView tvClient = ViewHolder.get(convertView, R.id.tv_client_look);

        /*经纪人相关*/
        LinearLayout ll_broker = ViewHolder.get(convertView, R.id.ll_broker_look);
        final TextView tvBroker = ViewHolder.get(convertView, R.id.tv_broker_look);
        //拨打电话按钮
        ImageView ivCallBroker = ViewHolder.get(convertView, R.id.iv_call_broker);

        /*渠道经纪人相关*/
        LinearLayout ll_channel = ViewHolder.get(convertView, R.id.ll_channel_look);
        final TextView tvChannel = ViewHolder.get(convertView, R.id.tv_channel_look);
        final TextView tvChannelQu = ViewHolder.get(convertView, R.id.tv_channel_qu);
        ImageView ivCallChannel = ViewHolder.get(convertView, R.id.iv_call_channel);

        /*置业顾问相关*/
        final TextView tvConsultant = ViewHolder.get(convertView, R.id.tv_broker_consultant_look);
        ImageView ivConsultantEdit = ViewHolder.get(convertView, R.id.iv_consultant_edit);
        ImageView ivCallConsultant = ViewHolder.get(convertView, R.id.iv_call_consultant);

        //拜访时间
        TextView tv_visit_time = ViewHolder.get(convertView, R.id.tv_visit_time);
        //登记时间
        LinearLayout ll_reg_ctime = ViewHolder.get(convertView, R.id.ll_reg_ctime);
        TextView tv_reg_ctime = ViewHolder.get(convertView, R.id.tv_reg_ctime);

        //顾客需求
        ExpandTextView etvRemark = ViewHolder.get(convertView, R.id.expand_tv_remark);

        TextView tvShot = ViewHolder.get(convertView, R.id.tv_shot_look);
        GridView gv_shot = ViewHolder.get(convertView, R.id.gv_shot_look);

        LinearLayout ll_reject = ViewHolder.get(convertView, R.id.ll_reject_look);

        //添加按钮视图
        final View ll_btn_look_item = ViewHolder.get(convertView, R.id.ll_btn_look_item);
        Button btnConfirm = ViewHolder.get(convertView, R.id.bt_confirm);
        Button btnReject = ViewHolder.get(convertView, R.id.bt_reject);
        Button btnInvalid = ViewHolder.get(convertView, R.id.bt_invalid);
        View view_piece = ViewHolder.get(convertView, R.id.view_piece);

        // All later sections read this record; the click handlers capture it, so they post this
        // row's id even after the view is reused.
        final VisitListEntity.DataBean.ResultsBean result = mList.get(position);

        //拜访次数
        if (!TextUtils.isEmpty(result.getVisit_counts())) {
            tv_visit_counts.setVisibility(View.VISIBLE);
            tv_visit_counts.setText(result.getVisit_counts());
        } else {
            tv_visit_counts.setVisibility(View.GONE);
        }

        /*客户数据*/
        List<VisitListEntity.DataBean.ResultsBean.CustomerListBean> customerList = result.getCustomer_list();
        //清空原来数据
        if (ll_client.getChildCount() > 1) {
            ll_client.removeViews(1, ll_client.getChildCount() - 1);
        }
        if (customerList != null && customerList.size() > 0) {
            VisitListEntity.DataBean.ResultsBean.CustomerListBean customerListBean = customerList.get(0);
            String gender = "";
            if (!TextUtils.isEmpty(customerListBean.getGender())) {
                gender = customerListBean.getGender() + "/";
            }
            // The first customer fills the template as name via getStart4Str, then an optional
            // gender plus slash, then the hidden phone, or the plain phone when that is empty.
            // With no gender and no hidden phone this gives "name/phone".
            tvClient.setText(StringUtils.getStart4Str(customerListBean.getName()) + "/" + gender
                    + (TextUtils.isEmpty(customerListBean.getHidden_phone()) ? customerListBean.getPhone() : customerListBean.getHidden_phone()));
            for (int i = 1; i < customerList.size(); i++) {
                customerListBean = customerList.get(i);
                View rawView = View.inflate(mContext, R.layout.raw_look_item, null);
                // Each extra person row is fixed at 26dp high and fills the width.
                ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtils.dp2px(mContext, 26));
                rawView.setLayoutParams(params);
                TextView tv = ViewHolder.get(rawView, R.id.tv_name_tel);
                tv.setText(StringUtils.getStart4Str(customerListBean.getName()) + "/"
                        + (TextUtils.isEmpty(customerListBean.getGender()) ? "" : (customerListBean.getGender() + "/"))
                        + (TextUtils.isEmpty(customerListBean.getHidden_phone()) ? customerListBean.getPhone() : customerListBean.getHidden_phone()));
                ll_client.addView(rawView);
            }
        } else {
            tvClient.setText("无");
        }

        /*经纪人数据*/
        List<AgentListBean> agentList = result.getAgent_list();
        //每个经纪人电话数据的拼接和拨打
        //清空原来数据
        if (ll_broker.getChildCount() > 1) {
            ll_broker.removeViews(1, ll_broker.getChildCount() - 1);
        }
        if (agentList != null && agentList.size() > 0) {
            // Agent text is name/code, prefixed by the business name and a slash when one is
            // present; the extra rows below use the same format.
            String agent_business_name = agentList.get(0).getAgent_business_name();
            if (TextUtils.isEmpty(agent_business_name)) {
                tvBroker.setText(agentList.get(0).getName() + "/" + agentList.get(0).getCode());
            } else {
                tvBroker.setText(agent_business_name + "/" +agentList.get(0).getName() + "/" + agentList.get(0).getCode());
            }

            for (int i = 1; i < agentList.size(); i++) {
                AgentListBean agentListBean = agentList.get(i);
                View rawView = View.inflate(mContext, R.layout.raw_look_item, null);
                ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtils.dp2px(mContext, 26));
                rawView.setLayoutParams(params);
                TextView tv = ViewHolder.get(rawView, R.id.tv_name_tel);
                agent_business_name = agentListBean.getAgent_business_name();
                if (TextUtils.isEmpty(agent_business_name)) {
                    tv.setText(agentListBean.getName() + "/" + agentListBean.getCode());
                } else {
                    tv.setText(agent_business_name +
                            "/" +
                            agentListBean.getName() + "/" + agentListBean.getCode());
                }
                ll_broker.addView(rawView);
            }
            //添加拨打电话事件
            ivCallBroker.setVisibility(View.VISIBLE);
            // The whole agent list goes in the tag, so the call event carries every agent, not
            // just the first.
            ivCallBroker.setTag(agentList);
            ivCallBroker.setOnClickListener(mListener);
        } else {
            tvBroker.setText("无");
            ivCallBroker.setVisibility(View.GONE);
        }

        //渠道经纪人
        String channelAgent = result.getChannel_agent();
        // Hidden until a channel agent parses; an empty string or a parse failure leaves the
        // section hidden.
        ll_channel.setVisibility(View.GONE);
        try {
            JSON.parseArray(channelAgent);
        } catch (Exception e) {
            e.printStackTrace();
            Log.e(TAG, channelAgent);
        }
        if (!TextUtils.isEmpty(channelAgent)) {
            try {
                // The channel agent arrives as a JSON string and is parsed as a single object.
                VisitListEntity.DataBean.ResultsBean.ChannelAgentBean channelBean = JSON.parseObject(channelAgent, VisitListEntity.DataBean.ResultsBean.ChannelAgentBean.class);
                tvChannel.setText(channelBean.getName() + "/" + channelBean.getCode());
                tvChannelQu.setText(channelBean.getOrg_name());

                //拨打时
                List<AgentListBean> channels = new ArrayList<>();
                // Wrapped in a one-element list so the shared listener and agentCallEvent handle
                // it the same way as the agent list.
                channels.add(new AgentListBean(channelBean.getName(), channelBean.getPhone()));
                ivCallChannel.setTag(channels);
                ivCallChannel.setOnClickListener(mListener);
                ll_channel.setVisibility(View.VISIBLE);
            } catch (Exception exception) {
                exception.printStackTrace();
                Log.e(TAG, channelAgent);
            }
        }

        //置业顾问姓名和电话
        final String consultant = result.getConsultant();
        //设置拨打电话隐藏
        ivCallConsultant.setVisibility(View.GONE);
        // The consultant string may be empty, a JSON array or a JSON object. Each outcome attaches
        // an edit handler that posts EDIT_CONSULTANT with the record id in content1. When there is
        // no consultant, name and consultant id are sent as empty strings.
        if(TextUtils.isEmpty(consultant)) {
            tvConsultant.setText("无");
            ivConsultantEdit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    FirstEvent event = new FirstEvent(EDIT_CONSULTANT);
                    event.setContent("");
                    event.setContent1(result.getId());
                    event.setContent2("");
                    EventBus.getDefault().post(event);
                }
            });
        } else {
            try {
                // Array form: only the first element is shown, and its phone is not used, so this
                // path never shows the call icon.
                List list = JSON.parseArray(consultant);
                if(list != null && list.size() > 0) {
                    final VisitListEntity.DataBean.ResultsBean.ConsultantBean firstConsultant = JSON.parseArray(consultant, VisitListEntity.DataBean.ResultsBean.ConsultantBean.class).get(0);
                    tvConsultant.setText(firstConsultant.getName());
                    ivConsultantEdit.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            FirstEvent event = new FirstEvent(EDIT_CONSULTANT);
                            event.setContent(firstConsultant.getName());
                            event.setContent1(result.getId());
                            event.setContent2(firstConsultant.getId());
                            EventBus.getDefault().post(event);
                        }
                    });
                } else {
                    tvConsultant.setText("无");
                    ivConsultantEdit.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            FirstEvent event = new FirstEvent(EDIT_CONSULTANT);
                            event.setContent("");
                            event.setContent1(result.getId());
                            event.setContent2("");
                            EventBus.getDefault().post(event);
                        }
                    });
                }
            } catch (Exception exception) {
                exception.printStackTrace();
                // Reached when the array parse throws, for example on a JSON object; this is the
                // only path that can set up the call icon, and only when the phone is non-empty.
                try {
                    final VisitListEntity.DataBean.ResultsBean.ConsultantBean consultantBean = JSON.parseObject(consultant, VisitListEntity.DataBean.ResultsBean.ConsultantBean.class);
                    tvConsultant.setText(consultantBean.getName());
                    //编辑置业顾问
                    final String consultantPhone = consultantBean.getPhone();
                    ivConsultantEdit.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            FirstEvent event = new FirstEvent(EDIT_CONSULTANT);
                            event.setContent(consultantBean.getName());
                            event.setContent1(result.getId());
                            event.setContent2(consultantBean.getId());
                            EventBus.getDefault().post(event);
                        }
                    });
                    if(!TextUtils.isEmpty(consultantPhone)) {
                        ivCallConsultant.setVisibility(View.VISIBLE);
                        List<AgentListBean> consultants = new ArrayList<AgentListBean>();
                        consultants.add(new AgentListBean(consultantBean.getName(), consultantPhone));
                        ivCallConsultant.setTag(consultants);
                        ivCallConsultant.setOnClickListener(mListener);
                    }
                } catch (Exception exception1) {
                    exception1.printStackTrace();
                    // Neither form parsed, so the row is treated as having no consultant.
                    tvConsultant.setText("无");
                    ivConsultantEdit.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            FirstEvent event = new FirstEvent(EDIT_CONSULTANT);
                            event.setContent("");
                            event.setContent1(result.getId());
                            event.setContent2("");
                            EventBus.getDefault().post(event);
                        }
                    });
                }
            }
        }
        //编辑置业顾问按钮只在type为0时显示
        if(type == 0) {
            ivConsultantEdit.setVisibility(View.VISIBLE);
        } else {
            ivConsultantEdit.setVisibility(View.GONE);
        }

        String visit_time = result.getVisit_time();
        if (!TextUtils.isEmpty(visit_time)) {
            tv_visit_time.setText(visit_time);
        }

        String reg_ctime = result.getReg_ctime();
        if(!TextUtils.isEmpty(reg_ctime)) {
            tv_reg_ctime.setText(reg_ctime);
        }

        // ExpandTextView gets the whole list, the state map and the position; the expand state
        // lives in the shared map, not in the recycled view.
        etvRemark.setText(mList, mCollapsedStatus, position);

        List<String> attachmentList = result.getAttachment_list();
        // A new grid adapter is built on each bind and gets the shared time value.
        ShotLookAdapter adapter = new ShotLookAdapter(mContext, attachmentList, time);
        gv_shot.setAdapter(adapter);
        if (attachmentList != null && attachmentList.size() > 0) {
            tvShot.setVisibility(View.VISIBLE);
            gv_shot.setVisibility(View.VISIBLE);
        } else {
            tvShot.setVisibility(View.GONE);
            gv_shot.setVisibility(View.GONE);
        }

        List<VisitListEntity.DataBean.ResultsBean.AuditLogListBean> auditLogList = result.getAudit_log_list();
        // Old audit rows are cleared only in this branch; when there are no logs, the container is
        // simply hidden.
        if (auditLogList != null && auditLogList.size() > 0) {
            ll_reject.setVisibility(View.VISIBLE);
            //清空原来审核信息
            if (ll_reject.getChildCount() > 1) {
                ll_reject.removeViews(1, ll_reject.getChildCount() - 1);
            }
            for (int i = 0; i < auditLogList.size(); i++) {
                View view = View.inflate(mContext, R.layout.layout_audit_lot_list_item, null);
                TextView tvTime = (TextView) view.findViewById(R.id.tv_audit_log_time);
                TextView tvReason = (TextView) view.findViewById(R.id.tv_audit_log_reason);
                String time = auditLogList.get(i).getTime();
                List<String> reasonList = auditLogList.get(i).getReason();
                tvTime.setText(time);
                StringBuilder sb = new StringBuilder("");
                // Reasons are joined with newlines and no trailing break; ["a","b"] becomes
                // "a\nb".
                for(int j = 0; j < reasonList.size(); j++) {
                    sb.append(reasonList.get(j));
                    if(j < reasonList.size() -1) {
                        sb.append("\n");
                    }
                }
                tvReason.setText(sb.toString());
                ll_reject.addView(view);
            }
        } else {
            ll_reject.setVisibility(View.GONE);
        }


        //判断是否显示
        if (type == 0) {
            ll_btn_look_item.setVisibility(View.VISIBLE);
            btnConfirm.setVisibility(View.VISIBLE);
            btnConfirm.setClickable(true);
            btnReject.setVisibility(View.VISIBLE);
            btnConfirm.setText(CONFIRM_LOOK);
            btnReject.setText(REJECT_LOOK);

            btnConfirm.setTag(result.getId());
            btnConfirm.setOnClickListener(mListener);

            btnReject.setTag(result.getId());
            btnReject.setOnClickListener(mListener);

            //带看无效
            btnInvalid.setVisibility(View.VISIBLE);
            btnInvalid.setTag(result.getId());
            view_piece.setVisibility(View.VISIBLE);
            btnInvalid.setOnClickListener(mListener);
        } else {
            // Outside type 0, the invalid button and its separator are hidden, leaving at most
            // confirm and reject in the bar.
            btnInvalid.setVisibility(View.GONE);
            view_piece.setVisibility(View.GONE);
        }

        //设置已审带看
        if (type == 1) {
            ll_btn_look_item.setVisibility(View.VISIBLE);
            btnConfirm.setVisibility(View.INVISIBLE);
            btnConfirm.setClickable(false);
            btnReject.setText(TAKE_LOOK_INVALID);

            btnReject.setTag(result.getId());
            btnReject.setOnClickListener(mListener);
        }

        //已结佣  全部隐藏
        if (type == 2) {
            ll_btn_look_item.setVisibility(View.GONE);
        }

        //被驳回数
        if (type == 3) {
            ll_btn_look_item.setVisibility(View.GONE);
        }

        return convertView;
    }

    /**
     * A null or empty list posts nothing; otherwise a single call event carries the full list.
     */
    private void agentCallEvent(List<AgentListBean> listAgent) {
        if (listAgent != null && listAgent.size() > 0) {
            FirstEvent firstEvent1 = new FirstEvent("拨打电话");
            firstEvent1.setList(listAgent);
            EventBus.getDefault().post(firstEvent1);
        }
    }

}
